package app.board.sync

import androidx.collection.ArraySet
import app.model3.Board2
import app.model3.TaskCard
import app.repository.TaskRepository

/**
 * Holds a list of task IDs and resolves them back to live [TaskCard] objects
 * from the database, notifying callbacks when the list is replaced.
 */
object PersistedTaskIds {

    @JvmField
    val taskIdList = mutableListOf<String>()
    val taskChangeCallbacks = mutableListOf<(List<TaskCard>) -> Unit>()

    /**
     * Resolves held task IDs to TaskCard objects from the database.
     * Drops any IDs whose tasks are missing or have no parent list.
     */
    @JvmStatic
    fun resolveTasks(): List<TaskCard> {
        val tasks = mutableListOf<TaskCard>()
        val removeIds = mutableListOf<String>()
        for (taskId in taskIdList) {
            val card = TaskRepository.getTaskById(taskId)
            if (card != null && card.getParentList() != null) {
                tasks.add(card)
            } else {
                removeIds.add(taskId)
            }
        }
        // Resolving also prunes IDs whose tasks are gone or detached, so reading changes the held
        // list.
        taskIdList.removeAll(removeIds)
        return tasks
    }

    /**
     * Replaces the held IDs with those of [tasks] and notifies callbacks.
     */
    fun saveTaskIds(tasks: List<TaskCard>) {
        taskIdList.clear()
        for (task in tasks) {
            taskIdList.add(task.requireUuid())
        }
        // Each callback triggers its own resolveTasks lookup.
        notifyCallbacks()
    }

    /**
     * Returns the set of parent lists of the held tasks.
     */
    fun loadPersistedTasks(): Collection<Board2> {
        val tasks = resolveTasks()
        // The set keeps each parent list once, however many of the held tasks it contains.
        val parentLists = ArraySet<Board2>(0)
        // resolveTasks keeps only tasks with a parent list, so the assertion holds.
        parentLists.addAll(tasks.map { it.getParentList()!! })
        return parentLists
    }

    /** Returns true if the given task ID is currently held. */
    fun containsTaskId(id: String): Boolean {
        // No pruning happens here, so IDs of deleted tasks still match until the next resolve.
        return taskIdList.contains(id)
    }

    /** Called after the held IDs were changed in place. */
    @JvmStatic
    fun save() = notifyCallbacks()

    fun notifyCallbacks() {
        for (internalListener in taskChangeCallbacks) {
            internalListener.invoke(resolveTasks())
        }
    }
}
