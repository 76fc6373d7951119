/*
 * An operation that can be cancelled, redone and undone.
 */
package app.sync.operation;

public interface SyncOperation {
    void cancel();

    void redo();

    void undo();
}
