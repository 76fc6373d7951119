package app.board.sync

import app.backup.AppPreferences
import app.listeners2.ListActionListener
import app.model3.Board2
import app.model3.TaskCard
import app.util.CardsOrder
import io.realm.Sort

/**
 * Manages task archiving when lists exceed their card limit.
 *
 * Determines whether a list needs archiving based on its card limit,
 * collects the oldest tasks by change time, and either archives a single
 * overflow directly or hands larger overflows to listeners.
 */
object ArchiveManager {

    @JvmField
    var archivingList: Board2? = null
    @JvmField
    var tasksToArchive: MutableList<TaskCard> = mutableListOf()
    var archiveListeners: MutableList<ListActionListener> = mutableListOf()

    /**
     * Archives overflow tasks in the given list if it exceeds its configured limit.
     *
     * The limit is the list's own value; -1 means the app preference is used and 0 means no limit.
     * If the list exceeds the limit, the oldest tasks (by change time, ascending) are queued for archiving.
     * A single overflow is archived immediately; larger overflows are passed to the listeners.
     *
     * @param listObject The list to check for overflow
     */
    fun archiveOverflow(listObject: Board2) {
        // Resets leftovers from any earlier call so the queue and list only ever describe the list
        // checked now.
        clearArchiveState()
        val cardCount: Int = listObject.countArchivedCards(0)

        // The list's limit lives in sortOrder; -1 defers to the global preference value.
        var limitNumber = listObject.sortOrder
        if (limitNumber == -1) {
            limitNumber = AppPreferences.getInt("preference_threshold_archive")
        }

        // A limit of 0 disables archiving. With limit 10 and 13 cards, this is true and remainder
        // below is 3.
        val needArchive = limitNumber != 0 && cardCount > limitNumber

        // Lists in created order are never archived here.
        if (needArchive && !CardsOrder.isCreatedOrder(listObject)) {
            archivingList = listObject
            val remainder = cardCount - limitNumber
            val query =
                listObject.ensureCards().where()
                    .equalTo("archived", false)
                    .sort("timeChanged", Sort.ASCENDING)

            val tasks = query.findAll()

            for (i in 0 until remainder) {
                val c = tasks[i]
                if (c != null) {
                    tasksToArchive.add(c)
                }
            }
            // Two or more tasks keep the queued state for the listeners; exactly one is archived
            // at once and the state cleared after the transaction.
            if (remainder > 1) {
                for (internalListener in archiveListeners) {
                    internalListener.onAction(listObject, remainder)
                }
            } else {
                val realm = RealmProvider.getRealm()
                realm.executeTransaction(RefreshTasksTransaction())
                clearArchiveState()
            }
        }
    }

    /**
     * Clears all pending archive state, resetting the list and task references.
     */
    @JvmStatic
    fun clearArchiveState() {
        tasksToArchive.clear()
        archivingList = null
    }
}
