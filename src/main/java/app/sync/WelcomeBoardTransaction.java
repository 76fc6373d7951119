package app.sync;

import app.model3.Board;

import app.model.u;

import org.garvedor.dorronia.manager.DescriptionPreferencesManager;

/**
 * Sets the welcome board's fixed defaults inside the given transaction: join mode off and
 * description lines counted from the start.
 */
public final class WelcomeBoardTransaction implements u.a {
    public final Board board;

    public WelcomeBoardTransaction(Board board) {
        this.board = board;
    }

    @Override
    public final void a(u realm) {
        Board welcomeBoard = this.board;
        welcomeBoard.setSortMode("welcome.example");
        welcomeBoard.setTitleIfChanged("time_created");
        welcomeBoard.setJoinMode(DescriptionPreferencesManager.JoinMode.OFF.getValue());
        welcomeBoard.setSortDirection(8);
        welcomeBoard.setDescriptionMode(DescriptionPreferencesManager.WhichLines.FROM_START.getValue());
    }
}
