/*
 * Deletes each FileTree in turn and counts every deleteTree callback. While the dialog shows, it
 * posts a percentage to the lazily fetched progress views at most about every 300 ms. Whatever
 * happens, the pending dialog runnable is removed and the dialog dismissed. A true result alerts
 * success and runs callback on the main scope, false alerts failure, and an exception is only
 * logged.
 */
package org.garvedor.opsa.ui.core.components.mainlist.context

import android.os.Handler
import android.widget.ProgressBar
import android.widget.TextView
import app.attrs.*
import app.files.saf.FileLogger
import app.sorting.FileTree
import androidx.appcompat.app.AlertDialog as i_2
import kotlinx.coroutines.launch
import org.garvedor.dorronia.R
import org.garvedor.opsa.OpsaLib
import org.garvedor.opsa.ui.core.components.mainlist.MainlistView

fun deleteOperation(infos: List<FileTree>,
                  handler:Handler,
                  dialogRunnable:Runnable,
                  dialog:i_2,
                  mainlistView: MainlistView,
                  allowSu:Boolean,
                  tvProgress: Lazy<TextView>,
                  progressBar: Lazy<ProgressBar>,
                  callback: () -> Unit
) {
    // null when deleting failed with an exception
    val deleted: Boolean? = try {
        // Total work is directories plus files over all trees; with 2 directories and 8 files it
        // is 10, so 5 callbacks show 50%.
        val infoProgresses = infos.map { it.directoryCount + it.fileCount }.sum()
        var deletedCount =0L
        var updatedTime = System.currentTimeMillis()

        // all stops at the first tree whose deleteTree returns false, so later trees are not
        // touched and the result is false.
        infos.all { info ->
            info.deleteTree(allowSu) {
                deletedCount++
                val newTime = System.currentTimeMillis()
                if(dialog.isShowing) {
                    if ((newTime - updatedTime) > 300) {
                        OpsaLib.mainScope.launch {
                            val progress = (100 * deletedCount / infoProgresses).toInt()
                            tvProgress.value.text =
                                "${progress}%"
                            progressBar.value.progress =
                                progress
                            // The throttle clock only moves once the posted update runs, so
                            // several updates can be queued before it resets.
                            updatedTime = newTime
                        }
                    }
                }
            }
        }
    } catch (e: Exception) {
        e.printStackTrace()

        FileLogger.logError(
            "Failed to delete. reason: ${e.localizedMessage?: "unknown"}"
        )
        null
    }finally {
        handler.removeCallbacks(dialogRunnable)
        dialog.dismiss()
    }

    // A null result means the exception was already logged above, so no alert is shown.
    if (deleted != null) {
        if(deleted){
            FileLogger.alert(getString(mainlistView.opsa, R.string.deleted_successfully), 3)

            OpsaLib.mainScope.launch {
                callback()
            }
        }else{
            FileLogger.alert(getString(mainlistView.opsa, R.string.failed_delete))
        }
    }
}
