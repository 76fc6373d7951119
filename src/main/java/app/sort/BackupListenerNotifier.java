/*
 * Stateless shared Runnable that, when run, calls onBackupDone on each listener in
 * BackupManager.listeners; the single INSTANCE can be reused for every posting.
 */
package app.sort;

import org.garvedor.dorronia.manager.backup.BackupManager;

public final class BackupListenerNotifier implements Runnable {

	public static final BackupListenerNotifier INSTANCE = new BackupListenerNotifier();

	@Override
	public final void run() {
		for (BackupManager.BackupListener listener : BackupManager.listeners) {
			listener.onBackupDone();
		}
	}
}
