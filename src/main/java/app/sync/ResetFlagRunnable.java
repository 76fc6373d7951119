/*
 * Stateless runnable, shared as one static instance, that clears SyncManager's androidShareUsed
 * flag when run.
 */
package app.sync;

public final class ResetFlagRunnable implements Runnable {
    public static final ResetFlagRunnable INSTANCE = new ResetFlagRunnable();

    @Override
    public final void run() {
        SyncManager.androidShareUsed = false;
    }
}
