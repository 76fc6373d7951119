/*
 * Click handler that only closes the main list's context menu. The list view it acts on is fixed
 * at construction, and the clicked view is ignored.
 */
package app.mainlist.contextmenu;

import android.view.View;

import app.attrs.OpsaHelpers;

import org.garvedor.opsa.ui.core.components.mainlist.MainlistView;

public final class DismissMenuClickListener implements View.OnClickListener {

    public final MainlistView mainlistView;




    public DismissMenuClickListener(MainlistView mainlistView) {
        this.mainlistView = mainlistView;
    }


    @Override
    public final void onClick(View view) {
        MainlistView mainlistView = this.mainlistView;
        OpsaHelpers.dismissContextMenu(mainlistView);
    }

}
