package app.ui.nameselector;

import android.view.View;
import android.widget.AdapterView;

import c.b.i.f0;

import g.h.b.g_2;

import org.garvedor.opsa.model.Entry;
import org.garvedor.opsa.ui.core.components.nameinput.NameSelectorView;

/**
 * Picking a candidate writes its display name into the input and then closes the popup.
 */
public final class NameSelectorItemClickListener implements AdapterView.OnItemClickListener {
    public final NameSelectorView nameSelector;
    public final f0 dialog;

    public NameSelectorItemClickListener(NameSelectorView nameSelectorView, f0 popup) {
        this.nameSelector = nameSelectorView;
        this.dialog = popup;
    }

    @Override
    public final void onItemClick(AdapterView adapterView, View view, int i, long j) {
        NameSelectorView nameSelectorView = this.nameSelector;
        f0 popup = this.dialog;
        g_2.e(nameSelectorView, "this$0");
        g_2.e(popup, "$this_apply");
        // The clicked position indexes liveCandidates directly. That list must therefore match the
        // shown items in order and size when the click happens.
        Entry entry = (Entry) nameSelectorView.liveCandidates.get(i);
        g_2.d(entry, "liveCandidates[position]");
        nameSelectorView.setInputText(nameSelectorView.getDisplayName(entry), true);
        popup.dismiss();
    }
}
