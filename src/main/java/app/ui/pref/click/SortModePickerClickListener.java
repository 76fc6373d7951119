/*
 * Opens a single-choice list dialog for the sortMode preference. onClick lists the SortMode
 * constants followed by a not-set row, preselects the stored one, and shows the dialog with a
 * SortModePicker built from the fragment and the represent callback.
 */
package app.ui.pref.click;

import android.content.Context;
import android.view.View;

import java.util.ArrayList;

import org.garvedor.dorronia.R;
import org.garvedor.opsa.model.SortMode;
import org.garvedor.opsa.ui.core.common.OpsaPicker;
import org.garvedor.opsa.ui.pref.components.PrefSingleValueItemView;
import org.garvedor.opsa.ui.pref.frag.MainFragment;
import org.garvedor.opsa.ui.pref.frag.SortModePicker;
import app.sorting.ListItem;

public final class SortModePickerClickListener implements View.OnClickListener {
    public final PrefSingleValueItemView itemView;
    public final MainFragment fragment;
    public final kotlin.jvm.functions.Function0 represent;

    @Override
    public final void onClick(View view) {
        ArrayList list = new ArrayList<>();
        SortMode[] modes = SortMode.values();
        ArrayList entries = new ArrayList<>(5);
        // Takes the first five constants, so SortMode needs at least five, and list positions 0 to
        // 4 match their ordinals.
        for (int index = 0; index < 5; index++) {
            SortMode mode = modes[index];
            entries.add(new ListItem(mode, mode.name(), null, null, 12));
        }
        list.addAll(entries);
        // Trailing entry for "not set"
        list.add(new ListItem(Integer.valueOf(0), fragment.getString(R.string.na), null, null, 12));
        OpsaPicker picker = OpsaPicker.INSTANCE;
        Context context = itemView.getContext();
        // Null selects getLastIndex(list), which is 5, the not-set row. A stored mode selects its
        // ordinal through indexOf over values(), so the fourth mode gives 3.
        OpsaPicker.buildDialog(picker, context, fragment.getPrefActivity().getLocale(), list,
                new SortModePicker(fragment, represent),
                fragment.prefs().sortMode() == null ? kotlin.collections.CollectionsKt.getLastIndex(list)
                        : kotlin.collections.ArraysKt.indexOf(SortMode.values(), fragment.prefs().sortMode()),
                null, false, null, null, null, 992).show();
    }

    public SortModePickerClickListener(PrefSingleValueItemView itemView, MainFragment fragment,
            kotlin.jvm.functions.Function0 represent) {
        this.itemView = itemView;
        this.fragment = fragment;
        this.represent = represent;
    }
}
