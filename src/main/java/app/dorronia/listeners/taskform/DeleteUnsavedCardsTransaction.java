/*
 * Realm transaction that deletes a given list of unsaved task cards, together with any stored
 * parent-list setting for each one. For every card it builds a per-card key and looks up the
 * matching StringEntry. It clears that entry if it exists, then deletes the card itself.
 */
package app.dorronia.listeners.taskform;

import app.board.sync.RealmProvider;
import app.model3.TaskCard;
import app.model.transaction.ClearStringSettingTransaction;
import app.model.transaction.StringEntry;

import io.realm.Realm;

import kotlin.jvm.internal.Intrinsics;

import io.realm.RealmQuery;

import java.util.List;

public final class DeleteUnsavedCardsTransaction implements Realm.Transaction {

    public final List cardsToDelete;

    public DeleteUnsavedCardsTransaction(final List cardsToDelete) {
        this.cardsToDelete = cardsToDelete;
    }

    @Override
    public final void execute(Realm transactionRealm) {
        List cardsToDelete = this.cardsToDelete;
        Intrinsics.checkNotNullParameter(cardsToDelete, "$cardsToDelete");

        // The raw list is treated as TaskCard elements; any other element type throws
        // ClassCastException during iteration.
        for (TaskCard card : (List<TaskCard>) cardsToDelete) {
            String unsavedCardId = card.requireUuid();
            Intrinsics.checkNotNullParameter(unsavedCardId, "unsavedCardId");
            // Example: a card with uuid "abc" yields the key "parent_list_of_unsaved_card:abc".
            String key = Intrinsics.stringPlus("parent_list_of_unsaved_card:", unsavedCardId);
            Realm realm = RealmProvider.getRealm();
            Intrinsics.checkNotNullParameter(key, "key");
            Intrinsics.checkNotNullParameter(realm, "realm");
            RealmQuery<StringEntry> query = realm.where(StringEntry.class);
            query.equalTo("key", key);
            StringEntry entry = (StringEntry) query.findFirst();
            if (entry != null) {
                ClearStringSettingTransaction transaction = new ClearStringSettingTransaction(entry);
                // The clear runs in place when realm.isInTransaction() holds; otherwise it is handed
                // to realm.executeTransaction.
                if (realm.isInTransaction()) {
                    transaction.execute(realm);
                } else {
                    realm.executeTransaction(transaction);
                }
            }
            // Each card is deleted whether or not an entry was found, and only after its uuid has
            // been read, since a deleted Realm object can no longer be accessed.
            card.deleteFromRealm();
        }
    }
}
