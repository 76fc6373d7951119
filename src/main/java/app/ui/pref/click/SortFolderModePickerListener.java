/*
 * Shows a list picker for the sort folder mode: one entry for each of the first three
 * SortFolderMode constants, then a not-set entry, with the stored mode preselected. The pick goes
 * to SortFolderModePicker, which is built from the fragment and represent.
 */
package app.ui.pref.click;

import android.content.Context;
import android.view.View;

import java.util.ArrayList;

import org.garvedor.dorronia.R;
import org.garvedor.opsa.model.SortFolderMode;
import org.garvedor.opsa.ui.core.common.OpsaPicker;
import org.garvedor.opsa.ui.pref.components.PrefSingleValueItemView;
import org.garvedor.opsa.ui.pref.frag.MainFragment;
import org.garvedor.opsa.ui.pref.frag.SortFolderModePicker;

import app.sorting.ListItem;
import kotlin.collections.ArraysKt;

public final class SortFolderModePickerListener implements View.OnClickListener {
    public final MainFragment fragment;
    public final PrefSingleValueItemView prefView;
    public final kotlin.jvm.functions.Function0 represent;

    public SortFolderModePickerListener(PrefSingleValueItemView view, MainFragment fragment, kotlin.jvm.functions.Function0 represent) {
        this.prefView = view;
        this.fragment = fragment;
        this.represent = represent;
    }

    @Override
    public final void onClick(View view) {
        ArrayList list = new ArrayList();
        SortFolderMode[] modes = SortFolderMode.values();
        ArrayList modeItems = new ArrayList<>(3);
        // The loop reads modes[0] to modes[2], so SortFolderMode must have at least three
        // constants.
        for (int index = 0; index < 3; index++) {
            SortFolderMode mode = modes[index];
            modeItems.add(new ListItem(mode, mode.name(), null, null, 12));
        }
        list.addAll(modeItems);
        // Trailing "not set" entry, preselected when no mode is stored
        list.add(new ListItem(Integer.valueOf(0), fragment.getString(R.string.na), null, null, 12));
        OpsaPicker picker = OpsaPicker.INSTANCE;
        Context context = prefView.getContext();
        // With no stored mode, getLastIndex gives 3 for the four entries, which is the not-set
        // row. Otherwise the mode's index in values() is used, and that equals its list position
        // for the first three constants.
        OpsaPicker.createListPicker(picker, context, fragment.getPrefActivity().getLocale(), list, new SortFolderModePicker(fragment, represent),
                fragment.getPrefs().getSortFolderMode() == null ? kotlin.collections.CollectionsKt.getLastIndex(list) : ArraysKt.indexOf(SortFolderMode.values(), fragment.getPrefs().getSortFolderMode()), null,
                false, null, null, null, 992).show();
    }
}
