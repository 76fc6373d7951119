/*
 * Runs as a Realm transaction over every board from BoardRepository, calling resetFields on each
 * card that ensureDeletedCards returns: first for the board's lists, then for its deleted lists.
 * The singleton INSTANCE holds no state. When it is passed to Realm's executeTransaction, execute
 * runs inside a write transaction, so any writes resetFields makes happen there.
 */
package app.cleanup;

import app.model3.Board;
import app.model3.Board2;
import app.model3.TaskCard;
import app.repository.BoardRepository;

import io.realm.Realm;
import io.realm.RealmList;
import io.realm.RealmResults;

import kotlin.jvm.internal.Intrinsics;

public final class BoardCleanupCallback implements Realm.Transaction {
    public static final BoardCleanupCallback INSTANCE = new BoardCleanupCallback();

    @Override
    public final void execute(Realm realm) {
        RealmResults<Board> boards = BoardRepository.instance.getAllBoards();
        for (Board board : boards) {
            RealmList<Board2> lists = board.getOrCreateCards();
            // Throws at once if the board gives a null collection, instead of skipping the board.
            Intrinsics.checkNotNullExpressionValue(lists, "board.lists");
            for (Board2 list : lists) {
                RealmList<TaskCard> cards = list.ensureDeletedCards();
                for (TaskCard card : cards) {
                    card.resetFields();
                }
            }

            RealmList<Board2> deletedLists = board.getOrCreateDeletedCards();
            Intrinsics.checkNotNullExpressionValue(deletedLists, "board.deletedLists");
            for (Board2 list : deletedLists) {
                RealmList<TaskCard> cards = list.ensureDeletedCards();
                for (TaskCard card : cards) {
                    card.resetFields();
                }
            }
        }
    }
}
