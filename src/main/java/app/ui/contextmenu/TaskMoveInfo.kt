/*
 * Bundles a task card with its old and new list as one value.
 */
package app.ui.contextmenu

import app.model3.Board2
import app.model3.TaskCard

data class TaskMoveInfo (
    val task: TaskCard,
    val oldList: Board2,
    val newList: Board2
)
