/*
 * Receives backup and sync callbacks for any screen built on it and turns them into dialogs and a
 * share intent. Listeners are added in onResume and removed in onPause, so callbacks arrive only
 * while the activity is in the foreground. A single SyncInProgressDialog is created when a sync
 * starts or when a running sync is found on resume. Item callbacks update it, and onCancel or
 * onPause dismiss it. Permission and activity results are also passed on to the fragment that
 * provides a layout.
 */
package app.listeners

import android.Manifest
import android.content.Intent
import android.os.Build
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.FileProvider
import l.c.a.q.model.Folder
import app.sync.model.BoardEntry
import app.sync.SyncManager
import app.sync.BoardSyncCallback as SyncListener
import app.tasks.listeners.BackupActions
import app.ui.datetime.callback.LayoutProvider
import java.io.File
import org.garvedor.dorronia.App
import org.garvedor.dorronia.R
import org.garvedor.dorronia.dialog.SyncInProgressDialog
import org.garvedor.dorronia.manager.backup.BackupManager
import org.garvedor.dorronia.manager.backup.BackupManager.FailReason
import pub.devrel.easypermissions.helper.PermissionHelper
import app.attrs.*

abstract class StorageActivity : AppCompatActivity(), BackupManager.BackupListener, SyncListener {
	// Set by onSyncStarted, or by onResume while the dispatcher runs, and nulled by onCancel and
	// onPause. onItemStarted and clearSyncBoard use !! on it, so they expect a dialog to exist.
	var syncDialog: SyncInProgressDialog? = null

    // The progress count fills the format argument; for example, 3 puts 3 into the synced-count
    // text, which is passed to showAlertDialog with the sync_was_canceled title.
    override fun onProgress(progress: Int) {
        val message = getString(R.string.sync_boards_synced_count_format, progress)
        showAlertDialog(R.string.sync_was_canceled, message)
    }

    // Routes through clearSyncBoard so that subclasses can react to each committed board.
    override fun onItemSynced(entry: BoardEntry, position: Int, itemCount: Int) {
		clearSyncBoard(entry as BoardEntry)
	}

    // Returning early on a destroyed activity skips both the dismissal and the share intent. The
    // share flag is reset before the intent is built, so one setting of the flag yields at most
    // one share.
    override fun onCancel() {
        if (this.isDestroyed)
            return
        if (syncDialog != null) {
            syncDialog!!.dismiss()
        }

        syncDialog = null

        // 如使用了安卓分享，则发送分享文件
        if (SyncManager.androidShareUsed) {
            SyncManager.androidShareUsed = false
            // The path is built by plain concatenation, so dataPath must end with a separator.
            // The authority must match a declared FileProvider, or getUriForFile throws
            // IllegalArgumentException.
            val sendIntent =
                    Intent()
                            .setAction(Intent.ACTION_SEND)
                            .putExtra(Intent.EXTRA_SUBJECT, "Here are some files.")
                            .setType("application/octet-stream")
                            .putExtra(
                                    Intent.EXTRA_STREAM,
                                    FileProvider.getUriForFile(
                                            this,
                                            "org.garvedor.dorronia.fileprovider",
                                            File(
                                                    App.getInstance().dataPath +
                                                            "boards_to_share/board.dorronia"
                                            )
                                    )
                            )
            // createChooser makes the system show a picker even when a default handler for the
            // type exists.
            startActivity(Intent.createChooser(sendIntent, "Send file via..."))
        }
    }

