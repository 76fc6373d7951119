/*
 * Decides which task cards get due alerts, schedules those alerts as WorkManager jobs and cancels
 * their notifications. queryDueTasks selects cards whose list, or whose parent board through AUTO,
 * allows alerts. scheduleAlertWork turns the future alert times of those cards into one-time jobs
 * tagged "due_alerts". refreshTaskObserver keeps a change listener on the query results held in
 * the shared realmResults field. The resolve functions map an entry's stored mode string to a
 * DueAlertsMode: AUTO defers to the parent board and finally to app preferences. Notifications are
 * matched by a tag prefix and by the hash of the card UUID.
 */
package app.notify

import android.app.NotificationManager
import android.content.Context
import android.os.Build
import androidx.core.app.NotificationManagerCompat
import androidx.work.Data
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import app.board.sync.RealmProvider
import app.duedates.DueDateValues
import app.model3.Board2
import app.model3.CardSettings
import app.model3.TaskCard
import app.repository.TaskRepository
import com.pixplicity.easyprefs.library.Prefs as c_2
import io.realm.RealmResults
import java.security.InvalidParameterException
import java.util.concurrent.TimeUnit
import kotlin.math.abs
import org.joda.time.DateTime
import org.garvedor.dorronia.App
import org.garvedor.dorronia.notifications.ShowDueAlertWork
import org.garvedor.dorronia.settings.entries.BasePerEntryPreferenceFragment.DueAlertsMode

object DueAlertManager {
    @JvmField val instance = this

    /**
     * Holds the observed query results between refreshTaskObserver calls; it is null until the
     * first refresh.
     */
    var realmResults: RealmResults<TaskCard>? = null

