package app.dorronia.listeners.taskform;

import app.board.sync.RealmProvider;
import app.model3.TaskCard;
import app.model.transaction.ClearStringSettingTransaction;
import app.model.transaction.StringEntry;

import app.model.u;

import g.h.b.g_2;

import io.realm.RealmQuery;

import java.util.List;

/**
 * Transaction body that deletes each given card together with its stored parent-list entry.
 */
public final class DeleteUnsavedCardsTransaction implements u.a {

    public final List cardsToDelete;

    public DeleteUnsavedCardsTransaction(final List cardsToDelete) {
        this.cardsToDelete = cardsToDelete;
    }

    @Override
    public final void a(u transactionRealm) {
        List cardsToDelete = this.cardsToDelete;
        g_2.e(cardsToDelete, "$cardsToDelete");

        // Every element must be a TaskCard, or the loop throws.
        for (TaskCard card : (List<TaskCard>) cardsToDelete) {
            // The uuid is read before the card is deleted.
            String unsavedCardId = card.requireUuid();
            g_2.e(unsavedCardId, "unsavedCardId");
            // For uuid "abc" the key is "parent_list_of_unsaved_card:abc".
            String key = g_2.j("parent_list_of_unsaved_card:", unsavedCardId);
            u realm = RealmProvider.getRealm();
            g_2.e(key, "key");
            g_2.e(realm, "realm");
            realm.b();
            RealmQuery<StringEntry> query = new RealmQuery (realm, StringEntry.class);
            query.i("key", key);
            StringEntry entry = (StringEntry) query.l();
            // A card without a stored entry is still deleted.
            if (entry != null) {
                ClearStringSettingTransaction transaction = new ClearStringSettingTransaction(entry);
                // The clear runs in place when realm.p() holds; otherwise it is handed to realm.K.
                if (realm.p()) {
                    transaction.a(realm);
                } else {
                    realm.K(transaction);
                }
            }
            card.delete();
        }
    }
}
