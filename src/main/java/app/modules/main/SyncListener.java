package app.modules.main;

import app.sync.BoardSyncCallback;
import app.sync.model.BoardEntry;

/**
 * The listener App registers once with SyncManager, for the whole process. SyncManager's own
 * listener already stores each synced board and SyncEventDispatcher refreshes the widgets, so the
 * app itself has nothing more to do on these events.
 */
public class SyncListener implements BoardSyncCallback {
    @Override
    public void onSyncStarted() {
    }

    @Override
    public void onProgress(int progress) {
    }

    @Override
    public void onItemStarted(BoardEntry folder) {
    }

    @Override
    public void onItemSynced(BoardEntry folder, int successCount, int errorCount) {
    }

    @Override
    public void onItemFailed(BoardEntry folder, String message) {
    }

    @Override
    public void onCancel() {
    }
}
