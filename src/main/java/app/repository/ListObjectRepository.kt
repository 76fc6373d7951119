/*
 * Cleans up temporary unsaved cards once a list is saved, deleting the matching cards and their
 * stored parent-list records. It also looks lists up by uuid.
 */
package app.repository

import io.realm.Realm
import app.board.sync.RealmProvider
import app.board.sync.UnsavedCardParentStore
import app.model3.Board2 as ListObject
import app.model3.TaskCard
import app.model.transaction.StringEntry

object ListObjectRepository {
    val onListChangedCallbacks = mutableListOf<(List<ListObject>, ListObject) -> Unit>()
    val onListDeletedCallbacks = mutableListOf<(List<ListObject>, ListObject) -> Unit>()

    @JvmStatic
    fun saveUnsavedCardsToList(listObject: ListObject, unsavedCards: MutableList<Pair<String, TaskCard>>) {
        val cards = listObject.tasks
        for (card in cards) {
            // filter returns a new list, so removing pairs from unsavedCards inside the loop below
            // does not disturb this iteration.
            val unsavedCardsToMove = unsavedCards.filter { it.first == card.uuid }

            unsavedCardsToMove.forEach { cardPair ->
                // Delete the stored parent list of the unsaved card
                val settingId = "parent_list_of_unsaved_card:${cardPair.second.uuid}"
                val realm = RealmProvider.getRealm()
                val setting =
                    realm.where(StringEntry::class.java).equalTo("key", settingId).findFirst()

                if (setting != null) {
                    // Joins the caller's transaction if one is open, otherwise opens its own just
                    // for this delete. The card deletion below is not wrapped and relies on an
                    // already open transaction.
                    if (realm.isInTransaction) setting.deleteFromRealm() else realm.executeTransaction { setting.deleteFromRealm() }
                }

                unsavedCards.remove(cardPair)
                cardPair.second.deleteFromRealm()
            }
        }
        // Remove unsaved cards whose stored parent list is this list
        val listId = listObject.uuid
        var index = 0
        // index advances only when nothing is removed, because removeAt shifts the next pair into
        // the same slot. With [a, b] and a removed, b is checked next at index 0.
        while (index < unsavedCards.size) {
            val cardPair = unsavedCards[index]
            val cardId = cardPair.second.uuid
            val parentListIdOfCard = UnsavedCardParentStore.getParentListId(cardId)
            if (parentListIdOfCard == listId) {
                unsavedCards.removeAt(index)
                cardPair.second.deleteFromRealm()
                UnsavedCardParentStore.removeParentListId(cardId)
            } else {
                index++
            }
        }
    }

    /**
     * Returns null when no list has this uuid.
     */
    fun getListById(listObjectId: String, realm: Realm = RealmProvider.getRealm()): ListObject? {
        realm.run {
            return where(
                ListObject::class.java
            ).equalTo("uuid", listObjectId).findFirst()
        }
    }
}
