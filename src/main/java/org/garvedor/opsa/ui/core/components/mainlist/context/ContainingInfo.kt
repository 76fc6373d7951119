/*
 * Builds a FileTree for each entry to be deleted and sums their directory and file counts. On the
 * main scope it then shows those totals and enables the dialog's positive button, which submits
 * the same trees through a DialogSubmitListener. If the dialog was closed first, nothing is
 * updated and the button stays as it was.
 */
package org.garvedor.opsa.ui.core.components.mainlist.context

import android.widget.TextView
import app.sorting.FileTree
import app.openwith.DialogSubmitListener
import androidx.appcompat.app.AlertDialog
import kotlinx.coroutines.launch
import org.garvedor.opsa.OpsaLib
import org.garvedor.opsa.model.Entry

fun showContainingInfo(
    entriesToDelete: List<Entry>,
    allowSu: Boolean,
    dialog: AlertDialog,
    infoText: TextView,
    onSubmit: (AlertDialog, List<FileTree>) -> Unit,
    submitDialog: AlertDialog
){
    val infos = entriesToDelete.map { FileTree(it.file, allowSu) }

    val dirCount = infos.map { it.directoryCount }.sum()
    val fileCount = infos.map { it.fileCount }.sum()
    // The counting above runs on the caller's thread; only the view changes go through the main
    // scope.
    OpsaLib.mainScope.launch {
        if (dialog.isShowing) {
            infoText.text = "folder: " + dirCount + "\n" +
                    "file: " + fileCount
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).run {
                isEnabled = true
                setOnClickListener(
                    DialogSubmitListener(
                        onSubmit,
                        submitDialog,
                        infos
                    )
                )
            }
        }
    }
}
