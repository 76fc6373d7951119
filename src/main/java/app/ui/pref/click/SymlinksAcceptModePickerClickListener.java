/*
 * Opens a single-choice list dialog for the symlinksAcceptMode preference. onClick builds a
 * ListItem for each of the first three SymlinksAcceptMode constants and appends a not-set row. It
 * selects the stored value's row and shows the dialog with a SymlinksAcceptModePicker built from
 * the fragment and the represent callback.
 */
package app.ui.pref.click;

import android.content.Context;
import android.view.View;

import java.util.ArrayList;

import org.garvedor.dorronia.R;
import org.garvedor.opsa.model.SymlinksAcceptMode;
import org.garvedor.opsa.ui.core.common.OpsaPicker;
import org.garvedor.opsa.ui.pref.components.PrefSingleValueItemView;
import org.garvedor.opsa.ui.pref.frag.MainFragment;
import org.garvedor.opsa.ui.pref.frag.SymlinksAcceptModePicker;
import app.sorting.ListItem;

public final class SymlinksAcceptModePickerClickListener implements View.OnClickListener {
    public final PrefSingleValueItemView itemView;
    public final MainFragment fragment;
    public final kotlin.jvm.functions.Function0 represent;

    @Override
    public final void onClick(View view) {
        ArrayList list = new ArrayList<>();
        SymlinksAcceptMode[] modes = SymlinksAcceptMode.values();
        ArrayList entries = new ArrayList<>(3);
        // Iterates a fixed count of three over values(), so the enum must declare at least three
        // constants, and each row's index equals its ordinal.
        for (int index = 0; index < 3; index++) {
            SymlinksAcceptMode mode = modes[index];
            entries.add(new ListItem(mode, mode.name(), null, null, 12));
        }
        list.addAll(entries);
        // Trailing entry for "not set"
        list.add(new ListItem(Integer.valueOf(0), fragment.getString(R.string.na), null, null, 12));
        OpsaPicker picker = OpsaPicker.INSTANCE;
        Context context = itemView.getContext();
        // When the preference is null, getLastIndex(list) gives 3 and the not-set row is
        // preselected. Otherwise indexOf over values() gives the ordinal, for example 0 for the
        // first constant.
        OpsaPicker.buildDialog(picker, context, fragment.getPrefActivity().getLocale(), list,
                new SymlinksAcceptModePicker(fragment, represent),
                fragment.prefs().symlinksAcceptMode() == null ? kotlin.collections.CollectionsKt.getLastIndex(list)
                        : kotlin.collections.ArraysKt.indexOf(SymlinksAcceptMode.values(), fragment.prefs().symlinksAcceptMode()),
                null, false, null, null, null, 992).show();
    }

    public SymlinksAcceptModePickerClickListener(PrefSingleValueItemView itemView, MainFragment fragment,
            kotlin.jvm.functions.Function0 represent) {
        this.itemView = itemView;
        this.fragment = fragment;
        this.represent = represent;
    }
}
