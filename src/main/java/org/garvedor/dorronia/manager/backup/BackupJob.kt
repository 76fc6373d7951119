/*
 * Runs one scheduled backup as a WorkManager job and maps the outcome of
 * BackupManager.performBackup to the job result.
 */
package org.garvedor.dorronia.manager.backup

import android.content.Context
import androidx.work.ListenableWorker
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.pixplicity.easyprefs.library.Prefs

class BackupJob(appContext: Context, workerParams: WorkerParameters) : Worker(appContext, workerParams) {

    override fun doWork(): ListenableWorker.Result {
        System.out.println("onRunJob")
        return if (BackupManager.performBackup()) {
            ListenableWorker.Result.success()
        } else {
            // Clears the stored next backup time with -1, because failure() ends this one-time
            // work without a retry.
            Prefs.putLong("next_backup_time", -1L)
            ListenableWorker.Result.failure()
        }
    }

}
