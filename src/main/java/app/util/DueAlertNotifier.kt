/*
 * Builds and posts the due-date notification for one task card. Tapping it opens CardFormActivity
 * for that card in a fresh task. A Dismiss action broadcasts to DismissBtnReceiver with the
 * notification's tag, id and the repeat job UUID. Sound is attached only in ON_WITH_SOUND mode.
 * The card id and alert time are stored in the notification extras. A fixed tag plus an id derived
 * from the card's UUID means a newer alert for the same card replaces the older one.
 */
package app.util

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.media.RingtoneManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import app.model3.TaskCard
import java.util.UUID
import org.garvedor.dorronia.App
import org.garvedor.dorronia.R
import org.garvedor.dorronia.activities.CardFormActivity
import org.garvedor.dorronia.notifications.DismissBtnReceiver
import org.garvedor.dorronia.settings.entries.BasePerEntryPreferenceFragment
import org.garvedor.dorronia.settings.global.DueDatePreferencesFragment

@Suppress("DEPRECATION")
object DueAlertNotifier {
    @JvmStatic
    fun show(context: Context, task: TaskCard, time: Long, dueAlertMode: BasePerEntryPreferenceFragment.DueAlertsMode, repeatJobUuid: UUID?) {
        val notificationManager = NotificationManagerCompat.from(context)
        // The same card always gets the same id, so notify at 394 replaces its earlier alert
        // instead of adding a second one.
        val notificationId = task.requireUuid().hashCode()
        val intent = CardFormActivity.createIntent(context, task.requireUuid())
        // CLEAR_TASK together with NEW_TASK starts the form in a new task and discards whatever
        // task was there before.
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
        var pendingFlags = PendingIntent.FLAG_UPDATE_CURRENT
        // From Android 12 (API 31) on, a PendingIntent must state whether it is mutable, so the
        // mutable flag is added there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) pendingFlags = pendingFlags or PendingIntent.FLAG_MUTABLE
        // With FLAG_UPDATE_CURRENT and a request code taken from the card, a later alert for the
        // same card updates this intent's extras. The broadcast at 364 uses the same code without
        // clashing, because activity and broadcast PendingIntents are kept apart.
        val pendingIntent = PendingIntent.getActivity(context, task.requireUuid().hashCode(), intent, pendingFlags)
        val title = task.displayTitle
        val text = task.description
        val dismissIntent = Intent(context, DismissBtnReceiver::class.java)
        // The tag and id here are the same values passed to notify, so together they identify this
        // exact notification.
        dismissIntent.putExtra("notification_tag", "org.garvedor.dorronia|due_alert|")
        dismissIntent.putExtra("notification_id", notificationId)
        dismissIntent.putExtra("repeat_job_uuid", repeatJobUuid)
        val dismissPendingIntent = PendingIntent.getBroadcast(context, task.requireUuid().hashCode(), dismissIntent, pendingFlags)
        // On Android 8 and later, a notification is only shown if a channel with this id already
        // exists.
        val notificationBuilder = NotificationCompat.Builder(context, "notificationChannelIdDueAlerts")
        notificationBuilder.setSmallIcon(R.drawable.ic_mini_due_date_24dp)
        notificationBuilder.setContentTitle(title)
        notificationBuilder.setContentText(text)
        notificationBuilder.setPriority(NotificationCompat.PRIORITY_DEFAULT)
        notificationBuilder.setContentIntent(pendingIntent)
        notificationBuilder.addAction(NotificationCompat.Action(R.drawable.ic_clear_24dp, App.getResourceString(R.string.dismiss), dismissPendingIntent))
        // Tapping does not remove the notification; it stays until something cancels it, such as
        // the Dismiss action.
        notificationBuilder.setAutoCancel(false)
        if (dueAlertMode == BasePerEntryPreferenceFragment.DueAlertsMode.ON_WITH_SOUND) {
            val rawRingtone = DueDatePreferencesFragment.getRingtone(task.parentList)
            // An empty stored ringtone means the system default notification sound; any other
            // value is parsed as a URI.
            if (rawRingtone.isEmpty()) {
                val notification = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
                notificationBuilder.setSound(notification)
            } else {
                val ringtone = Uri.parse(rawRingtone)
                notificationBuilder.setSound(ringtone)
            }
        }
        val extras = Bundle()
        extras.putString("card_id", task.requireUuid())
        extras.putLong("time", time)
        // The card id and time are merged into any extras the builder already has; if it has none,
        // a copy of the new bundle is set.
        val existingExtras = notificationBuilder.extras
        if (existingExtras == null) {
            val newExtras = Bundle(extras)
            notificationBuilder.setExtras(newExtras)
        } else {
            existingExtras.putAll(extras)
        }
        val notification = notificationBuilder.build()
        notificationManager.notify("org.garvedor.dorronia|due_alert|", notificationId, notification)
    }

}
