/*
 * Runnable that carries one BackupManager.FailReason and, when run, passes it to every listener in
 * BackupManager.listeners through onBackupFailed, in iteration order.
 */
package app.sort;

import org.garvedor.dorronia.manager.backup.BackupManager;

public final class BackupFailureNotifier implements Runnable {

	public final BackupManager.FailReason failReason;

	public BackupFailureNotifier(BackupManager.FailReason failReason) {
		this.failReason = failReason;
	}

	@Override
	public final void run() {
		BackupManager.FailReason failReason = this.failReason;
		for (BackupManager.BackupListener listener : BackupManager.listeners) {
			listener.onBackupFailed(failReason);
		}
	}
}
