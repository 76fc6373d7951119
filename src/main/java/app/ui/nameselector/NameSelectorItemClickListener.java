/*
 * Item click handler for a NameSelectorView's candidate popup. The clicked position picks an entry
 * from liveCandidates, that entry's display name is written into the input, and then the popup is
 * dismissed.
 */
package app.ui.nameselector;

import android.view.View;
import android.widget.AdapterView;

import androidx.appcompat.widget.ListPopupWindow;

import kotlin.jvm.internal.Intrinsics;

import org.garvedor.opsa.model.Entry;
import org.garvedor.opsa.ui.core.components.nameinput.NameSelectorView;

public final class NameSelectorItemClickListener implements AdapterView.OnItemClickListener {
    public final NameSelectorView nameSelector;
    public final ListPopupWindow dialog;

    public NameSelectorItemClickListener(NameSelectorView nameSelectorView, ListPopupWindow popup) {
        this.nameSelector = nameSelectorView;
        this.dialog = popup;
    }

    @Override
    public final void onItemClick(AdapterView adapterView, View view, int i, long j) {
        NameSelectorView nameSelectorView = this.nameSelector;
        ListPopupWindow popup = this.dialog;
        Intrinsics.checkNotNullParameter(nameSelectorView, "this$0");
        Intrinsics.checkNotNullParameter(popup, "$this_apply");
        // The position is used directly as an index into liveCandidates, so that list must still
        // hold the same entries, in the same order, as the list the popup shows.
        Entry entry = (Entry) nameSelectorView.liveCandidates.get(i);
        Intrinsics.checkNotNullExpressionValue(entry, "liveCandidates[position]");
        nameSelectorView.setInputText(nameSelectorView.getDisplayName(entry), true);
        popup.dismiss();
    }
}
