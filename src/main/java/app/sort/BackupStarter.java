/*
 * Stateless shared Runnable whose run only asks the BackupManager singleton to schedule a backup.
 */
package app.sort;

import org.garvedor.dorronia.manager.backup.BackupManager;

public final class BackupStarter implements Runnable {

	public static final BackupStarter INSTANCE = new BackupStarter();

	@Override
	public final void run() {
		BackupManager.instance.scheduleBackup();
	}
}
