/*
 * Attaches click handlers to two buttons of a ListSelectionView that open board screens for
 * choosing where a task belongs. Both handlers read the selected list's id and the task's parent
 * list id, which falls back to that list id when the task has none. They also pass a CREATE or
 * EDIT mode taken from whether Realm manages the task. getTasksCallback supplies the task when a
 * button is clicked, so it must be assigned before either is tapped.
 */
package org.garvedor.dorronia.view.taskform

import android.content.Context
import android.content.Intent
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.Toast
import io.realm.RealmObject
import app.model3.TaskCard
import org.garvedor.dorronia.App
import org.garvedor.dorronia.R
import org.garvedor.dorronia.activities.BoardDetailsActivity
import org.garvedor.dorronia.activities.BoardsActivity

class TaskParentObjectView : ListSelectionView {
    lateinit var getTasksCallback: () -> TaskCard

    /**
     * Asks the callback on each call, so each click sees the task as it is then.
     */
    private fun getTask(): TaskCard = getTasksCallback()

    /**
     * Re-evaluated on every read from the current task: EDIT when the task is stored (managed), otherwise
     * CREATE.
     */
    private val mode: TaskDetailsView.MODE
        get() = if (RealmObject.isManaged(this.getTask())) {
            TaskDetailsView.MODE.EDIT
        } else {
            TaskDetailsView.MODE.CREATE
        }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs, 0)

    override fun hideEditBoardButton() {
        // list, board and the task are read only when the button is clicked, not when the listener
        // is attached.
        findViewById<ImageView>(R.id.editBoardButton).setOnClickListener {
            val currentListId = list.id

            val currentParentListId = getTask().parentList?.id ?: currentListId

            val selectedBoard = board
            // With no selected board a short toast is shown and no screen opens.
            if (selectedBoard == null) {
                Toast.makeText(
                    context,
                    "No selected board. This should not happens.",
                    Toast.LENGTH_SHORT
                )
                    .show()
            } else {
                val boardId = selectedBoard.id
                // Reads the computed mode once, so the intent carries the result of a single Realm
                // check.
                val mode = mode
                val intent = BoardDetailsActivity.createIntent(
                    boardId,
                    mode, currentParentListId, currentListId
                )
                context.startActivity(intent)
            }
        }
    }

    override fun hideBoardsListButton() {
        findViewById<ImageView>(R.id.boardsListButton).setOnClickListener {
            val currentListId = list.id

            val currentParentListId = getTask().parentList?.id ?: currentListId

            val mode = mode
            // Built with the App instance but started through this view's context.
            val intent = Intent(
                App.instance,
                BoardsActivity::class.java
            )
            // The mode travels as the enum's name string; the parent list id goes under
            // current_list_id and the selected list id under selected_list_id.
            intent.putExtra("task_form_mode", mode.name)
            intent.putExtra("current_list_id", currentParentListId)
            intent.putExtra("selected_list_id", currentListId)

            context.startActivity(intent)
        }
    }
}
