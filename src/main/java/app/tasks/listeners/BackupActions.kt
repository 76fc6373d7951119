/*
 * Runs a manual backup: it cancels any scheduled backup, performs one, and on success shows a long
 * toast in place of whatever toast was showing.
 */
package app.tasks.listeners

import android.widget.Toast
import app.util.ToastHolder
import pub.devrel.easypermissions.AfterPermissionGranted as a
import org.garvedor.dorronia.App
import org.garvedor.dorronia.R
import org.garvedor.dorronia.manager.backup.BackupManager

object BackupActions {
    /**
     * EasyPermissions calls this method again once the permission request with code 256 is
     * granted.
     */
    @a(256)
    fun createBackup() {
        BackupManager.cancelScheduledBackup()
        val instance = BackupManager.performBackup()
        if (instance) {
            ToastHolder.toast?.cancel()
            ToastHolder.toast =
                    Toast.makeText(App.getInstance(), R.string.backup_was_created_message, Toast.LENGTH_LONG)
            ToastHolder.toast?.show()
        }
    }
}
