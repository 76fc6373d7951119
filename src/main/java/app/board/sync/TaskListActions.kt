package app.board.sync

import app.model3.Board2
import app.model3.TaskCard
import app.ui.contextmenu.TaskMoveInfo

/**
 * Interface for callbacks when tasks are reordered in the task list.
 */
interface TaskListActions {
    fun onTasksChanged(changedTasks: List<TaskCard>)

    fun onTasksMoved(movedTasks: List<TaskCard>, targetList: Board2)

    /**
     * Copies arrive as move infos, not bare cards.
     */
    fun onCopiesCreated(copies: List<TaskMoveInfo>)
}
