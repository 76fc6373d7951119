/*
 * Looks up task cards by uuid, checks distinct related names on a board, and copies a task into
 * another list under a fresh uuid.
 */
package app.repository

import io.realm.Realm
import app.board.sync.RealmProvider
import app.model3.Board
import app.model3.Board2 as ListObject
import app.model3.TaskCard
import app.util.DateUtils2

object TaskRepository {
    fun getTaskById(taskId: String): TaskCard? {
        return RealmProvider.getRealm().let {
            getTaskByIdInRealm(taskId, it)
        }
    }
    fun getTaskByIdInRealm(taskId: String, realm: Realm): TaskCard? {
        return realm.where(
            TaskCard::class.java
        ).equalTo("uuid", taskId).findFirst()
    }

    /**
     * True only when the cards under this board with the given archived flag share exactly one
     * distinct relatedName; zero matching cards gives false.
     */
    fun hasExactlyOneArchivedTask(board: Board, archived: Boolean): Boolean {
        return RealmProvider.getRealm().where(
            TaskCard::class.java
        ).equalTo("archived", archived)
            .and()
            .equalTo("parentLists.parentBoards.uuid", board.uuid).distinct(
                "relatedName"
            ).count() == 1L
    }
    fun copyTaskToList(realm: Realm, task: TaskCard, dstList: ListObject, index: Int): TaskCard {
        // Inside this initializer, task still names the managed parameter. Its detached copy loses
        // its ownedObjects and gets a new uuid, while the original moves from its parent's cards
        // to deletedCards and is marked completed.
        val task = realm.copyFromRealm(task).apply {
            ownedObjects.clear()
            val originalTask = task
            val parent = originalTask.parentList!!
            val newUuid = DateUtils2.randomUuid()
            uuid = newUuid
            parent.cards.remove(originalTask)
            parent.deletedCards.add(originalTask)
            originalTask.completed = true
        }
        val managedTask = realm.copyToRealm(task)
        dstList.tasks.add(index, task)
        return managedTask!!
    }
}
