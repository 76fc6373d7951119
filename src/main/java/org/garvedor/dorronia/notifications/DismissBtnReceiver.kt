/*
 * Handles the dismiss action of a due alert notification. It cancels the notification identified
 * by the tag and id in the intent extras. When the intent also carries a work UUID, it cancels
 * that WorkManager request so the alert is not shown again. Below API level M it does nothing.
 */
package org.garvedor.dorronia.notifications

import android.app.NotificationManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Build
import androidx.work.WorkManager
import org.garvedor.dorronia.App
import java.util.UUID

class DismissBtnReceiver : BroadcastReceiver() {
    
    override fun onReceive(context: Context, intent: Intent) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) return

        // A missing id extra gives -1. The tag extra is required, and a missing tag fails with a
        // NullPointerException.
        val notificationId = intent.getIntExtra(NOTIFICATION_ID, -1)
        val notificationTag = intent.getStringExtra(NOTIFICATION_TAG)!!
        // This extra is optional. When it is absent the value is null and no work is cancelled
        // below.
        val workUuid = intent.getSerializableExtra(REPEAT_JOB_UUID)
        (App.instance.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).cancel(notificationTag, notificationId)

        if (workUuid != null) {
            //stop the automatically repeat work
            workUuid as UUID
            WorkManager.getInstance(App.instance).cancelWorkById(workUuid)
        }
    }

    companion object {
        /** The extra keys, as DueAlertNotifier writes them. */
        const val NOTIFICATION_TAG = "notification_tag"
        const val NOTIFICATION_ID = "notification_id"
        const val REPEAT_JOB_UUID = "repeat_job_uuid"
    }
}
