package org.garvedor.opsa.ui.core.components.mainlist.context

import android.os.Handler
import android.os.Looper
import androidx.appcompat.app.AlertDialog
import app.attrs.dialogTheme
import app.openwith.DialogShowRunnable
import app.sorting.FileTree
import java.io.File
import kotlinx.coroutines.launch
import org.garvedor.dorronia.R
import org.garvedor.opsa.OpsaLib
import org.garvedor.opsa.ui.core.components.mainlist.MainlistView

/**
 * The progress dialog of a long file operation; it is shown only when the operation takes longer
 * than [PROGRESS_DELAY] ms.
 */
private fun progressDialog(view: MainlistView): AlertDialog =
    AlertDialog.Builder(view.context, dialogTheme(view.builder.locale))
        .setView(R.layout.layout_dlg_progress)
        .setCancelable(false)
        .create()

private const val PROGRESS_DELAY = 500L

/**
 * Deletes the trees of [infos] in the background (as root when [allowSu]); [callback] runs after a
 * successful delete.
 */
fun operateDeleting(view: MainlistView, infos: List<FileTree>, allowSu: Boolean, callback: () -> Unit) {
    val dialog = progressDialog(view)
    val handler = Handler(Looper.getMainLooper())
    val showDialog = DialogShowRunnable(dialog)
    handler.postDelayed(showDialog, PROGRESS_DELAY)
    OpsaLib.ioScope.launch {
        deleteOperation(infos, handler, showDialog, dialog, view, allowSu, lazy(DeleteProgressText(dialog)), lazy(DeleteProgressBar(dialog)), callback)
    }
}

/**
 * Copies [src] to [dest] in the background; [callback] runs after a successful copy.
 */
fun operateDuplicating(view: MainlistView, src: File, dest: File, callback: () -> Unit) {
    val dialog = progressDialog(view)
    val handler = Handler(Looper.getMainLooper())
    val showDialog = DialogShowRunnable(dialog)
    handler.postDelayed(showDialog, PROGRESS_DELAY)
    OpsaLib.ioScope.launch {
        duplicateOperation(src, view, dest, dialog, handler, showDialog, lazy(DuplicateProgressText(dialog)), lazy(DuplicateProgressBar(dialog)), callback)
    }
}
