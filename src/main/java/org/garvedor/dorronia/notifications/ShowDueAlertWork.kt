/*
 * Runs as a WorkManager job that shows one due alert for a task, taking the task id, alert time,
 * repeat count and due-date flag from its input data. It reloads the task from the default Realm
 * and resolves the alert mode again from the task's parent list. In the sound mode it may enqueue
 * a delayed copy of itself with the repeat count raised by one, then hands the new request id to
 * DueAlertNotifier.show.
 */
package org.garvedor.dorronia.notifications

import android.content.Context
import androidx.work.ListenableWorker
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import androidx.work.Worker
import androidx.work.WorkerParameters
import androidx.work.workDataOf
import app.notify.DueAlertManager
import app.repository.TaskRepository
import app.util.DueAlertNotifier
import io.realm.Realm
import org.joda.time.DateTime
import org.garvedor.dorronia.App
import org.garvedor.dorronia.settings.entries.BaseDueAlertsPerEntryPreferencesFragment
import org.garvedor.dorronia.settings.entries.BasePerEntryPreferenceFragment
import java.util.TimeZone
import java.util.concurrent.TimeUnit

/**
 * Displays a due date notification.
 */
class ShowDueAlertWork(appContext: Context, workerParams: WorkerParameters) : Worker(appContext, workerParams) {
    override fun doWork(): ListenableWorker.Result {
        val defaultMode = BasePerEntryPreferenceFragment.DueAlertsMode.ON_WITH_SOUND

        return Realm.getDefaultInstance().use { realm ->
            val cardId = inputData.getString(CARD_ID)!!
            // A missing time becomes -1, which means "not given". It is checked against the task's
            // own due time below.
            val dueTime = inputData.keyValueMap[TIME] as? Long ?: -1L
            val repeated = inputData.keyValueMap[REPEAT] as? Int ?: 0
            val isDueDate = inputData.keyValueMap[IS_DUE_DATE] as? Boolean ?: false

            // A missing or archived task, or no usable due time, fails the work by throwing rather
            // than returning a result.
            val card = TaskRepository.getTaskByIdInRealm(cardId, realm) ?: throw RuntimeException("task is null")
            if (card.isArchived) throw RuntimeException("task is archived")
            if (dueTime == -1L && card.dueTime == 0L) throw RuntimeException("due date is unset")
            // This is the due time cut to whole minutes plus the zone's raw offset, so a remainder
            // of zero marks a local midnight. For example, with an offset of +1 h, a due time of
            // 23:00 UTC gives 82,800,000 + 3,600,000 = 86,400,000, whose remainder is zero, so the
            // due-date mode is used.
            val midnight = DateTime(card.dueTime).withSecondOfMinute(0).withMillisOfSecond(0).millis + TimeZone.getDefault().rawOffset

            val parentList = card.parentList

            val dueAlertsMode = if (!isDueDate) defaultMode
            else {
                //could have been changed since enqueuing
                if (midnight % TimeUnit.DAYS.toMillis(1) != 0L) DueAlertManager.instance.resolveDueTimeAlertsMode(parentList!!)
                else DueAlertManager.instance.resolveDueDateAlertsMode(parentList!!)
            }

            //has not been disabled since work was enqueued
            if (dueAlertsMode == BasePerEntryPreferenceFragment.DueAlertsMode.ON || dueAlertsMode == defaultMode) {
                // True when this alert is for the task's current due time and that time is already
                // recorded among the task's notifications.
                val isAlreadyInCard = isDueDate && dueTime == card.dueTime && card.dueTimeNotifications.contains(card.dueTime)

                //check for repeat
                val repeatId = if (dueAlertsMode == defaultMode) {
                    parentList!!

                    val replayDelay = BaseDueAlertsPerEntryPreferencesFragment.resolveReplayDelay(parentList)
                    val maxReplays = BaseDueAlertsPerEntryPreferencesFragment.resolveMaxReplays(parentList)
                    val isRepeatAlreadyInCard = card.dueTimeNotifications.contains(dueTime + replayDelay)

                    // Repeats only while the count stays below the limit. For example, with
                    // maxReplays 3, runs with repeated 0, 1 and 2 enqueue follow-ups, and the run
                    // with 3 does not. A repeat also needs this time to still belong to the task,
                    // and no repeat may already be recorded at dueTime + replayDelay.
                    if (!isAlreadyInCard && repeated < maxReplays && (card.dueTimeNotifications.contains(dueTime) || dueTime == card.dueTime) && !isRepeatAlreadyInCard) {
                        val dataRepeat = workDataOf(CARD_ID to card.requireUuid(), TIME to dueTime, REPEAT to repeated + 1, IS_DUE_DATE to isDueDate)
                        val repeatRequest = OneTimeWorkRequest.Builder(ShowDueAlertWork::class.java)
                                .addTag("due_alerts_repeat")
                                .setInputData(dataRepeat)
                                .setInitialDelay(replayDelay.toLong(), TimeUnit.MINUTES)
                                .build()
                        WorkManager.getInstance(App.instance).enqueue(repeatRequest)

                        repeatRequest.id
                    } else null
                } else null

                // An alert that is neither the first run nor still tied to the task's
                // notifications or due time is skipped.
                val shouldFireEventForNotifCountChange = !isAlreadyInCard && (repeated == 0 || card.dueTimeNotifications.contains(dueTime) || dueTime == card.dueTime)

                //has not been superseded by another fired notification
                if (shouldFireEventForNotifCountChange)
                    DueAlertNotifier.show(applicationContext, card, dueTime, dueAlertsMode, repeatId)
            }

            // Success is returned even when the mode turned out to be disabled and nothing was
            // shown.
            ListenableWorker.Result.success()
        }
    }

    companion object {
        /** The input data keys, as DueAlertManager writes them. */
        const val CARD_ID = "card_id"
        const val TIME = "time"
        const val REPEAT = "repeat"
        const val IS_DUE_DATE = "isDueDate"
    }
}
