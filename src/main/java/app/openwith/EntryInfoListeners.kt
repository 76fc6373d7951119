package app.openwith

import android.content.DialogInterface
import android.view.View
import app.sorting.FileTree
import org.garvedor.opsa.ui.core.components.mainlist.context.showContainingInfo
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import app.attrs.copyToClipboard
import app.mainlist.contextmenu.openEntry
import kotlinx.coroutines.launch
import org.garvedor.opsa.OpsaLib
import org.garvedor.opsa.model.Entry
import org.garvedor.opsa.ui.core.OpsaLayout
import org.garvedor.opsa.ui.core.components.mainlist.MainlistView
import org.garvedor.opsa.ui.core.components.mainlist.context.prepareChecksums

/*
 * The rows of the entry information dialog copy what they show; one line per entry or value.
 */

/** The name row copies the entries' names. */
class CopyPathsListener(private val opsa: OpsaLayout, private val entries: List<Entry>) : View.OnClickListener {
    override fun onClick(v: View) {
        opsa.copyToClipboard(entries.joinToString("\n") { it.name })
    }
}

/** The full path row copies the entries' paths. */
class CopyEntriesListener(private val opsa: OpsaLayout, private val entries: List<Entry>) : View.OnClickListener {
    override fun onClick(v: View) {
        opsa.copyToClipboard(entries.joinToString("\n") { it.absolutePath })
    }
}

/** A long press on the full path row copies the paths of the entries' folders. */
class CopyParentPathsListener(private val opsa: OpsaLayout, private val entries: List<Entry>) : View.OnLongClickListener {
    override fun onLongClick(v: View) = opsa.copyToClipboard(entries.mapNotNull { it.file.parent }.distinct().joinToString("\n"))
}

/** The type row copies the entries' type descriptions. */
class CopyTypedEntriesListener(private val opsa: OpsaLayout, private val entries: List<Entry>) : View.OnClickListener {
    override fun onClick(v: View) {
        opsa.copyToClipboard(entries.joinToString("\n") { it.getDescription(opsa) })
    }
}

/** Copies the values a row lists (extensions, permissions, users, groups). */
open class CopyValuesListener(private val opsa: OpsaLayout, private val values: List<String>) : View.OnClickListener {
    override fun onClick(v: View) {
        opsa.copyToClipboard(values.joinToString("\n"))
    }
}

class CopyExtensionsListener(opsa: OpsaLayout, values: List<String>) : CopyValuesListener(opsa, values)

class CopyPermissionsListener(opsa: OpsaLayout, values: List<String>) : CopyValuesListener(opsa, values)

class CopyUsersListener(opsa: OpsaLayout, values: List<String>) : CopyValuesListener(opsa, values)

class CopyGroupsListener(opsa: OpsaLayout, values: List<String>) : CopyValuesListener(opsa, values)

/** Copies the text a view shows. */
class CopyTextListener(private val opsa: OpsaLayout, private val view: TextView) : View.OnClickListener {
    override fun onClick(v: View) {
        opsa.copyToClipboard(view.text)
    }
}

/** The target row of a symbolic link closes the dialog and opens the link's target. */
class OpenEntryListener(private val dialog: AlertDialog, private val entries: List<Entry>, private val opsa: OpsaLayout) : View.OnClickListener {
    override fun onClick(v: View) {
        dialog.dismiss()
        opsa.openEntry(Entry(entries.single().linkTarget))
    }
}

/**
 * The MD5 label starts computing both checksums of the single selected file; the label then no
 * longer reacts.
 */
class ChecksumClickListener(private val entries: List<Entry>, private val mainlistView: MainlistView, private val opsa: OpsaLayout) : View.OnClickListener {
    override fun onClick(v: View) {
        val binding = OpenWithState.binding
        binding.contextInfoMd5ClickHereLabel.setOnClickListener(null)
        binding.contextInfoSha1ClickHereLabel.setOnClickListener(null)
        OpenWithState.md5View = binding.contextInfoMd5
        OpenWithState.sha1View = binding.contextInfoSha1
        OpsaLib.ioScope.launch {
            prepareChecksums(entries.single().file, mainlistView)
        }
    }
}

/** The SHA-1 label does what the MD5 label does: both checksums are computed together. */
object ForwardClickListener : View.OnClickListener {
    override fun onClick(v: View) {
        OpenWithState.binding.contextInfoMd5ClickHereLabel.callOnClick()
    }
}

/**
 * Stops the checksum colouring once the information dialog is closed.
 */
object ChecksumDismissListener : DialogInterface.OnDismissListener {
    override fun onDismiss(dialog: DialogInterface?) {
        OpenWithState.updating = false
        OpenWithState.timer?.cancel()
        OpenWithState.timer = null
    }
}

/**
 * Counts what the entries to delete contain when the confirmation shows; the delete button is
 * enabled once they are counted.
 */
class ContainingInfoShowListener(
    private val infoText: TextView,
    private val mainlistView: MainlistView,
    private val entries: List<Entry>,
    private val includeHidden: Boolean,
    private val dialog: AlertDialog,
    private val onSubmit: (AlertDialog, List<FileTree>) -> Unit,
    private val submitDialog: AlertDialog,
) : DialogInterface.OnShowListener {
    override fun onShow(d: DialogInterface?) {
        OpsaLib.ioScope.launch {
            showContainingInfo(entries, mainlistView.builder.prefs.useRoot, dialog, infoText, onSubmit, submitDialog)
        }
    }
}
