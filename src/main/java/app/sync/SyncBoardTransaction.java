/*
 * Maps a synced board entry into the Realm inside a transaction. It then recomputes board
 * positions, which runs only after the mapped board exists.
 */
package app.sync;

import app.sync.model.BoardEntry;

import app.repository.BoardRepository;

import io.realm.Realm;

public final class SyncBoardTransaction implements Realm.Transaction {
    public final BoardEntry board;

    public SyncBoardTransaction(BoardEntry boardEntry) {
        this.board = boardEntry;
    }

    @Override
    public final void execute(Realm realm) {
        BoardEntry boardEntry = this.board;
        BoardMapper.toBoard(boardEntry, realm);
        BoardRepository.instance.updateBoardPositions();
    }
}
