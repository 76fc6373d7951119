/*
 * Schedules, runs and prunes backups, and reports the outcome to registered listeners.
 * scheduleBackup enqueues a one-time BackupJob under the unique name "backup" and records when it
 * should run. BackupJob then calls performBackup, which creates the backup, posts the result to
 * listeners on the main thread and prunes old backups. Changes to the backup switch, the interval
 * and the kept count reach onSharedPreferenceChanged, which schedules, cancels or prunes. The
 * listeners list is shared state: addListener and removeListener change it, and runnables posted
 * to mainHandler read it.
 */
package org.garvedor.dorronia.manager.backup

import android.content.SharedPreferences
import android.os.Handler
import android.os.Looper
import androidx.documentfile.provider.DocumentFile
import androidx.work.BackoffPolicy
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import app.sort.LogTags as BackupService
import app.backup.AppPreferences
import com.pixplicity.easyprefs.library.Prefs
import io.realm.exceptions.RealmFileException
import java.io.File
import java.util.concurrent.TimeUnit
import org.garvedor.dorronia.App
import org.garvedor.dorronia.exeptions.BackupException

object BackupManager : SharedPreferences.OnSharedPreferenceChangeListener {

    /**
     * Read only inside runnables posted to mainHandler, so callbacks run on the main thread even
     * when performBackup runs on the worker's background thread.
     */
    @JvmField
    var listeners: MutableList<BackupListener> = ArrayList()

    @JvmStatic
    fun getInstance() = this

    @JvmField
    val instance: BackupManager = this

    @JvmField
    val mainHandler = Handler(Looper.getMainLooper())

    fun addListener(listener: BackupListener) {
        listeners.add(listener)
    }

    fun removeListener(listener: BackupListener) {
        listeners.remove(listener)
    }

    /**
     * Does nothing when the backup switch is off. With an interval of 24 hours the request waits
     * 24 hours, and next_backup_time becomes the current time plus 86,400,000 ms.
     */
    fun scheduleBackup() {
        val backup = AppPreferences.getBoolean("preference_backup")
        if (backup) {
            val hours = AppPreferences.getInt("preference_backup_hours")
            val timeUnit = TimeUnit.HOURS
            var builder: OneTimeWorkRequest.Builder = OneTimeWorkRequest.Builder(BackupJob::class.java)
                    .addTag("backup_job")
                    .setInitialDelay(hours.toLong(), timeUnit)
            // Under the linear policy a retry, if one is ever requested, waits one more hour for
            // each attempt.
            builder = builder.setBackoffCriteria(BackoffPolicy.LINEAR,
                    timeUnit.toMillis(1),
                    TimeUnit.MILLISECONDS)
            val request = builder.build()
            val workManager = WorkManager.getInstance(App.instance)
            workManager.enqueueUniqueWork("backup", ExistingWorkPolicy.KEEP, listOf(request))
            val currentTimeMillis = System.currentTimeMillis()
            Prefs.putLong("next_backup_time", currentTimeMillis + timeUnit.toMillis(hours.toLong()))
        }
    }

    /**
     * Notify listeners on main thread
     */
    @JvmStatic
    fun notifyListenersOnMain() {
        mainHandler.post { listeners.forEach { listener -> listener.onBackupDone() } }
    }

    /**
     * Run delete of old backups depends on backups max count settings
     */
    fun deleteOldBackups() {
        // Keeps the first preference_backups_count entries, in the order the listing returns them,
        // and deletes the rest; with a count of 3 and 5 entries, indices 3 and 4 are deleted.
        val backupsNumber = AppPreferences.getInt("preference_backups_count")
        // A file-scheme directory is listed as File objects and any other scheme as DocumentFile
        // entries, so the loop below handles both types.
        val files: List<*> = if (BackupService.getBackupDirectoryUri().scheme == "file") {
            BackupService.listBackupFiles()
        } else {
            BackupService.listBackupDocuments()
        }
        val size = files.size
        if (size <= backupsNumber || backupsNumber >= size) {
            return
        }
        var index = backupsNumber
        while (true) {
            val item = files[index]
            if (item is DocumentFile) {
                val name = item.name!!
                if (!item.delete()) {
                    System.out.println("""Can't delete "$name"""")
                }
            } else {
                val file = item as File
                val name = file.name
                // deleteRecursively also removes a backup stored as a directory; a failed delete
                // is only logged, and the loop moves on.
                if (!file.deleteRecursively()) {
                    System.out.println("""Can't delete "$name"""")
                }
            }
            if (++index >= size) {
                return
            }
        }
    }


    /********************************OnSharedSettingChange**************************** */

    override fun onSharedPreferenceChanged(sharedPreferences: SharedPreferences, key: String) {
        // Keys other than these three are ignored.
        when (key) {
            "preference_backup" -> {
                val backup = AppPreferences.getBoolean("preference_backup")
                if (backup) {
                    scheduleBackup()
                } else {
                    cancelScheduledBackup()
                }
            }
            "preference_backup_hours" -> {
                // The cancel is needed because scheduleBackup enqueues with KEEP, which would
                // otherwise keep the pending request with its old delay.
                cancelScheduledBackup()
                scheduleBackup()
            }
            "preference_backups_count" -> {
                deleteOldBackups()
            }
        }
    }

    //Cancel scheduled backup
    fun cancelScheduledBackup() {
        val manager = WorkManager.getInstance(App.instance)
        manager.cancelUniqueWork("backup")
        System.out.println("Scheduled backup is cancelled")
    }

    //Backup implementation
    fun performBackup(): Boolean {
        // Returns true only when createBackup completes. A RealmFileException maps to
        // DATABASE_INACCESSIBLE and a BackupException carries its own reason; both are posted to
        // listeners before returning false.
        val backupService = BackupService()
        try {
            backupService.createBackup()
            mainHandler.post { listeners.forEach { listener -> listener.onBackupDone() } }
        } catch (e: RealmFileException) {
            val reason = FailReason.DATABASE_INACCESSIBLE
            mainHandler.post { listeners.forEach { listener -> listener.onBackupFailed(reason) } }
            return false
        } catch (e: BackupException) {
            val reason = e.failReason
            mainHandler.post { listeners.forEach { listener -> listener.onBackupFailed(reason) } }
            return false
        } finally {
            // Pruning runs after success and after failure alike, and also before any other
            // exception propagates.
            deleteOldBackups()
        }
        return true
    }

    //Backup listener
    interface BackupListener {
        fun onBackupDone()

        fun onBackupFailed(failReason: FailReason)
    }

    //Backup fail reason
    enum class FailReason {
        HAVE_NOT_PERMISSION,
        DESTINATION_STORAGE_INACCESSIBLE,
        DATABASE_INACCESSIBLE,
        NO_ENOUGH_SPACE,
        UNKNOWN_PROBLEM,
        ALREADY_EXIST
    }
}
