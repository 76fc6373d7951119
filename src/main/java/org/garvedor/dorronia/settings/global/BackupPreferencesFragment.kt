/*
 * Runs the backup settings screen. It shows the backup schedule, the newest and oldest backup
 * times and the chosen folder, starts a backup on request, and lets the user pick a new folder
 * through the system document-tree picker. Summaries come from updateBackupsSummary and
 * updateBackupPathSummary, which run on resume, on backup done or failed callbacks, and on changes
 * to related preferences. onResume rebuilds the screen, then registers this fragment and
 * BackupManager as preference listeners and this fragment as a backup listener. onPause removes
 * all three, so these callbacks only arrive while the screen is resumed.
 */
package org.garvedor.dorronia.settings.global

import android.app.Activity
import android.content.Intent
import android.content.SharedPreferences
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.provider.DocumentsContract
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import androidx.core.net.toFile
import androidx.documentfile.provider.DocumentFile
import androidx.preference.EditTextPreference
import androidx.preference.Preference
import androidx.work.WorkManager
import app.backup.AppPreferences
import app.files.saf.UriPaths
import app.sort.LogTags
import app.tasks.listeners.BackupActions
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import org.garvedor.dorronia.App
import org.garvedor.dorronia.R
import org.garvedor.dorronia.activities.HelpActivity
import org.garvedor.dorronia.manager.backup.BackupManager

