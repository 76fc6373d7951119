/*
 * Keeps one SyncFileObserver per watched path for profiles that sync when a file changes. onCreate
 * loads the qualifying profiles, enters the foreground and watches each path, or posts a
 * StopServiceTask when none qualify. onStartCommand applies optional add and remove paths from the
 * intent extras, then re-reads the profiles to enter or leave the foreground state tracked by
 * isForeground. When a path's parent directory is missing, monitorFilePath stops its observer,
 * deactivates the matching profiles, turns off the auto-sync preference and posts a notification
 * instead of watching.
 */
package org.garvedor.dorronia.sync.trigger

import android.annotation.SuppressLint
import android.app.Notification
import android.app.PendingIntent
import android.app.Service
import android.content.Intent
import android.os.Build
import android.os.FileObserver
import android.os.Handler
import android.os.IBinder
import androidx.collection.ArrayMap
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import app.board.profile.Profile
import app.repository.ProfileRepository
import app.sync.trigger.DeactivateProfilesTransaction
import app.sync.trigger.StopServiceTask
import app.sync.trigger.SyncFileObserver
import com.pixplicity.easyprefs.library.Prefs
import io.realm.Realm
import org.garvedor.dorronia.App
import org.garvedor.dorronia.R
import org.garvedor.dorronia.ui.main.MainActivity
import java.io.File

/**
 * Watches the file paths that profiles sync by.
 */
class SyncByFileService : Service() {
    companion object {
        const val ZERO = 0

        /**
         * A profile qualifies only with a non-empty syncByFilePath and when it is a community
         * profile; an empty path never qualifies.
         */
        fun getSyncByFileProfiles(realm: Realm): List<Profile> {
            return ProfileRepository.getProfiles(realm)
                .filter { profile ->
                    val syncByFilePath = profile.syncByFilePath
                    syncByFilePath.isNotEmpty() && profile.isCommunityProfile
                }
        }
    }

    /**
     * Keyed by file path, so monitorFilePath can skip paths already watched and
     * disableMonitoringFilePath can find the observer to stop.
     */
    private val observers = ArrayMap<String, SyncFileObserver>()
    /**
     * Becomes true only after startForeground runs, which happens on API 26 and up; onStartCommand
     * reads it to avoid repeated start or stop calls.
     */
    private var isForeground = false

    override fun onCreate() {
        super.onCreate()

        val realm = Realm.getDefaultInstance()

        val syncProfiles = getSyncByFileProfiles(realm)

        if (syncProfiles.isNotEmpty()) {
            showForegroundNotification()

            for (profile in syncProfiles) {
                monitorFilePath(profile.syncByFilePath)
            }
        } else {
            // With no qualifying profile, stopping is posted to this thread's handler, so it runs
            // after onCreate returns.
            Handler().post(StopServiceTask(this))
        }

        realm.close()
    }

    @Suppress("DEPRECATION")
    @SuppressLint("ObsoleteSdkInt")
    private fun showForegroundNotification() {
        // Below API 26 the service never enters the foreground, so isForeground stays false there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val notificationBuilder = Notification.Builder(this, "notificationChannelIdSyncByFile")
            startForeground(1675, notificationBuilder.build())

            isForeground = true
        }
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        val addFilePath = intent?.extras?.getString("add_file_path")
        val removeFilePath = intent?.extras?.getString("remove_file_path")

        // Removal runs before addition, so an intent carrying the same path in both extras ends
        // with that path watched.
        if (removeFilePath != null) {
            disableMonitoringFilePath(removeFilePath, force = false)
        }

        if (addFilePath != null) {
            monitorFilePath(addFilePath)
        }

        val realm = Realm.getDefaultInstance()

        val syncProfiles = getSyncByFileProfiles(realm)

        // The list is re-read after the extras are applied. An empty list drops the foreground
        // state and its notification; a non-empty list restores it when it is absent.
        if (syncProfiles.isEmpty()) {
            if (isForeground && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                stopForeground(true)
                isForeground = false
            }
        } else if (!isForeground) {
            showForegroundNotification()
        }

