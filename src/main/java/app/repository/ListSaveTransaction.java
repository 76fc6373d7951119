/*
 * Realm transaction that retires a Board2. The list moves from its board's active cards to that
 * board's deleted cards and is marked deleted. Pending cards are saved into it through
 * ListObjectRepository. Then all of its cards move to its own deleted cards, and each card there
 * is marked completed.
 */
package app.repository;

import io.realm.Realm;
import io.realm.RealmList;

import app.model3.Board;
import app.model3.Board2;
import app.model3.TaskCard;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

public final class ListSaveTransaction implements Realm.Transaction {
    public final Board2 $listObject;
    public final List $unsavedCards;

    public ListSaveTransaction(Board2 listObject, List unsavedCards) {
        this.$listObject = listObject;
        this.$unsavedCards = unsavedCards;
    }

    @Override // io.realm.Realm.Transaction
    public final void execute(Realm realm) {
        Board2 listObject = this.$listObject;
        List unsavedCards = this.$unsavedCards;
        Intrinsics.checkNotNullParameter(listObject, "$listObject");
        Intrinsics.checkNotNullParameter(unsavedCards, "$unsavedCards");
        // Both of this Board's card lists change within this same transaction.
        Board findProxyRow = listObject.findProxyRow();
        findProxyRow.getOrCreateCards().remove(listObject);
        findProxyRow.getOrCreateDeletedCards().add(listObject);
        listObject.setDeleted(true);
        ListObjectRepository listObjectRepository = ListObjectRepository.INSTANCE;
        // This runs before the card move below, so any cards it puts into the list's cards are
        // also moved and completed.
        ListObjectRepository.saveUnsavedCardsToList(listObject, unsavedCards);
        // Copying comes before clear; clearing first would leave nothing to copy.
        listObject.getDeletedCards().addAll(listObject.getCards());
        listObject.getCards().clear();
        // The loop covers every deleted card, including cards deleted earlier, so each ends with
        // updateCompleted(true).
        for (TaskCard taskCard : (RealmList<TaskCard>) listObject.getDeletedCards()) {
            taskCard.updateCompleted(true);
        }
    }
}
