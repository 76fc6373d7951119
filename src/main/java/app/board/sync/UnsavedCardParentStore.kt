package app.board.sync

import app.model.transaction.ClearStringSettingTransaction
import app.model.transaction.StringEntry

/**
 * Reads and removes the parent list ID stored for an unsaved card.
 */
object UnsavedCardParentStore {

    /**
     * Builds the key used to store a card's parent list ID.
     */
    fun buildParentKey(unsavedCardId: String): String {
        // For ID "abc" the key is "parent_list_of_unsaved_card:abc".
        return "parent_list_of_unsaved_card:$unsavedCardId"
    }

    /**
     * Returns the stored parent list ID for an unsaved card, or an empty string.
     */
    fun getParentListId(unsavedCardId: String): String {
        val key = buildParentKey(unsavedCardId)
        val realm = RealmProvider.getRealm()
        val entry: StringEntry? = realm.where(StringEntry::class.java)
            .equalTo("key", key)
            .findFirst()

        // A missing entry and a stored empty value give the same result.
        return entry?.value ?: ""
    }

    /**
     * Removes the stored parent list ID for an unsaved card.
     */
    fun removeParentListId(unsavedCardId: String) {
        val key = buildParentKey(unsavedCardId)
        val realm = RealmProvider.getRealm()
        val entry: StringEntry? = realm.where(StringEntry::class.java)
            .equalTo("key", key)
            .findFirst()
        // Without a stored entry this does nothing.
        if (entry != null) {
            val transaction = ClearStringSettingTransaction(entry)
            // Realm rejects a nested executeTransaction, so inside an open transaction the entry
            // is deleted directly.
            if (realm.isInTransaction()) {
                transaction.setting.deleteFromRealm()
            } else {
                realm.executeTransaction(transaction)
            }
        }
    }
}
