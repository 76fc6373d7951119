/*
 * Runs one background sync for the profile whose id arrives as "profile_id" in the input data. It
 * finds the profile in Realm and registers a SyncJobListener that shares three Ref holders with
 * this method: message, failed and reported. It starts the sync and polls every 100 ms until the
 * listener sets reported. It then posts a ProfileStartTask with the profile's syncTime to the main
 * thread and closes Realm. The job succeeds only when failed is still false and message is still
 * empty; otherwise message is returned as "error" output data.
 */
package org.garvedor.dorronia.sync.schudle

import android.content.Context
import android.os.Handler
import android.os.Looper
import androidx.work.Data
import androidx.work.Worker
import androidx.work.WorkerParameters
import app.board.profile.Profile
import app.sync.SyncManager
import app.sync.profile.ProfileStartTask
import io.realm.Realm
import kotlin.jvm.internal.Ref.BooleanRef
import kotlin.jvm.internal.Ref.ObjectRef
import org.garvedor.dorronia.activities.CardFormActivity
import org.garvedor.dorronia.settings.entries.BaseBoardRelatedPreferenceFragment

class SyncJob(
    appContext: Context,
    workerParams: WorkerParameters
) : Worker(appContext, workerParams) {

    override fun doWork(): Result {

        println( "SyncJob: onRunJob")

        // A missing profile_id throws here instead of producing a failure result.
        val id = inputData.getString("profile_id")!!

        val realm = Realm.getDefaultInstance()
        val profile: Profile? = realm.where(Profile::class.java)
            .equalTo("id", id)
            .findFirst()

        // These holders are written by the listener's callbacks and read here after the wait, so
        // both sides must see the same instances.
        val failed = BooleanRef()
        val message = ObjectRef<String>().apply {
            element = ""
        }
        var report: Int

        if (profile != null) {

            val syncManager = SyncManager.instance
            // While either screen is active the sync is skipped, and the job reports failure with
            // this message.
            if (CardFormActivity.isActive || BaseBoardRelatedPreferenceFragment.isActive) {

                message.element = "Skip Sync: TaskFormFragment.isActive"
                println(message.element)

                failed.element = true

            } else {

                val reported = BooleanRef()
                val syncJobListener = SyncJobListener(message, failed, reported)

                syncManager.addListener(syncJobListener)

                // A false return marks the job failed, but only after the wait below has finished.
                val manualSyncStarted = syncManager.startSync(profile, null, realm)

                // Block the worker until the listener reports the end of the sync
                while (reported.element != true) {
                    Thread.sleep(100)
                }

                SyncManager.instance.removeListener(syncJobListener)

                if (!manualSyncStarted) {
                    failed.element = true
                }
            }

            // syncTime is read before realm.close, because a managed Realm object cannot be read
            // once its instance is closed.
            report = profile.syncTime

            Handler(Looper.getMainLooper()).post(
                ProfileStartTask(
                    id,
                    report
                )
            )

        } else {

            message.element = "SyncJob: profile is null"
            println(message.element)

            failed.element = true
        }

        realm.close()

        // Example: failed false with message "" gives success; a failed item with message
        // "timeout" gives failure with error = "timeout".
        return if (!failed.element && message.element!!.length <= 0) {

            Result.success()

        } else {

            Result.failure(
                Data.Builder().
                putString(
                    "error",
                    message.element
                ).build()
            )
        }
    }
}
