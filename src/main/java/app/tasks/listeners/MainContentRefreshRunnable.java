/*
 * Deferred task that updates the main content fragment's header when run; MainContentSyncRunnable
 * posts it to a handler after selecting a board.
 */
package app.tasks.listeners;

import org.garvedor.dorronia.fragment.MainContentFragment;

public final class MainContentRefreshRunnable implements Runnable {
    public final MainContentFragment fragment;

    @Override // java.lang.Runnable
    public final void run() {
        fragment.updateHeader();
    }

    public MainContentRefreshRunnable(MainContentFragment fragment) {
        this.fragment = fragment;
    }
}
