/*
 * Opens a single-choice picker for a combo box. Its key-to-value map becomes list items, sorted
 * when the box has a comparator, and the current selected key is located so the dialog can mark
 * it. The pick callback is bound to the same combo box, and the built dialog is stored on the box
 * as its picker before it is shown.
 */
package app.ui.picker.widget;

import android.content.Context;
import android.view.View;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import app.sorting.ListItem;
import kotlin.jvm.internal.Intrinsics;
import org.garvedor.opsa.ui.core.common.OpsaComboBox;
import org.garvedor.opsa.ui.core.common.OpsaComboBoxShowPickerCallback;
import org.garvedor.opsa.ui.core.common.OpsaPicker;

public final class ComboBoxClickListener implements View.OnClickListener {
    public final OpsaComboBox comboBox;
    public final Locale locale;

    public ComboBoxClickListener(OpsaComboBox opsaComboBox, Locale locale) {
        this.comboBox = opsaComboBox;
        this.locale = locale;
    }

    @Override
    public final void onClick(View view) {
        OpsaComboBox opsaComboBox = this.comboBox;
        Locale locale = this.locale;
        Intrinsics.checkNotNullParameter(opsaComboBox, "this$0");
        Intrinsics.checkNotNullParameter(locale, "$locale");
        Map<String, Object> map = opsaComboBox.items;
        ArrayList arrayList = new ArrayList<>(map.size());
        for (Map.Entry<String, Object> entry : map.entrySet()) {
            // Each item wraps the whole map entry and uses the key as its name. The order follows
            // the map's iteration order unless it is sorted below.
            arrayList.add(new ListItem(entry, entry.getKey(), null, null, 12));
        }
        Comparator comparator = opsaComboBox.sortComparator;
        List list;
        // Without a comparator the unsorted list is used as is. sortedWith returns a new list and
        // leaves arrayList unchanged.
        if (comparator != null) {
            Intrinsics.checkNotNull(comparator);
            list = kotlin.collections.CollectionsKt.sortedWith(arrayList, comparator);
        } else {
            list = arrayList;
        }
        OpsaPicker opsaPicker = OpsaPicker.INSTANCE;
        Context context = opsaComboBox.getContext();
        Intrinsics.checkNotNullExpressionValue(context, "context");
        OpsaComboBoxShowPickerCallback pickListener = new OpsaComboBoxShowPickerCallback(opsaComboBox);
        // Index of the currently selected key, or -1 when it is not listed
        int selectedIndex = 0;
        Iterator iterator = list.iterator();
        while (true) {
            if (!iterator.hasNext()) {
                selectedIndex = -1;
                break;
            }
            // Names are compared with areEqual, which tolerates null. For example, names [a, b, c]
            // with selected key b give index 1, and a key not in the list gives -1.
            if (Intrinsics.areEqual(((ListItem) iterator.next()).name, opsaComboBox.getSelectedKey())) {
                break;
            }
            selectedIndex++;
        }
        // The index is counted on the same list the dialog receives, so after sorting it still
        // points at the displayed row.
        androidx.appcompat.app.AlertDialog pickerDialog = OpsaPicker.buildDialog(opsaPicker, context, locale, list, pickListener, selectedIndex, null, false, null, null, null, 992);
        opsaComboBox.picker = pickerDialog;
        Intrinsics.checkNotNull(pickerDialog);
        pickerDialog.show();
    }
}
