/*
 * Shows a picker of the input's recent entries when clicked, and does nothing if there are none.
 * Each recent string becomes a list item, and the row matching the current text is preselected.
 * The pick goes back to the same input through its pick listener, and the dialog is stored on the
 * input before it is shown.
 */
package app.ui.picker.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import java.util.ArrayList;
import java.util.Locale;

import app.sorting.ListItem;
import kotlin.jvm.internal.Intrinsics;
import org.garvedor.opsa.model.ListenableStringList;
import org.garvedor.opsa.ui.core.common.OpsaMRUInput;
import org.garvedor.opsa.ui.core.common.ShowListPickedListener;
import org.garvedor.opsa.ui.core.common.OpsaPicker;

public final class MruInputClickListener implements View.OnClickListener {
    public final OpsaMRUInput mruInput;

    public MruInputClickListener(OpsaMRUInput opsaMRUInput) {
        this.mruInput = opsaMRUInput;
    }

    @Override
    public final void onClick(View view) {
        OpsaMRUInput opsaMRUInput = this.mruInput;
        Intrinsics.checkNotNullParameter(opsaMRUInput, "this$0");
        ArrayList arrayList = opsaMRUInput.recentItems;
        // A null or empty recent list makes the click a no-op, so no empty picker opens.
        if (arrayList != null && !arrayList.isEmpty()) {
            OpsaPicker opsaPicker = OpsaPicker.INSTANCE;
            Context context = opsaMRUInput.getContext();
            Intrinsics.checkNotNullExpressionValue(context, "context");
            Locale locale = opsaMRUInput.locale;
            // A null locale means the property was never set. The code then throws Kotlin's
            // uninitialized-property exception instead of opening a dialog.
            if (locale != null) {
                Iterable<String> iterable = opsaMRUInput.recentItems;
                Intrinsics.checkNotNull(iterable);
                ArrayList arrayList2 = new ArrayList<>(kotlin.collections.CollectionsKt.collectionSizeOrDefault(iterable, 10));
                for (String str : iterable) {
                    // Each string serves as both the item value and its displayed name.
                    arrayList2.add(new ListItem(str, str, null, null, 12));
                }
                ShowListPickedListener pickListener = new ShowListPickedListener(opsaMRUInput);
                ListenableStringList listenableStringList = opsaMRUInput.recentItems;
                Intrinsics.checkNotNull(listenableStringList);
                // indexOf on the current text returns -1 when the text is not a recent item. For
                // example, recent [x, y] with text y preselects row 1.
                opsaMRUInput.dialog = OpsaPicker.buildDialog(opsaPicker, context, locale, arrayList2, pickListener, listenableStringList.indexOf(String.valueOf(opsaMRUInput.binding.input.getText())), null, false, null, null, null, 992);
                Dialog dialog = opsaMRUInput.dialog;
                Intrinsics.checkNotNull(dialog);
                dialog.show();
                return;
            }
            Intrinsics.throwUninitializedPropertyAccessException("locale");
            // This throw is never reached, because the call above always throws. It only ends the
            // branch for the compiler.
            throw null;
        }
    }
}
