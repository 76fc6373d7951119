package app.tasks.listeners;

import android.os.Handler;

import org.garvedor.dorronia.fragment.MainContentFragment;
import app.model3.Board;

public final class MainContentSyncRunnable implements Runnable {
    public final MainContentFragment fragment;
    public final Board board;
    public final Handler handler;

    @Override // java.lang.Runnable
    public final void run() {
        MainContentFragment fragment = this.fragment;
        // Does nothing when getActivity() returns null. Otherwise selects the board, then posts the header
        // update to run later on the handler.
        if (fragment.getActivity() != null) {
            fragment.selectBoard(true, board);
            handler.post(new MainContentRefreshRunnable(fragment));
        }
    }

    public MainContentSyncRunnable(MainContentFragment fragment, Board board, Handler handler) {
        this.fragment = fragment;
        this.board = board;
        this.handler = handler;
    }
}
