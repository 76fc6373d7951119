/*
 * Hosts a file or folder picker layout for a FilePathPreference inside a preference dialog with no
 * title or buttons. onBindDialogView configures the picker from the preference's target mode,
 * stored path and filter. FilePathHandlers then closes the dialog after recording the button and
 * the chosen Uri. On a positive close, the Uri becomes an absolute path, which the change listener
 * may accept and which is stored with a directory flag.
 */
package org.garvedor.dorronia.settings.dialog

import android.app.Dialog
import android.content.DialogInterface
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import androidx.appcompat.app.AlertDialog
import androidx.preference.PreferenceDialogFragmentCompat
import app.files.saf.UriPaths
import app.preview.api.NullPreviewProvider
import app.ui.datetime.callback.LayoutProvider
import org.garvedor.dorronia.R
import org.garvedor.dorronia.exeptions.OPSAException
import org.garvedor.dorronia.settings.preferences.FilePathPreference
import org.garvedor.opsa.builder.Builder
import org.garvedor.opsa.model.FileFilter
import org.garvedor.opsa.model.PrefScope
import org.garvedor.opsa.model.RWMode
import org.garvedor.opsa.model.ReturnExisting
import org.garvedor.opsa.model.SelectionMode
import org.garvedor.opsa.model.TargetMode
import org.garvedor.opsa.model.WindowMode
import org.garvedor.opsa.ui.core.OpsaLayout

class FilePathPreferenceDialog : PreferenceDialogFragmentCompat(), LayoutProvider {

    /**
     * Set by FilePathHandlers.open, and null until a selection is made.
     */
    var selectedUri: Uri? = null

    lateinit var opsaLayout: OpsaLayout

    /**
     * Calling this before onBindDialogView throws, since opsaLayout is lateinit.
     */
    override fun getLayout() = opsaLayout

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val d = super.onCreateDialog(savedInstanceState)
        // Resizes the window when the soft keyboard opens, so the picker stays visible.
        d.window!!.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        return d
    }

    override fun onBindDialogView(view: View) {
        super.onBindDialogView(view)

        val preference = this.preference as FilePathPreference

        val fileUtilsBuilder = Builder(PrefScope.User)
        // Takes the key with underscores removed, for example "backup_path" becomes "backuppath".
        fileUtilsBuilder.prefFileName = preference.key.replace("_", "")
        fileUtilsBuilder.targetMode = preference.targetMode
        val titleResId = if (preference.targetMode == TargetMode.File) R.string.select_file else R.string.select_folder
        fileUtilsBuilder.fieldStore.title = getString(titleResId)
        // A dirty preference opens the picker in Open mode, and otherwise in Save mode.
        fileUtilsBuilder.rwMode = if (preference.dirty) RWMode.Open else RWMode.Save
        fileUtilsBuilder.returnExisting = ReturnExisting.Both
        fileUtilsBuilder.selectionMode = SelectionMode.Single
        val path = preference.path
        // For file targets the picker starts at the parent folder, e.g. "a/b/c.txt" gives "a/b";
        // an empty path or one without a "/" gives null; folder targets start at the path itself.
        val initialPath = if (fileUtilsBuilder.targetMode != TargetMode.Folder) {
            if (path.isNotEmpty()) java.io.File(path).parent
            else null
        } else path
        fileUtilsBuilder.preferences.setStartPath(initialPath)

        //set file filter
        val filterInfo = preference.filterInfo
        if (filterInfo.filter.isNotEmpty()) {
            with(fileUtilsBuilder.tagStore) {
                builder.preferences.setShowAllFiles(false)
                val title = filterInfo.filterName
                // The filter name is used both inside the parsed filter string and to select that
                // filter.
                filter = FileFilter.parse("Any|$title/${filterInfo.filter}")
                selectFilter(title)
            }
        }
        fileUtilsBuilder.locale = resources.configuration.locale
        opsaLayout = view.findViewById(R.id.opsaLayout)
        opsaLayout.applyState(null, fileUtilsBuilder, WindowMode.Control, requireActivity(), object : NullPreviewProvider {
            override fun createUriActionHandler() = FilePathHandlers(this@FilePathPreferenceDialog)
        })
    }

    /**
     * Records the button the picker closed the dialog with, as a click on it would.
     */
    fun onClick(dialog: Dialog?, which: Int) {
        // The cast selects the DialogInterface overload inherited from
        // PreferenceDialogFragmentCompat, which records the clicked button for the later
        // onDialogClosed. A null dialog records nothing.
        if (dialog != null) onClick(dialog as DialogInterface, which)
    }

    override fun onDialogClosed(positiveResult: Boolean) {

        if (positiveResult) {
            var absolutePath: String? = null
            // A positive close requires selectedUri to be set first. Otherwise this throws.
            val selectedUri = selectedUri!!
            val context = requireContext()


            try {
                // A failure is only printed and leaves the path null, which leads to the
                // OPSAException below.
                absolutePath = UriPaths.getPath(context, selectedUri)
            } catch (e: Exception) {
                e.printStackTrace()
            }

            if (absolutePath != null) {
                val preference = this.preference as FilePathPreference
                if (preference.callChangeListener(absolutePath)) {
                    preference.setPath(absolutePath)
                    // Checked on the file system at save time, so a path that does not exist gives
                    // false.
                    preference.folderMode = java.io.File(absolutePath).isDirectory
                }
            } else throw OPSAException()
        }
    }

    override fun onPrepareDialogBuilder(builder: AlertDialog.Builder) {

        // With no title and no buttons, the picker and FilePathHandlers alone decide how the
        // dialog closes.
        builder.setTitle(null)
        builder.setPositiveButton(null, null)
        builder.setNegativeButton(null, null)
    }
}
