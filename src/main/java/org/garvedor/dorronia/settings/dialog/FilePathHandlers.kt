/*
 * Connects the picker's actions back to FilePathPreferenceDialog. reset closes it as Cancel would,
 * and open stores the first chosen Uri and closes it as OK would. canOpen accepts every selection.
 */
package org.garvedor.dorronia.settings.dialog

import android.content.DialogInterface
import android.net.Uri
import app.preview.api.UriActionHandler

class FilePathHandlers(private val dialog: FilePathPreferenceDialog) : UriActionHandler {

    override fun reset() {
        dialog.onClick(dialog.dialog, DialogInterface.BUTTON_NEGATIVE)
        dialog.dismiss()
    }

    override fun open(
        selectedItems: List<Uri>,
        nameWithoutExtension: String?,
        fileExtension: String?,
        fileEditMode: Boolean?
    ) {
        dialog.onClick(dialog.dialog, DialogInterface.BUTTON_POSITIVE)
        // This must be set before dismiss(), since the close handling reads selectedUri.
        dialog.selectedUri = selectedItems.firstOrNull()
        dialog.dismiss()
    }

    override fun canOpen(
        selectedItems: List<Uri>,
        nameWithoutExtension: String?,
        fileExtension: String?,
        fileEditMode: Boolean?
    ) = true
}
