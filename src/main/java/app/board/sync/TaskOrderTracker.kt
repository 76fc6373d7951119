package app.board.sync

import app.model3.TaskCard

/**
 * Tracks changes in task display order and notifies listeners.
 *
 * Maintains current and previous task ID lists so that listeners
 * can diff the two to determine what changed.
 */
object TaskOrderTracker {

    var currentTaskIds = mutableListOf<String>()
    var previousTaskIds = mutableListOf<String>()
    val orderListeners = ArrayList<(List<String>, List<String>) -> Unit>()

    /**
     * Updates the tracked task order if it has changed, and notifies listeners.
     *
     * @param tasks The current list of tasks in display order
     */
    @JvmStatic
    fun updateTaskOrder(tasks: Collection<TaskCard>) {
        val ids = tasks.map { it.requireUuid() }
        // The same IDs in the same order notify nobody.
        if (ids != currentTaskIds) {
            previousTaskIds.clear()
            previousTaskIds.addAll(currentTaskIds)

            currentTaskIds.clear()
            currentTaskIds.addAll(ids)

            for (l in orderListeners) {
                // Listeners get the live lists, not copies; the next change clears and refills
                // them.
                l(currentTaskIds, previousTaskIds)
            }
        }
    }
}
