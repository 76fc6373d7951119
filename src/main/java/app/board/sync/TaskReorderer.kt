/*
 * Performs the copy and move steps of a task reorder on Realm lists and publishes the outcome.
 * copyTasks and applyReorder both feed TaskOrderTracker, switch ViewModeState to reorderTarget,
 * save task ids to PersistedTaskIds when that target is 3, and post listener notifications to the
 * main thread. tasksToReorder is lateinit and must be assigned before copyTasks,
 * requireTasksToReorder or allInSameList run. moveTask handles one task and chooses between a move
 * inside a list, a repository copy across boards and a remove-and-insert between lists of the same
 * board.
 */
package app.board.sync

import android.app.Activity
import android.os.Handler
import android.os.Looper
import app.listeners.reindexTasksByState
import app.listeners.resolveBoardValue
import app.model3.Board2
import app.model3.TaskCard
import app.repository.TaskRepository
import app.sync.model2.ListId
import app.ui.contextmenu.TaskMoveInfo
import java.util.UUID
import org.garvedor.dorronia.App
import org.garvedor.dorronia.R
import org.garvedor.dorronia.activities.CardFormActivity
import org.garvedor.dorronia.manager.ReorderMode
import org.garvedor.dorronia.util.Check

/**
 * Handles reordering of tasks within and between lists.
 *
 * Supports task moving, copying, opening the card form, and view mode switching.
 */
object TaskReorderer {
    @JvmField val instance = this

    /**
     * View mode applied after a reorder; mode 3 also keeps the IDs of the affected tasks.
     */
    var reorderTarget: Int = 0

    /** The active reorder mode. */
    @JvmField
    var reorderMode: ReorderMode = ReorderMode.MOVE
    @JvmSuppressWildcards
    lateinit var tasksToReorder: List<TaskCard>
    @JvmField
    var reorderListeners: MutableList<TaskListActions> = ArrayList()
    /**
     * Bound to the main looper, so the posted notifications run on the UI thread whatever thread
     * called in.
     */
    val mainHandler = Handler(Looper.getMainLooper())

    fun requireTasksToReorder(): List<TaskCard> = tasksToReorder

    /**
     * Copies tasks at the given position into the target list.
     */
    fun copyTasks(anchorTask: TaskCard?, targetList: Board2, insertBefore: Boolean) {
        // The index is taken from the target list before the copies are inserted.
        val p = calculateInsertIndex(anchorTask, targetList, insertBefore)
        val list: MutableList<TaskCard> = ArrayList()
        for (c in requireTasksToReorder()) {
            val sourceList = c.getParentList()!!
            val parentBoard = sourceList.findProxyRow()!!
            // The check runs before the transaction, so a failure here throws before any copy is
            // written.
            if (parentBoard.resolveBoardValue() == null) {
                throw Check.AssertionException("Object should not be null")
            }

            val now = System.currentTimeMillis()

            // Each copy gets a fresh random uuid, and both time fields are set to the same current
            // time.
            val taskCopy = TaskCard(
                UUID.randomUUID().toString(),
                c.title,
                c.description!!,
                now,
                now,
                c.relatedName,
                c.archived,
                c.dueTime,
                c.color
            )
            // The title passed to the constructor is then replaced by the formatted copy title
            // built from the original title.
            taskCopy.changeTitle(
                App.instance.getString(
                    R.string.context_menu_copy_task_title_format,
                    c.requireTitle()
                )
            )
            list.add(taskCopy)
        }
        RealmProvider.getRealm().executeTransaction(InsertCopiesTransaction(targetList, p, list))
        // The inserted tasks are read back as the range starting at p; with p 2 and three copies
        // this is sublist(2, 5).
        val insertedTasks = targetList.ensureCards().subList(p, list.size + p)
        TaskOrderTracker.updateTaskOrder(insertedTasks)
        ViewModeState.setViewMode(reorderTarget)
        if (reorderTarget == 3) {
            PersistedTaskIds.saveTaskIds(insertedTasks)
        }
        mainHandler.post(NotifyTasksAddedRunnable(insertedTasks, targetList))
    }

