/*
 * Runnable that passes one fixed boolean to every OnEmptyStateListener in BoardRepository.boards.
 * It holds the BoardRepository instance's lock for the whole loop.
 */
package app.repository;

public final class ChangeNotifier implements Runnable {
    /**
     * Handed unchanged to each listener's onEmptyStateChanged.
     */
    public final boolean changed;

    @Override // java.lang.Runnable
    public final void run() {
        boolean z = this.changed;
        BoardRepository boardRepository = BoardRepository.instance;
        synchronized (boardRepository) {
            for (BoardRepository.OnEmptyStateListener onEmptyStateListener : BoardRepository.boards) {
                onEmptyStateListener.onEmptyStateChanged(z);
            }
        }
    }

    public ChangeNotifier(boolean z) {
        this.changed = z;
    }
}
