/*
 * On any received broadcast, starts sync-by-file if needed with an empty map, then schedules
 * due-alert work and clears stale notifications through the shared DueAlertManager.
 */
package org.garvedor.dorronia.sync.trigger

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import app.listeners.startSyncByFileIfNeeded
import app.notify.DueAlertManager
import java.util.LinkedHashMap

class BootBroadcastReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent?) {
        context.startSyncByFileIfNeeded(LinkedHashMap())

        DueAlertManager.instance.scheduleAlertWork()
        DueAlertManager.instance.cancelStaleNotifications()
    }
}
