package app.openwith

import android.content.DialogInterface
import android.view.View
import androidx.appcompat.app.AlertDialog
import app.sorting.FileTree
import org.garvedor.opsa.model.Entry
import org.garvedor.opsa.ui.core.common.OpsaMRUInput

/**
 * Fills the name input with the entry's name (its base name selected) when the dialog shows.
 */
class SelectNameOnShowListener(private val entry: Entry?, private val nameInput: OpsaMRUInput) : DialogInterface.OnShowListener {
    override fun onShow(dialog: DialogInterface?) {
        if (entry == null) {
            nameInput.fillInput("", requestFocus = true)
        } else {
            nameInput.fillInput(entry.name, 0..entry.nameWithoutExtension.length, requestFocus = true)
        }
    }
}

/**
 * The positive button of the name dialog: submits the typed name (a folder when the dialog offers
 * both).
 */
class ConfirmAsNonDefaultListener(
    private val onSubmit: (AlertDialog, OpsaMRUInput, Boolean) -> Unit,
    private val dialog: AlertDialog,
    private val nameInput: OpsaMRUInput,
) : View.OnClickListener {
    override fun onClick(v: View) = onSubmit(dialog, nameInput, false)
}

/**
 * The neutral button of the name dialog: submits the typed name as a file.
 */
class ConfirmAsDefaultListener(
    private val onSubmit: (AlertDialog, OpsaMRUInput, Boolean) -> Unit,
    private val dialog: AlertDialog,
    private val nameInput: OpsaMRUInput,
) : View.OnClickListener {
    override fun onClick(v: View) = onSubmit(dialog, nameInput, true)
}

/**
 * A category row of the open-with dialog lists the apps for the category's MIME types.
 */
class PickTextListener(private val listApps: (String) -> Unit) : View.OnClickListener {
    override fun onClick(v: View) = listApps("text/*")
}

class PickAudioListener(private val listApps: (String) -> Unit) : View.OnClickListener {
    override fun onClick(v: View) = listApps("audio/*")
}

class PickImageListener(private val listApps: (String) -> Unit) : View.OnClickListener {
    override fun onClick(v: View) = listApps("image/*")
}

class PickVideoListener(private val listApps: (String) -> Unit) : View.OnClickListener {
    override fun onClick(v: View) = listApps("video/*")
}

class PickAnyFileListener(private val listApps: (String) -> Unit) : View.OnClickListener {
    override fun onClick(v: View) = listApps("*/*")
}

/**
 * The positive button of the delete confirmation: deletes the counted trees.
 */
class DialogSubmitListener(
    private val onSubmit: (AlertDialog, List<FileTree>) -> Unit,
    private val submitDialog: AlertDialog,
    private val infos: List<FileTree>,
) : View.OnClickListener {
    override fun onClick(v: View) = onSubmit(submitDialog, infos)
}
