package app.sync;

import app.sync.model.BoardEntry;

import app.repository.BoardRepository;

import app.model.u;

/**
 * Maps the synced board into the given realm, then recomputes board positions so the board is
 * counted.
 */
public final class SyncBoardTransaction implements u.a {
    public final BoardEntry board;

    public SyncBoardTransaction(BoardEntry boardEntry) {
        this.board = boardEntry;
    }

    @Override
    public final void a(u realm) {
        BoardEntry boardEntry = this.board;
        BoardMapper.toBoard(boardEntry, realm);
        BoardRepository.instance.updateBoardPositions();
    }
}
