/*
 * Copies src to dest with the root-aware reader and writer, 1024 bytes at a time. While the dialog
 * is open it posts a throttled percentage of src.length() to the progress views. Any exception
 * alerts the failure text with the error message. Afterwards both streams are closed separately
 * and the dialog is dismissed with its runnable removed. Only a finished copy alerts success and
 * runs callback on the main scope.
 */
package org.garvedor.opsa.ui.core.components.mainlist.context

import app.attrs.isRootEnabled
import android.os.Handler
import android.widget.ProgressBar
import android.widget.TextView
import app.attrs.*
import app.files.saf.FileLogger
import app.files.saf.RootFileAccess
import app.sorting.PositionTrackingInputStream
import app.sorting.RandomAccessFileOutputStream
import androidx.appcompat.app.AlertDialog as i_2
import kotlinx.coroutines.launch
import org.garvedor.dorronia.R
import org.garvedor.opsa.OpsaLib
import org.garvedor.opsa.ui.core.components.mainlist.MainlistView
import java.io.File
import java.io.IOException

fun duplicateOperation(
    src: File,
    view: MainlistView,
    dest: File,
    dialog: i_2,
    handler :Handler,
    dialogRunnable :Runnable,
    tvProgress: Lazy<TextView>,
    progressBar: Lazy<ProgressBar>,
    callback: () -> Unit,
){
    var duplicated = false

    var writer: RandomAccessFileOutputStream? = null
    var reader: PositionTrackingInputStream? = null

    try {
        // Both streams follow the view's root setting; if opening the writer throws, the already
        // open reader is still closed in finally.
        reader = RootFileAccess.openRootReader(src, isRootEnabled(view.opsa))
        writer = RootFileAccess.openRootWriter(dest, isRootEnabled(view.opsa))

        var writtenBytesCount: Long = 0
        val totalBytes = src.length()
        val buffer = ByteArray(1024)
        var bytesRead: Int

        var updatedTime = System.currentTimeMillis()
        // bytesRead is taken from each read, so only the filled part of the buffer is written.
        while (reader.read(buffer).also { bytesRead = it } != -1) {
            writer.write(buffer, 0, bytesRead)
            writtenBytesCount += bytesRead

            val newTime = System.currentTimeMillis()

            if(dialog.isShowing) {
                if ((newTime - updatedTime) > 300) {
                    OpsaLib.mainScope.launch {
                        // The total is read from src.length() before copying; 3000 of 12000 bytes
                        // gives 25.
                        val progress = ((writtenBytesCount * 100) / totalBytes).toInt()
                        tvProgress.value.text =
                            "${progress}%"
                        progressBar.value.progress =
                            progress
                        // The throttle clock resets only when the posted update runs on the main
                        // scope.
                        updatedTime = newTime
                    }
                }
            }
        }
        duplicated = true
    } catch(
        e: Exception
    ) {
        e.printStackTrace()

        FileLogger.alert(
            "${getString(view.opsa, R.string.failed_duplicate)}${e.localizedMessage?: getString(view.opsa, R.string.unknown)}"
        )
    } finally {
        // Each close has its own try, so a failing writer close still lets the reader close.
        try {
            writer?.close()
        } catch (e: IOException) {
            e.printStackTrace()
        }
        try {
            reader?.close()
        } catch (e: IOException) {
            e.printStackTrace()
        }

        dialog.dismiss()
        handler.removeCallbacks(dialogRunnable)
    }

    // After a failure, callback does not run; the error alert was already shown in the catch
    // block.
    if(duplicated) {
        FileLogger.alert(
            getString(view.opsa, R.string.duplicated_successfully),
            3
        )
        OpsaLib.mainScope.launch {
            callback()
        }
    }
}