        realm.close()

        return super.onStartCommand(intent, flags, startId)
    }

    /**
     * Monitors modifications in the specified file path.
     */
    fun monitorFilePath(filePath: String) {
        val file = File(filePath)
        val fileDirectory = file.parentFile
        // Only the parent directory is checked, so a missing file inside an existing directory is
        // still watched.
        val isFileDirectoryExits = fileDirectory.exists()

        if (!isFileDirectoryExits) {
            // Forced removal stops any observer for this path, even if profiles still use it.
            disableMonitoringFilePath(filePath, force = true)

            val realm = Realm.getDefaultInstance()

            // Only enabled profiles whose path equals this one exactly are deactivated.
            val matchingProfiles = realm.where(Profile::class.java)
                .equalTo("isSyncByFileEnabled", true)
                .equalTo("syncByFilePath", filePath)
                .findAll()

            realm.executeTransaction(DeactivateProfilesTransaction(matchingProfiles))
            realm.close()

            // The global preference is switched off too, not just the matched profiles.
            Prefs.putBoolean(
                "profile_enable_auto_sync_by_file_changing",
                false
            )

            val message = "Path: $filePath inaccessible.\nAuto-Sync by file was disabled."

            val notificationManager = NotificationManagerCompat.from(this)

            val pendingIntent = PendingIntent.getActivity(
                this,
                0,
                Intent(
                    this,
                    MainActivity::class.java
                ).apply {
                    flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                },
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    PendingIntent.FLAG_MUTABLE
                } else {
                    0
                }
            )

            @Suppress("DEPRECATION")
            val notificationBuilder = NotificationCompat.Builder(this, "notificationChannelIdAutoSync")
                .setSmallIcon(R.drawable.ic_sync_24dp)
                .setContentTitle(App.f(R.string.auto_sync_faild))
                .setStyle(NotificationCompat.BigTextStyle().bigText(message))
                .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                .setContentIntent(pendingIntent)
                .setAutoCancel(true)

            // The fixed id 1 makes a later inaccessible path replace this notification rather than
            // add a second one.
            notificationManager.notify(1, notificationBuilder.build())

            val errorMessage = "Throw directory is not exist: " + fileDirectory.absolutePath
            println(errorMessage)

        } else {
            // Returning early keeps a second observer from being created for the same path.
            if (observers.containsKey(filePath)) {
                println( "monitorFilePath")
                return
            }

            // ALL_EVENTS passes every file event on this path to the observer, which also receives
            // this service.
            val fileObserver = SyncFileObserver(filePath, FileObserver.ALL_EVENTS, this)
            fileObserver.startWatching()

            observers[filePath] = fileObserver

            val logMessage = "monitorFilePath: $filePath"
            println(logMessage)
        }
    }

    /**
     * With force false, the observer is stopped only when no enabled profile still syncs by this
     * path; otherwise those profiles are logged and the watch stays.
     */
    fun disableMonitoringFilePath(filePath: String, force: Boolean) {
        val realm = Realm.getDefaultInstance()

        // lazy keeps the query from running when force is true, because the || short-circuits
        // before profiles is read.
        val profiles by lazy {
            realm.where(Profile::class.java)
                .equalTo("isSyncByFileEnabled", true)
                .equalTo("syncByFilePath", filePath)
                .findAll()
        }

        if (force || profiles.isEmpty()) {
            val fileObserver = observers.remove(filePath)
            fileObserver?.stopWatching()

            val logMessage = "disableMonitoringFilePath: $filePath, force: $force"
            println(logMessage)

        } else {
            for (iProfile in profiles) {
                val logMessage = "Profile \"${iProfile.name}.syncByPath = ${iProfile.syncByFilePath}"
                println(logMessage)
            }

            println( "disableMonitoringFilePath")
        }

        realm.close()
    }

    /**
     * Binding is not supported, so the service is used only through start commands.
     */
    override fun onBind(intent: Intent?): IBinder? {
        return null
    }
}