class BackupPreferencesFragment : BasePreferencesFragment(), SharedPreferences.OnSharedPreferenceChangeListener, BackupManager.BackupListener {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Needed for onCreateOptionsMenu to be called, so that the help menu appears.
        setHasOptionsMenu(true)
    }

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        addPreferencesFromResource(R.xml.backup_preferences)
    }

    override fun onBackupFailed(failReason: BackupManager.FailReason) {
        // Refreshes the summary after a failed backup, and the fail reason itself is not
        // displayed.
        updateBackupsSummary()
    }

    override fun onPreferenceTreeClick(preference: Preference): Boolean {
        when (preference.key) {
            "create_backup" -> BackupActions.createBackup()
            "preference_backup_path" -> {
                val pickerInitialUri: Uri = LogTags.getBackupFolder()

                val intent: Intent = Intent(Intent.ACTION_OPEN_DOCUMENT_TREE)
                    .addFlags(Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION)

                // The current backup folder seeds the picker's start location, an extra the
                // platform accepts only from API 26 (O) on.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    intent.putExtra(DocumentsContract.EXTRA_INITIAL_URI, pickerInitialUri)
                }
                // Request code 8001 is matched in onActivityResult, which stores the chosen
                // folder.
                startActivityForResult(intent, 8001)
            }
            else -> return super.onPreferenceTreeClick(preference)
        }
        return true
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.menu_backup, menu)
    }

    fun updateBackupsSummary() {
        val backupCategory: Preference = findPreference<Preference>("backups_activity")!!
        // Queries the unique work named "backup", and get() waits for the future's result on the
        // calling thread.
        val activeJobFuture = WorkManager.getInstance(App.getContext()).getWorkInfosForUniqueWork("backup")
        // A backup counts as running while any of its work is not finished yet
        val backupIsRunning: Boolean = activeJobFuture.get().any { !it.state.isFinished }
        var schedule: Long = com.pixplicity.easyprefs.library.Prefs.getPreferences().getLong("next_backup_time", 0L)
        // For example, running work with next_backup_time set to a future millisecond value prints
        // that time as HH:mm. A stored value of -1 prints the failure text. No running work, or a
        // value of 0, prints the not-scheduled text.
        val backupStatus: String = when {
            backupIsRunning && schedule > 0 -> timeFormat.format(Date(schedule))
            schedule == -1L -> App.getResourceString(R.string.last_backup_failed)
            else -> App.getResourceString(R.string.backup_not_scheduled)
        }
        // minTs and maxTs start at sentinels, so an empty folder leaves them unchanged. Each
        // listed backup's last-modified time then narrows them, and the schedule variable is
        // reused to hold that time.
        var minTs: Long = Long.MAX_VALUE
        var maxTs: Long = 0
        val folder = LogTags.getBackupFolder()
        // A folder URI with the file scheme is listed as plain files and any other scheme as
        // document files. The when below reads lastModified from either type and treats anything
        // else as 0.
        val backupIterator: List<Any> = if (folder.scheme == "file") LogTags.getBackupFiles() else LogTags.getBackupDocuments()
        for (file: Any in backupIterator) {
            schedule = when (file) {
                is File -> file.lastModified()
                is DocumentFile -> file.lastModified()
                else -> 0
            }
            if (schedule < minTs) {
                minTs = schedule
            }
            if (schedule > maxTs) {
                maxTs = schedule
            }
        }
        // With no backups, both labels fall back to backup_missed. With a single backup at time T,
        // newest and oldest both show T.
        val oldestBackup: String = if (minTs != Long.MAX_VALUE) dateTimeFormat.format(Date(minTs)) else getString(R.string.backup_missed)
        val newestBackup: String = if (maxTs != 0L) dateTimeFormat.format(Date(maxTs)) else getString(R.string.backup_missed)
        backupCategory.summary = getString(R.string.backups_summary, backupStatus, newestBackup, oldestBackup)
    }

    fun updateBackupPathSummary() {
        val backupPathPreference: Preference = findPreference<Preference>("preference_backup_path")!!
        val rootUri = LogTags.getBackupFolder()
        val context = requireActivity()
        // File-scheme folders show their absolute path. Tree URIs are turned into a document URI
        // for the tree's root so its path can be looked up.
        val pathSummary: String = if (rootUri.scheme == "file") {
            rootUri.toFile().absolutePath
        } else {
            val docUri = DocumentsContract.buildDocumentUriUsingTree(rootUri, DocumentsContract.getTreeDocumentId(rootUri))

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                try {
                    val path = DocumentsContract.findDocumentPath(context.getContentResolver(), docUri)

                    // Uses the first document id of the resolved path. A null path or an empty
                    // list falls back to the raw tree URI string, and so does any exception.
                    path?.path?.let {
                        it.firstOrNull()
                    } ?: rootUri.toString()
                } catch (ex: Exception) {
                    ex.printStackTrace()
                    rootUri.toString()
                }
            } else {
                rootUri.toString()
            }
        }
        backupPathPreference.summary = pathSummary
    }

    override fun onBackupDone() {
        updateBackupsSummary()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId != R.id.menuHelp) {
            return false
        }
        startActivity(HelpActivity.createIntent(requireActivity(), HelpActivity.HelpPage.SYNC, null))
        return true
    }

    override fun onPause() {
        // Both preference listeners and the backup listener are removed before the base pause, so
        // no callback reaches this fragment after it stops being resumed.
        preferenceManager.sharedPreferences!!.unregisterOnSharedPreferenceChangeListener(BackupManager)
        preferenceManager.sharedPreferences!!.unregisterOnSharedPreferenceChangeListener(this)
        BackupManager.removeListener(this)
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        // Reload the screen so that it is built from scratch on every return
        preferenceScreen.removeAll()
        addPreferencesFromResource(R.xml.backup_preferences)
        // The freshly inflated preferences carry only their XML summaries, so both summaries are
        // recomputed right after the rebuild.
        updateBackupsSummary()
        updateBackupPathSummary()
        requireActivity().setTitle(R.string.pref_backups)
        preferenceManager.sharedPreferences!!.registerOnSharedPreferenceChangeListener(BackupManager)
        preferenceManager.sharedPreferences!!.registerOnSharedPreferenceChangeListener(this)
        BackupManager.addListener(this)
    }

    override fun onSharedPreferenceChanged(sharedPreferences: SharedPreferences, key: String) {
        when (key) {
            "preference_author" -> {
                val authorName: String? = sharedPreferences.getString(key, "")
                // A blank author name is replaced by the stored device owner name, both in the
                // preference store and in the EditTextPreference so its dialog shows the new text.
                // A null value is left alone.
                if (authorName != null && authorName.isBlank()) {
                    val deviceOwner = AppPreferences.getString("device_owner_name")
                    com.pixplicity.easyprefs.library.Prefs.putString(key, deviceOwner)
                    findPreference<EditTextPreference>(key)!!.text = deviceOwner
                }
            }
            "preference_backup" -> {
                // Posting to a Handler on the current thread runs the refresh after this change
                // notification returns, rather than inside it.
                Handler().post { updateBackupsSummary() }
            }
            "preference_backup_path" -> {
                // A new folder changes both which backups are listed and the path shown, so both
                // summaries are refreshed.
                updateBackupsSummary()
                updateBackupPathSummary()
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == 8001 && resultCode == Activity.RESULT_OK) {
            // A RESULT_OK from the tree picker is expected to carry a URI, and the assertions
            // throw when it does not.
            val uri: Uri = data!!.data!!

            val flags: Int = Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION
            // Persisting the read and write grants keeps access to the picked folder across app
            // restarts.
            requireActivity().getContentResolver().takePersistableUriPermission(uri, flags)

            // Tree URIs are stored in their string form, and other URIs as a path resolved by
            // UriPaths.
            com.pixplicity.easyprefs.library.Prefs.putString("preference_backup_path", if (DocumentsContract.isTreeUri(uri)) uri.toString() else UriPaths.getPath(requireContext(), uri))
            return
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    companion object {
        /**
         * timeFormat renders the next scheduled run, and dateTimeFormat renders the newest and
         * oldest backup times. Both use the default locale.
         */
        private val timeFormat: SimpleDateFormat = SimpleDateFormat("HH:mm")

        internal val dateTimeFormat: SimpleDateFormat = SimpleDateFormat("d MMMM, HH:mm")
    }
}
