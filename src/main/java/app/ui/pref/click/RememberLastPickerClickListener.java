/*
 * Opens a single-choice list dialog for the rememberLast preference. onClick builds one ListItem
 * per RememberLast constant plus a trailing not-set row. It preselects the row matching the stored
 * value and shows the dialog with a PickedRememberLast built from the fragment and the represent
 * callback.
 */
package app.ui.pref.click;

import android.content.Context;
import android.view.View;

import java.util.ArrayList;

import org.garvedor.dorronia.R;
import org.garvedor.opsa.model.RememberLast;
import org.garvedor.opsa.ui.core.common.OpsaPicker;
import org.garvedor.opsa.ui.pref.components.PrefSingleValueItemView;
import org.garvedor.opsa.ui.pref.frag.MainFragment;
import org.garvedor.opsa.ui.pref.frag.PickedRememberLast;
import app.sorting.ListItem;

public final class RememberLastPickerClickListener implements View.OnClickListener {
    public final PrefSingleValueItemView itemView;
    public final MainFragment fragment;
    public final kotlin.jvm.functions.Function0 represent;

    @Override
    public final void onClick(View view) {
        ArrayList list = new ArrayList<>();
        RememberLast[] values = RememberLast.values();
        ArrayList entries = new ArrayList<>(3);
        // Reads the first three constants in declaration order, so RememberLast must have at least
        // three, and each row's list index equals its ordinal.
        for (int index = 0; index < 3; index++) {
            RememberLast value = values[index];
            entries.add(new ListItem(value, value.name(), null, null, 12));
        }
        list.addAll(entries);
        // Trailing entry for "not set"
        list.add(new ListItem(Integer.valueOf(0), fragment.getString(R.string.na), null, null, 12));
        OpsaPicker picker = OpsaPicker.INSTANCE;
        Context context = itemView.getContext();
        // A null preference maps to getLastIndex(list), which is 3 here, the not-set row.
        // Otherwise indexOf over values() returns the ordinal, so the second constant preselects
        // row 1.
        OpsaPicker.buildDialog(picker, context, fragment.getPrefActivity().getLocale(), list,
                new PickedRememberLast(fragment, represent),
                fragment.prefs().rememberLast() == null ? kotlin.collections.CollectionsKt.getLastIndex(list)
                        : kotlin.collections.ArraysKt.indexOf(RememberLast.values(), fragment.prefs().rememberLast()),
                null, false, null, null, null, 992).show();
    }

    public RememberLastPickerClickListener(PrefSingleValueItemView itemView, MainFragment fragment,
            kotlin.jvm.functions.Function0 represent) {
        this.itemView = itemView;
        this.fragment = fragment;
        this.represent = represent;
    }
}
