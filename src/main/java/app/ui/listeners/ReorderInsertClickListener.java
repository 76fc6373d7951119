/*
 * Click handler that starts an insert-mode reorder for the first task queued in TaskReorderer. It
 * passes that card and its parent list to the main content fragment of the controller's activity.
 */
package app.ui.listeners;

import android.view.View;

import app.model3.Board2;
import app.model3.TaskCard;
import app.board.sync.TaskReorderer;

import org.garvedor.dorronia.manager.ReorderMode;

public final class ReorderInsertClickListener implements View.OnClickListener {
    public final MainScreenController fragment;

    @Override
    public final void onClick(View view) {
        MainScreenController mainScreenController = this.fragment;
        // The reorder queue must not be empty, because first throws on an empty collection. The
        // card must also have a parent list, or a NullPointerException is thrown. The mode is
        // stored as INSERT before reorderCard is called.
        TaskCard taskCard = kotlin.collections.CollectionsKt.first(TaskReorderer.instance.getTasksToReorder());
        Board2 smartBoards = taskCard.getParentList();
        if (smartBoards == null) {
            throw new NullPointerException();
        }
        ReorderMode reorderMode = ReorderMode.INSERT;
        TaskReorderer.reorderMode = reorderMode;
        mainScreenController.activity.getMainContentFragment().reorderCard(smartBoards, taskCard);

    }

    public ReorderInsertClickListener(MainScreenController mainScreenController) {
        this.fragment = mainScreenController;
    }
}
