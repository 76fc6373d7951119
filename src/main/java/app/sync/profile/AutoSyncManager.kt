/*
 * Schedules and cancels one-shot background sync work for each profile through WorkManager.
 * updateAutoSync always clears the profile's waiting work through cancelAutoSync first, then
 * either stops there or enqueues one new delayed SyncJob. The per-profile tag is what links the
 * two functions.
 */
@file:JvmName("AutoSyncManager")

package app.sync.profile

import androidx.work.Data
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkInfo
import androidx.work.WorkManager
import java.util.concurrent.TimeUnit
import org.garvedor.dorronia.App
import org.garvedor.dorronia.sync.schudle.SyncJob

// Cancels only the profile's auto sync work that is still waiting to run
fun cancelAutoSync(profileId: String) {
    val workManager = WorkManager.getInstance(App.instance)
    val worksInfo = workManager.getWorkInfosByTag("auto_sync$profileId")
    // get() blocks the calling thread until WorkManager returns the list of work with this exact
    // tag.
    for (info in worksInfo.get()) {
        if (info.state == WorkInfo.State.ENQUEUED) {
            workManager.cancelWorkById(info.id)
        }
    }
}

fun updateAutoSync(profileId: String, autoSyncPeriod: Int) {
    println("AutoSyncManager: updateAutoSync")
    val workManager = WorkManager.getInstance(App.instance)
    cancelAutoSync(profileId)

    // A period of zero or less turns auto sync off: the cancel above has already run, but nothing
    // new is queued.
    if(autoSyncPeriod < 1) {
        return
    }

    val data = Data.Builder().putString("profile_id", profileId).build()

    val currentTimeMS = System.currentTimeMillis()
    // Planned run time in epoch milliseconds, kept in the next_sync tag; for a period of 15 this
    // is now plus 900000.
    val next = currentTimeMS + TimeUnit.MINUTES.toMillis(autoSyncPeriod.toLong())

    val workRequest  = OneTimeWorkRequest.Builder(SyncJob::class.java)
            .addTag("next_sync:$next")
            .addTag("auto_sync")
            .addTag("auto_sync$profileId")
            .setInitialDelay(autoSyncPeriod.toLong(), TimeUnit.MINUTES)
            .setInputData(data)
            .build()
    workManager.enqueue(workRequest)
}
