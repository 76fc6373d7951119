/*
 * Callback that forwards a changed list of disabled items to RecentMenuController, first to update
 * its enabled state and then to apply the disabled items, passing the same list both times.
 */
package app.board.recent;

import app.listeners2.IntegerListCallback;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

public final class DisabledItemsListener implements IntegerListCallback {
    public final RecentMenuController owner;

    public DisabledItemsListener(RecentMenuController recentMenuController) {
        this.owner = recentMenuController;
    }

    @Override
    public final void onItemsChanged(List list) {
        RecentMenuController recentMenuController = this.owner;
        Intrinsics.checkNotNullParameter(recentMenuController, "this$0");
        // Throws if the callback delivers a null list, so neither controller method runs.
        Intrinsics.checkNotNullExpressionValue(list, "changedDisabledItems");
        recentMenuController.updateEnabledState(list);
        recentMenuController.applyDisabledItems(list);
    }
}
