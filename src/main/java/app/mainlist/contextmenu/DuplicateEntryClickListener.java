/*
 * Click handler for duplicating one entry. It closes the context menu, then opens OpenWithDialog
 * with the duplicate_file string as its title and hands it an OnDuplicateConfirm built from the
 * same list view and entry.
 */
package app.mainlist.contextmenu;

import android.view.View;

import app.attrs.OpsaHelpers;
import app.openwith.OpenWithDialog;

import org.garvedor.dorronia.R;
import org.garvedor.opsa.model.Entry;
import org.garvedor.opsa.ui.core.components.mainlist.MainlistView;
import org.garvedor.opsa.ui.core.components.mainlist.OnDuplicateConfirm;

public final class DuplicateEntryClickListener implements View.OnClickListener {

    public final MainlistView mainlistView;

    public final Entry entry;
    public DuplicateEntryClickListener(MainlistView mainlistView, Entry entry) {

        this.mainlistView = mainlistView;
        this.entry = entry;
    }

    @Override
    public final void onClick(View view) {
        MainlistView mainlistView = this.mainlistView;
        Entry entry = this.entry;
        // Dismissing before show means the menu is closed by the time the duplicate dialog
        // appears.
        OpsaHelpers.dismissContextMenu(mainlistView);
        OpenWithDialog.show( mainlistView, R.string.duplicate_file ,entry,false,new OnDuplicateConfirm(mainlistView, entry) );
    }

}
