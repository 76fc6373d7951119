/*
 * Runnable that refreshes the backups summary of the captured backup settings fragment when run.
 * The refresh can be handed to anything that accepts a Runnable.
 */
package app.settings.global;

import org.garvedor.dorronia.settings.global.BackupPreferencesFragment;

public final class BackupPreferencesRunnable implements Runnable {
    public final BackupPreferencesFragment fragment;

    public BackupPreferencesRunnable(BackupPreferencesFragment backupPreferencesFragment) {
        this.fragment = backupPreferencesFragment;
    }

    @Override
    public final void run() {
        BackupPreferencesFragment backupPreferencesFragment = this.fragment;
        backupPreferencesFragment.updateBackupsSummary();
    }
}