    /**
     * Runs only on API 23 and later, where activeNotifications is available. For each due alert it
     * reads the "time" and "card_id" extras, and a notification without "card_id" throws. The
     * alert is cancelled when the card is gone, has no parent list, is archived, or no longer has
     * that time among its reminder times and due time.
     */
    fun cancelStaleNotifications() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val notificationManagerCompat = NotificationManagerCompat.from(App.getContext())
            val notificationManager =
                (App.getContext().getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)
            notificationManager.activeNotifications.filter {
                it.tag != null && it.tag.startsWith("org.garvedor.dorronia|due_alert|")
            }.forEach {
                val time = it.notification.extras.getLong("time")
                val cardId = it.notification.extras.getString("card_id")!!
                val card = TaskRepository.getTaskById(cardId)
                val times = card?.dueTimeNotifications?.toMutableList() ?: mutableListOf()
                if ((card?.dueTime ?: 0L) > 0L) times.add(card!!.dueTime)
                if ((card?.dueTime ?: 0L) > 0L && card != null) times.add(card.dueTime)
                // Cancel alerts of deleted or archived cards and of times no longer set on the card
                if (card?.parentList == null || card.isArchived || !times.contains(time)) {
                    notificationManagerCompat.cancel(it.tag, cardId.hashCode())
                }
            }
        }
    }

    /**
     * Cancels by the exact tag and the UUID hash, so it matches only notifications posted with the
     * bare prefix as their whole tag.
     */
    fun cancelAlerts(tasks: List<TaskCard>) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val notificationManagerCompat = NotificationManagerCompat.from(App.getContext())
            tasks.forEach {
                notificationManagerCompat.cancel("org.garvedor.dorronia|due_alert|", it.requireUuid().hashCode())
            }
        }
    }


    /**
     * Any string other than the three alert values, including the do-not-notify value, maps to
     * OFF.
     */
    fun modeFromValue(value: String): DueAlertsMode {
        return when (value) {
            DueDateValues.NOTIFY -> DueAlertsMode.ON
            DueDateValues.NOTIFY_WITH_SOUND -> DueAlertsMode.ON_WITH_SOUND
            DueDateValues.valueAuto -> DueAlertsMode.AUTO
            else -> DueAlertsMode.OFF
        }
    }


    /**
     * Reads entry.fontSize as the with-time mode string. AUTO is replaced by defaultTimeMode,
     * which recurses into a Board2's parentBoard or else reads preferences. Example: list AUTO,
     * board AUTO, preference "notify" gives ON. AUTO comes back only when the preference itself
     * holds the auto value. An unknown string throws InvalidParameterException.
     */
    fun resolveTimeMode(entry: CardSettings): DueAlertsMode {
        val dueAlertsWithTimeMode = entry.fontSize
        return when (if (dueAlertsWithTimeMode == DueAlertsMode.AUTO.value) defaultTimeMode(entry).value else dueAlertsWithTimeMode) {
            DueAlertsMode.AUTO.value -> DueAlertsMode.AUTO
            DueAlertsMode.ON.value -> DueAlertsMode.ON
            DueAlertsMode.OFF.value -> DueAlertsMode.OFF
            DueAlertsMode.ON_WITH_SOUND.value -> DueAlertsMode.ON_WITH_SOUND
            else -> throw InvalidParameterException("invalid string: $dueAlertsWithTimeMode")
        }
    }

    fun resolveDueTimeAlertsMode(entry: CardSettings) = resolveTimeMode(entry)

    fun resolveDueDateAlertsMode(entry: CardSettings) = resolveWithoutTimeMode(entry)

    /**
     * Same resolution as resolveTimeMode, but over entry.marginTop and the without-time
     * preference.
     */
    fun resolveWithoutTimeMode(entry: CardSettings): DueAlertsMode {
        val dueAlertsWithoutTimeMode = entry.marginTop
        return when (if (dueAlertsWithoutTimeMode == DueAlertsMode.AUTO.value) defaultWithoutTimeMode(entry).value else dueAlertsWithoutTimeMode) {
            DueAlertsMode.AUTO.value -> DueAlertsMode.AUTO
            DueAlertsMode.ON.value -> DueAlertsMode.ON
            DueAlertsMode.OFF.value -> DueAlertsMode.OFF
            DueAlertsMode.ON_WITH_SOUND.value -> DueAlertsMode.ON_WITH_SOUND
            else -> throw InvalidParameterException("invalid string: $dueAlertsWithoutTimeMode")
        }
    }

    /**
     * With no stored preference, the fallback is NOTIFY_WITH_SOUND, while the without-time default
     * below uses plain NOTIFY.
     */
    fun defaultTimeMode(entry: CardSettings): DueAlertsMode {
        return if (entry is Board2)
            resolveTimeMode(entry.parentBoard)
        else
            modeFromValue(
                c_2.getString(
                    DueDateValues.DUE_DATE_WITH_TIME,
                    DueDateValues.NOTIFY_WITH_SOUND
            ))
    }

    fun defaultWithoutTimeMode(entry: CardSettings): DueAlertsMode {
        return if (entry is Board2)
            resolveWithoutTimeMode(entry.parentBoard)
        else modeFromValue(
            c_2.getString(
                DueDateValues.DUE_DATE_WITHOUT_TIME,
                DueDateValues.NOTIFY
            )
        )
    }

    /**
     * The realm!! throws if no Realm is available. A parent board in AUTO is accepted here without
     * reading the app preferences, so this set can be wider than what the resolve functions would
     * allow.
     */
    fun queryDueTasks(): RealmResults<TaskCard> {

        val realm = RealmProvider.getRealm()
        // Non-archived cards with a due date whose list or parent board alert modes allow alerts
        return realm!!.where(
            TaskCard::class.java
        )
            .greaterThan("dueDate", 0)
            .equalTo("archived", false)
            .beginGroup()
            .beginGroup()
            .`in`(
                "parentLists.dueAlertsWithTimeMode",
                arrayOf(
                    DueAlertsMode.ON.value,
                    DueAlertsMode.ON_WITH_SOUND.value
                )
            )
            .or()
            .beginGroup()
            .equalTo("parentLists.dueAlertsWithTimeMode", DueAlertsMode.AUTO.value)
            .`in`(
                "parentLists.parentBoards.dueAlertsWithTimeMode",
                arrayOf(
                    DueAlertsMode.AUTO.value,
                    DueAlertsMode.ON.value,
                    DueAlertsMode.ON_WITH_SOUND.value
                )
            )
            .endGroup()
            .endGroup()
            .or()
            .beginGroup()
            .`in`(
                "parentLists.dueAlertsWithoutTimeMode",
                arrayOf(
                    DueAlertsMode.ON.value,
                    DueAlertsMode.ON_WITH_SOUND.value
                )
            )
            .or()
            .beginGroup()
            .equalTo("parentLists.dueAlertsWithoutTimeMode", DueAlertsMode.AUTO.value)
            .`in`(
                "parentLists.parentBoards.dueAlertsWithoutTimeMode",
                arrayOf(
                    DueAlertsMode.AUTO.value,
                    DueAlertsMode.ON.value,
                    DueAlertsMode.ON_WITH_SOUND.value
                )
            )
            .endGroup()
            .endGroup()
            .endGroup()
            .findAll()
    }

    /**
     * The default argument keeps cards with any reminder or due time later than one second ago.
     * Every call cancels all "due_alerts" work before enqueuing, so callers must pass every card
     * that should still alert, or the alerts of the omitted cards are lost.
     */
    @JvmOverloads
    fun scheduleAlertWork(data: List<TaskCard> = queryDueTasks().filter { card ->
        val dueTimes = ArrayList(card.dueTimeNotifications)
        dueTimes.add(card.dueTime)
        val threshold = System.currentTimeMillis() - 1000
        dueTimes.any { dueDate -> dueDate > threshold }
    }) {
        val workManager = WorkManager.getInstance(App.getContext())
        workManager.cancelAllWorkByTag("due_alerts")
        val list = data.flatMap { card ->
            val time = DateTime(card.dueTime).withHourOfDay(0).withMinuteOfHour(0).millis
            // -1 stands for the due date itself
            (listOf(-1L) + card.dueTimeNotifications).filter {
                (if (it == -1L) time else it) > System.currentTimeMillis()
            }.map {
                // The due-date alert falls at hour 0, minute 0 of the due day in the default zone,
                // and keeps the seconds and milliseconds. Example: due 15:30:20 gives 00:00:20
                // that day, and it is dropped once past.
                val notificationTime = if (it == -1L) time else it
                val inputData = Data.Builder()
                        .putString("card_id", card.requireUuid())
                        .putLong("time", notificationTime)
                        .putBoolean("isDueDate", it == -1L)
                        .build()
                // The delay is clamped at zero because time passes between the filter check and
                // this line.
                val request =
                        OneTimeWorkRequest.Builder(ShowDueAlertWork::class.java)
                        .addTag("due_alerts")
                        .setInputData(inputData)
                        .setInitialDelay(
                            (notificationTime - System.currentTimeMillis()).coerceAtLeast(0L),
                            TimeUnit.MILLISECONDS
                        ).build()
                request
            }
        }
        // Skips the enqueue when nothing is in the future; earlier jobs have already been
        // cancelled either way.
        if (!list.isEmpty()) {
            workManager.enqueue(list)
        }
    }

    /**
     * Valid results are reused after their listeners are removed, so repeated calls never stack
     * duplicate listeners. Results that are missing or invalidated are queried again before the
     * listener is attached.
     */
    fun refreshTaskObserver() {
        if (realmResults != null) {
            if (realmResults!!.isValid()) {
                realmResults!!.removeAllChangeListeners()
            } else {
                realmResults = queryDueTasks()
            }
        } else {
            realmResults = queryDueTasks()
        }
        realmResults!!.addChangeListener(TaskCollectionListener.INSTANCE as io.realm.OrderedRealmCollectionChangeListener<RealmResults<TaskCard>>)
    }
}
