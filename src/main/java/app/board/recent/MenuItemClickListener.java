/*
 * Handles a click on a recent-menu entry: it closes the menu spinner, checks whether the clicked
 * view is active, and only then records the action's use and passes the action on to the caller's
 * listener.
 */
package app.board.recent;

import app.listeners2.IndexedConsumer;

import app.dorronia.listeners.spinner.MenuEntry;
import app.dorronia.listeners.spinner.SpinnerBase;
import app.dorronia.listeners.spinner.SpinnerItemBase;

import kotlin.jvm.internal.Intrinsics;

import org.garvedor.dorronia.view.spinner.SpinnerPopup;

public final class MenuItemClickListener implements IndexedConsumer {
    public final RecentMenuController owner;
    public final RecentMenuController.OnMenuItemClickListener listener;

    public MenuItemClickListener(RecentMenuController recentMenuController, RecentMenuController.OnMenuItemClickListener onMenuItemClickListener) {
        this.owner = recentMenuController;
        this.listener = onMenuItemClickListener;
    }

    @Override
    public final void accept(Object obj, int i) {
        RecentMenuController recentMenuController = this.owner;
        RecentMenuController.OnMenuItemClickListener onMenuItemClickListener = this.listener;
        MenuEntry menuEntry = (MenuEntry) obj;
        Intrinsics.checkNotNullParameter(recentMenuController, "this$0");
        Intrinsics.checkNotNullParameter(onMenuItemClickListener, "$onMenuItemClickListener");
        SpinnerBase spinnerBase = recentMenuController.menuSpinner;
        // The spinner is closed before its popup views are read; checkNotNull below throws if the
        // popup is gone by then.
        if (spinnerBase != null) {
            spinnerBase.close();
        }
        int action = menuEntry.action;
        // z stays false when there is no spinner, so without a menu spinner the click does nothing
        // further.
        boolean z = false;
        SpinnerBase spinnerBase2 = recentMenuController.menuSpinner;
        if (spinnerBase2 != null) {
            SpinnerPopup popup = spinnerBase2.popup;
            Intrinsics.checkNotNull(popup);
            // The click position i indexes the popup's view list, so it must match the entry's
            // place in the spinner.
            z = ((SpinnerItemBase) popup.getViews().get(i)).isActive();
        }
        if (z) {
            // When recordUsage returns true the recent items are reloaded before the listener
            // runs.
            if (RecentActionTracker.recordUsage(action)) {
                recentMenuController.loadRecentItems();
            }
            onMenuItemClickListener.onItemClick(action);
        }
    }
}