    override fun onBackupFailed(reason: BackupManager.FailReason) {
        if (reason === BackupManager.FailReason.HAVE_NOT_PERMISSION) {
            // On API 30 and above this branch always runs. Below that, it runs only while
            // WRITE_EXTERNAL_STORAGE is missing; if the permission is held, nothing is shown.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R || !hasPermissions(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                val message = failReasonMessage(reason)
                val permissionRequired = Manifest.permission.WRITE_EXTERNAL_STORAGE
                // True only below API 30 when a rationale should be shown. For example, on API 33
                // it is false, so the settings dialog appears. On API 28, after an earlier denial,
                // it is true, so the request path runs.
                val permissionGranted: Boolean =
                        Build.VERSION.SDK_INT < Build.VERSION_CODES.R &&
                                PermissionHelper.newInstance(this).shouldShowRequestPermissionRationale(permissionRequired)
                if (permissionGranted) {
                    // request the storage permission, with a rationale where needed
                    val perms = arrayOf(permissionRequired)
                    val helper = PermissionHelper.newInstance(this)
                    val positiveText = helper.context.getString(android.R.string.ok)
                    val negativeText = helper.context.getString(android.R.string.cancel)
                    // The request is made only when the permission is still missing; otherwise
                    // control drops to the synthetic result below.
                    if (!hasPermissions(helper.context, *perms)) {
                        var showRationale = false
                        for (perm in perms) {
                            if (helper.shouldShowRequestPermissionRationale(perm)) {
                                showRationale = true
                                break
                            }
                        }
                        if (showRationale) {
                            // 256 is the request code on every path here, so the eventual result
                            // returns through onRequestPermissionsResult under the same code.
                            helper.showRequestPermissionRationale(message, positiveText, negativeText, -1, 256, *perms)
                            return
                        }
                        helper.directRequestPermissions(256, *perms)
                        return
                    }
                    // report every permission as granted
                    val grantResults = IntArray(perms.size)
                    onPermissionsResult(256, perms, grantResults, helper.host)
                } else {
                    showAlertDialog(
                            R.string.error,
                            message,
                            ManageStorageClickListener(this),
                            R.string.open_settings_to_provide_storage_permission
                    )
                }
            }
        } else {
            // Every reason other than a missing permission ends here, with a dialog whose only
            // button is Cancel.
            val message = failReasonMessage(reason)
            AlertDialog.Builder(this)
                .setTitle(R.string.backup_failed_dialog_title)
                .setMessage(message)
                .setNegativeButton(android.R.string.cancel, DismissListener())
                .show()
        }
    }

    override fun onBackupDone() {}

    override fun onItemFailed(entry: BoardEntry, reason: String) {
        // The message joins the entry's title attribute and the reason; for example, "Work" and
        // "timeout" give "Work: timeout".
        showErrorDialog("${(entry as BoardEntry).getAttribute("title")}: $reason")
    }

    override fun onItemStarted(entry: BoardEntry) {
        // The dialog shows the board title of the item now being synced.
        syncDialog!!.updateMessage((entry as BoardEntry).baseEntry.title)
    }

    override fun onSyncStarted() {
        syncDialog = SyncInProgressDialog()
        // A fresh dialog is made for each sync start, shown without a tag.
        syncDialog!!.show(supportFragmentManager, null)
    }

    public override fun onRequestPermissionsResult(
            requestCode: Int,
            permissions: Array<String>,
            grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        // Recipients are this activity, BackupActions, and then the current fragment when there is
        // one, in that order.
        val recipients: MutableList<Any?> = mutableListOf(this, BackupActions)
        // 让当前片段也有机会处理权限获取结果
        val topFragment = supportFragmentManager.findFragmentById(R.id.fragment)
        if (topFragment != null) recipients.add(topFragment)
        onPermissionsResult(requestCode, permissions, grantResults, *recipients.filterNotNull().toTypedArray())

        // 将权限获取结果转发给 OpsaLayout
        val ls = supportFragmentManager.fragments.filterIsInstance<LayoutProvider>().firstOrNull()?.layout
        // Only the first fragment that is a LayoutProvider receives the raw callback, and only
        // when its layout is non-null.
        ls?.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    override fun onResume() {
        super.onResume()
        BackupManager.getInstance().addListener(this)
        SyncManager.addListener(this)

        // When a sync is already running, the dialog is recreated so that progress is still shown
        // after returning.
        if (SyncManager.dispatcher.isRunning) {
            syncDialog = SyncInProgressDialog()
            syncDialog!!.show(supportFragmentManager, null)
        }
    }

    override fun onPause() {
        SyncManager.removeListener(this)
        BackupManager.getInstance().removeListener(this)
        // The dialog is dismissed here only while a sync is running. Otherwise the field is left
        // as it is.
        if (SyncManager.dispatcher.isRunning) {
            if (syncDialog != null) syncDialog!!.dismiss()
            syncDialog = null
        }

        super.onPause()
    }

    public override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // 取第一个提供 OpsaLayout 的片段
        val ls =
                supportFragmentManager.fragments.filterIsInstance<LayoutProvider>().firstOrNull()?.layout

        if (ls != null) {
            // As with permission results, only the first LayoutProvider's layout gets the result.
            ls.onActivityResult(
                    requestCode,
                    resultCode,
                    data,
            )
        }
    }

    // The base version ignores the board and clears the dialog's message by passing null.
    open fun clearSyncBoard(committedBoard: BoardEntry) {
        syncDialog!!.updateMessage(null)
    }

    companion object {
        @JvmStatic
        fun failReasonMessage(reason: BackupManager.FailReason): String {
            val reasonTextCode =
                    when (reason) {
                        FailReason.HAVE_NOT_PERMISSION ->
                                R.string.backup_failed_reason_storage_no_permission
                        FailReason.DESTINATION_STORAGE_INACCESSIBLE ->
                                R.string.backup_failed_reason_storage_inaccessible
                        FailReason.DATABASE_INACCESSIBLE ->
                                R.string.backup_failed_reason_storage_no_enough_database_inaccessible
                        FailReason.NO_ENOUGH_SPACE ->
                                R.string.backup_failed_reason_storage_no_enough_space
                        FailReason.UNKNOWN_PROBLEM ->
                                R.string.backup_failed_reason_storage_unknown_problem
                        FailReason.ALREADY_EXIST -> R.string.backup_failed_reason_already_exist
                    }

            val reasonText = App.getInstance().getString(reasonTextCode)
            return App.getInstance().getString(R.string.backup_failed_dialog_message, reasonText)
        }
    }
}
