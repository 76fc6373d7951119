/*
 * Writes fixed starting values onto a given board inside a Realm transaction, which Realm requires
 * for changing a managed object. The join and description modes come from
 * DescriptionPreferencesManager's OFF and FROM_START values, and the other fields get literal
 * values.
 */
package app.sync;

import app.model3.Board;

import io.realm.Realm;

import org.garvedor.dorronia.manager.DescriptionPreferencesManager;

public final class WelcomeBoardTransaction implements Realm.Transaction {
    public final Board board;

    public WelcomeBoardTransaction(Board board) {
        this.board = board;
    }

    @Override
    public final void execute(Realm realm) {
        Board welcomeBoard = this.board;
        welcomeBoard.setSortMode("welcome.example");
        welcomeBoard.setTitleIfChanged("time_created");
        welcomeBoard.setJoinMode(DescriptionPreferencesManager.JoinMode.OFF.getValue());
        welcomeBoard.setSortDirection(8);
        welcomeBoard.setDescriptionMode(DescriptionPreferencesManager.WhichLines.FROM_START.getValue());
    }
}
