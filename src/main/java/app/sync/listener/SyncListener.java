package app.sync.listener;

import l.c.a.q.model.Folder;

/**
 * Callbacks for a sync run. Item callbacks receive the folder they concern, and onItemSynced also
 * reports success and error counts.
 */
public interface SyncListener<T extends Folder> {

    /** Invoked when the work starts */
    void onSyncStarted();

    /** Invoked when the progress changes
     * @param progress The progress made in the process.
     * */
    void onProgress(int progress);

    /** Invoked when the work on an item starts */
    void onItemStarted(T folder);

    /** Invoked when the work on an item is finished */
    void onItemSynced(T folder, int successCount, int errorCount);

    /** Invoked when an error occurs on an item */
    void onItemFailed(T folder, String message);

    /** Invoked when the work has stopped */
    void onCancel();

}
