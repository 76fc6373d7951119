/*
 * Holds a list view and one entry, both fixed at construction. A click uses them in a fixed order,
 * closing the menu before opening the preview, and ignores the view that was clicked.
 */
package app.mainlist.contextmenu;

import android.view.View;

import app.attrs.OpsaHelpers;

import org.garvedor.opsa.model.Entry;
import org.garvedor.opsa.ui.core.components.mainlist.MainlistView;

/**
 * Context menu handler that closes the menu and then passes only the clicked entry to showPreview.
 */
public final class DeleteEntryClickListener2 implements View.OnClickListener {

    public final MainlistView mainlistView;

    public final Entry entry;

    public DeleteEntryClickListener2(MainlistView mainlistView, Entry entry) {

        this.mainlistView = mainlistView;
        this.entry = entry;
    }

    @Override
    public final void onClick(View view) {
        MainlistView mainlistView = this.mainlistView;
        Entry entry = this.entry;
        // The menu is dismissed first so it is gone before the preview opens. The current
        // selection is never read here, unlike in the info and share handlers.
        OpsaHelpers.dismissContextMenu(mainlistView);
        OpsaHelpers.showPreview(mainlistView.getOpsa$opsa_null_null_release(), entry);
    }
}