    /**
     * Moves a single task from source to destination list at the given index.
     */
    fun moveTask(task: TaskCard, sourceList: Board2, destinationList: Board2, insertIndex: Int): TaskCard {
        val result: TaskCard
        val onSameList = sourceList == destinationList
        if (onSameList) {
            // Within one list the task keeps its identity and is moved from its current index to
            // insertIndex.
            val p = sourceList.ensureCards().indexOf(task)
            val realmList = sourceList.ensureCards()
            realmList.move(p, insertIndex)
            result = task
        } else {
            val sourceBoard = sourceList.findProxyRow()
            val destinationBoard = destinationList.findProxyRow()
            // Across boards the repository produces a copy in the destination list, and that copy
            // is returned instead of the passed task.
            if (sourceBoard.uuid != destinationBoard.uuid) {
                val movedTask: TaskCard = TaskRepository.copyTaskToList(
                    RealmProvider.getRealm(),
                    task,
                    destinationList,
                    insertIndex
                )
                result = movedTask
            } else {
                // Between lists of one board the same object is removed and reinserted, and the
                // source list id is recorded on the task.
                sourceList.ensureCards().remove(task)
                destinationList.ensureCards().add(insertIndex, task)
                task.addCardLocation(ListId(sourceList.uuid))
                result = task
            }
        }
        // The change time is updated on the passed task in every branch, including the cross-board
        // one where a copy is returned.
        task.updateChangeTime()
        return result
    }

    /**
     * Applies the reorder result: updates the tracked order and view mode, then notifies listeners.
     */
    fun applyReorder(
        moveInfos: List<TaskMoveInfo>,
        reorderedTasks: List<TaskCard>,
        unchangedTasks: List<TaskCard>
    ) {
        val movedCopies: MutableList<TaskCard> = ArrayList()
        for (it in moveInfos) {
            movedCopies.add(it.task)
        }
        val movedTasks: MutableList<TaskCard> = ArrayList()
        // Moved copies come first and reordered tasks follow, and this order is what
        // TaskOrderTracker records.
        movedTasks.addAll(movedCopies)
        movedTasks.addAll(reorderedTasks)
        TaskOrderTracker.updateTaskOrder(movedTasks)
        val allTasks: MutableList<TaskCard> = ArrayList()
        allTasks.addAll(movedTasks)
        allTasks.addAll(unchangedTasks)
        // The persisted ids also include the unchanged tasks, unlike the tracked order above.
        if (reorderTarget == 3) {
            PersistedTaskIds.saveTaskIds(allTasks)
        }
        ViewModeState.setViewMode(reorderTarget)
        mainHandler.post(NotifyTasksMovedRunnable(moveInfos, reorderedTasks))
    }

    /**
     * Re-indexes the tasks of each given list.
     */
    @JvmStatic
    fun updateLists(listsToUpdate: Collection<Board2>, reindex: Boolean?) {
        for (it in listsToUpdate) {
            val list = it
            list.reindexTasksByState(reindex)
        }
    }

    /**
     * Returns whether all tasks to reorder belong to [listObject].
     */
    fun allInSameList(listObject: Board2): Boolean {
        for (element in tasksToReorder) {
            // Lists are compared by uuid; a task without a parent list throws here.
            if (element.getParentList()!!.uuid != listObject.uuid) {
                return false
            }
        }
        return true
    }

    /**
     * A null anchor inserts at index 0; otherwise the anchor's index is used, plus one when
     * inserting after it, so an anchor at index 4 gives 5.
     */
    fun calculateInsertIndex(anchorTask: TaskCard?, targetList: Board2, insertBefore: Boolean): Int {
        var index = 0
        if (anchorTask != null) {
            index = targetList.ensureCards().indexOf(anchorTask)
            if (!insertBefore) {
                index++
            }
        }
        return index
    }

    /**
     * Opens the card form for [targetList].
     */
    fun openCardForm(fromHome: Int, targetList: Board2, activity: Activity) {
        activity.startActivity(
            CardFormActivity.createIntent(
                activity,
                targetList.uuid,
                fromHome
            )
        )
        // The view mode switches right after the form activity is requested.
        ViewModeState.setViewMode(reorderTarget)
    }
}
