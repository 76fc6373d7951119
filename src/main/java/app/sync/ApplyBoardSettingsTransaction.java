/*
 * Stores a board received from sync inside a Realm transaction. When there is no local board or no
 * saved settings snapshot, the mapped board is added to every profile flagged to take new boards,
 * and board positions are recomputed. Otherwise the local board is removed and the incoming entry
 * is mapped in its place. The snapshot's board-level and per-list settings are then copied onto
 * the new board, and it is linked to each profile that held the old one.
 */
package app.sync;

import app.board.sync.RealmProvider;

import app.model3.Board;

import app.model3.Board2;

import app.board.profile.Profile;

import app.sync.model.BoardEntry;

import app.telvevan.BoardSnapshot;

import app.telvevan.DescriptionSettings;

import app.telvevan.ListSnapshot;

import app.repository.BoardRepository;

import io.realm.RealmResults;
import io.realm.Realm;
import io.realm.RealmList;

import io.realm.RealmQuery;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public final class ApplyBoardSettingsTransaction implements Realm.Transaction {
    public final Board board;
    public final BoardSnapshot settings;
    public final BoardEntry targetBoard;

    public ApplyBoardSettingsTransaction(Board board, BoardSnapshot boardSnapshot, BoardEntry boardEntry) {
        this.board = board;
        this.settings = boardSnapshot;
        this.targetBoard = boardEntry;
    }

    @Override
    public final void execute(Realm realm) {
        Board existingBoard = this.board;
        BoardSnapshot boardSnapshot = this.settings;
        BoardEntry boardEntry = this.targetBoard;
        // Either value being null sends the board down the new-board path, so a snapshot without a
        // local board is not applied.
        if (existingBoard == null || boardSnapshot == null) {
            // New board: add it to every profile that takes new boards
            Board newBoard = BoardMapper.toBoard(boardEntry, realm);
            // Profiles are queried through RealmProvider's realm, not through the realm passed to
            // execute.
            Realm defaultRealm = RealmProvider.getRealm();
            RealmQuery query = defaultRealm.where(Profile.class);
            query.equalTo("addNewBoardsToThisProfiles", Boolean.TRUE);
            RealmResults results = query.findAll();
            Iterator it = results.iterator();
            while (true) {
                Iterator resultsIterator = it;
                if (resultsIterator.hasNext()) {
                    ((Profile) resultsIterator.next()).getBoards().add(newBoard);
                } else {
                    // Positions are recomputed only after the new board has been added to all
                    // matching profiles.
                    BoardRepository.instance.updateBoardPositions();
                    return;
                }
            }
        } else {
            // Replaces the existing board and carries its settings over
            ArrayList<Profile> profiles = new ArrayList<>(existingBoard.getListLinks());
            BoardRepository.instance.removeBoard(existingBoard);
            // The snapshot values are written after mapping, so they replace whatever BoardMapper
            // set from the entry for those fields.
            Board newBoard = BoardMapper.toBoard(boardEntry, realm);
            newBoard.setSortMode(boardSnapshot.author);
            newBoard.setParentSource(boardSnapshot.authorVisibility);
            newBoard.setTitleIfChanged(boardSnapshot.cardsOrder);
            newBoard.setPositionIfChanged(boardSnapshot.listSpacing);
            newBoard.setColorMode(boardSnapshot.cardSpacing);
            newBoard.setAlertMode(boardSnapshot.cardsPerRow);
            newBoard.setDueAlertMode(boardSnapshot.cardHeight);
            newBoard.setNotes(boardSnapshot.ringtoneUri);
            newBoard.setCardLayout(boardSnapshot.withTimeMode);
            newBoard.setSortKey(boardSnapshot.withoutTimeMode);
            DescriptionSettings descriptionSettings = boardSnapshot.descriptionSettings;
            newBoard.setMarginLeft(descriptionSettings.taskDescriptionLines);
            newBoard.setBorderWidth(descriptionSettings.taskDescriptionIsJoinMode);
            newBoard.setBackground(descriptionSettings.taskDescriptionWhichLines);
            HashMap<String, ListSnapshot> listSnapshots = boardSnapshot.lists;
            // Lists are matched to snapshots by uuid. A list with no snapshot keeps the values
            // BoardMapper gave it.
            RealmList<Board2> lists = newBoard.getOrCreateCards();
            for (Board2 next : lists) {
                ListSnapshot listSnapshot = listSnapshots.get(next.getUuid());
                if (listSnapshot != null) {
                    next.updateSortOrder(listSnapshot.listId);
                    next.updatePosition(listSnapshot.listPosition);
                    String cardsOrder = listSnapshot.cardsOrder;
                    // Sort mode is written only when it differs ignoring case.
                    if (!cardsOrder.equalsIgnoreCase(next.getSortMode())) {
                        next.setSortMode(cardsOrder);
                    }
                    next.setWipLimit(listSnapshot.cardSpacing);
                    next.setOverdueAlertsMode(listSnapshot.cardsPerRow);
                    next.setDueAlertsMode(listSnapshot.cardHeight);
                    next.setNote(listSnapshot.ringtoneUri);
                    next.setMaxCards(listSnapshot.withTimeMode);
                    next.setSelectedIndex(listSnapshot.withoutTimeMode);
                    DescriptionSettings listDescriptionSettings = listSnapshot.descriptionSettings;
                    next.setMarginLeft(listDescriptionSettings.taskDescriptionLines);
                    next.setBorderWidth(listDescriptionSettings.taskDescriptionIsJoinMode);
                    next.setBackground(listDescriptionSettings.taskDescriptionWhichLines);
                }
            }
            // Each profile that held the old board receives the new one, so the replacement
            // belongs to the same profiles as before.
            for (Profile profile : profiles) {
                profile.getBoards().add(newBoard);
            }
        }
    }
}
