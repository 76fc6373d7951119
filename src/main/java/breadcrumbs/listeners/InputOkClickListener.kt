/*
 * Handles the OK button of the breadcrumbs path input: it reads the typed path, checks it, and
 * then either moves straight to an existing folder or asks the user in a dialog what to do with
 * it. An "only folder" setting skips every dialog and jumps to the nearest existing folder.
 * Otherwise the target mode (folder or file) and the read/write mode (Open or not) pick one of
 * four branches. Outcomes go through the callbacks built at the start, called directly or handed
 * to dialog button listeners. All dialogs share the same theme and inset background.
 */
package breadcrumbs.listeners

import breadcrumbs.listeners.CreateFileFallbackClickListener as TargetClickListener
import breadcrumbs.listeners.CreateFileClickListener as TimestampClickListener
import breadcrumbs.listeners.FirstExistingFolderClickListener as ParentClickListener
import breadcrumbs.listeners.FirstExistingPartClickListener as FileCallback
import breadcrumbs.listeners.ParentFolderClickListener as ExtensionFolderClickListener
import breadcrumbs.listeners.SelectionClickListener as TypeListClickListener
import breadcrumbs.listeners.SelectionFileClickListener as PermissionClickListener
import android.graphics.drawable.InsetDrawable
import android.view.View
import androidx.appcompat.app.AlertDialog
import app.attrs.dialogTheme
import app.attrs.firstExistingPart
import app.attrs.isValidFileName
import app.attrs.hideKeyboard
import app.attrs.normalizePath
import app.attrs.splitPath
import app.attrs.str
import org.garvedor.dorronia.R
import org.garvedor.opsa.model.RWMode
import org.garvedor.opsa.model.TargetMode
import org.garvedor.opsa.ui.core.components.breadcrumbs.BreadcrumbsView
import org.garvedor.opsa.ui.core.components.breadcrumbs.CallbackForFailedToCreate as FailedToCreateCallback
import org.garvedor.opsa.ui.core.components.breadcrumbs.CallbackForInvalidChar as InvalidCharCallback
import org.garvedor.opsa.ui.core.components.breadcrumbs.CallbackForInvalidPath as InvalidPathCallback
import org.garvedor.opsa.ui.core.components.breadcrumbs.CallbackForSelection as SelectionCallback
import org.garvedor.opsa.ui.core.components.breadcrumbs.CallbackForValidFolderPath as ValidFolderPathCallback
import java.io.File

class InputOkClickListener(
        @JvmField val breadcrumbsView: BreadcrumbsView
) : View.OnClickListener {

    override fun onClick(view: View) {
        // The keyboard is hidden before any check, so it closes whether the input is accepted or
        // rejected.
        breadcrumbsView.binding.pathInput.hideKeyboard()

        // Built once and shared by the direct calls below and by the dialog button listeners, each
        // bound to this view.
        val f_invalidChar = InvalidCharCallback(breadcrumbsView)
        val f_invalidPath = InvalidPathCallback(breadcrumbsView)
        val f_validFolder = ValidFolderPathCallback(breadcrumbsView)
        val f_select = SelectionCallback(breadcrumbsView)
        val f_failedCreate = FailedToCreateCallback(breadcrumbsView)

        val str = breadcrumbsView.binding.pathInput.text.trim()

        // Most checks below use this normalized form, but the separator check and the "only
        // folder" branch read the raw text.
        val normalPath = normalizePath(str, force = true, false)
        val myfile = File(normalPath)

        // Input without any separator is rejected; for example "docs" fails here while "/docs"
        // goes on. The `.let {}` turns the callback's result into Unit so it can be returned from
        // onClick.
        if (!str.contains(File.separatorChar))
            return f_invalidPath().let {}

        val char = File.separatorChar
        // The whole normalized path is checked with the platform separator passed in, and a
        // failure goes to the invalid-character callback.
        if (!normalPath.isValidFileName(char))
            return f_invalidChar().let {}

        // An existing directory is opened at once in every mode, so the branches below only ever
        // see paths that are missing or are not directories.
        if (myfile.exists() && myfile.isDirectory) {
            return f_validFolder(myfile)
        }

        val isCreatingorEditing = breadcrumbsView.state.config.settings.effectiveBreadcrumbsOnlyFolder()

        // Skip the confirmations and go to the nearest existing folder
        if (isCreatingorEditing) {
            // Looks up the nearest existing ancestor of the raw text; when none is found the input
            // counts as an invalid path.
            val parent = breadcrumbsView.binding.pathInput.text.firstExistingPart(
                    parentDir = true
            )
            if (parent != null) f_validFolder(parent)
            else f_invalidPath()
            return
        }

        val isFolder = breadcrumbsView.state.config.targetMode == TargetMode.Folder
        val isReader = breadcrumbsView.state.config.rwMode == RWMode.Open

        if (isFolder) {
            // In folder Open mode nothing is left to accept, because existing directories were
            // already handled above.
            if (isReader) {
                return f_invalidPath().let {}
            } else {

                // Here an existing path can only be a non-directory, which blocks making a folder
                // with that name.
                if (myfile.exists())
                    return f_invalidPath().let {}

                // Nearest existing ancestor, passed to the "go to parent" button.
                val firstExist = normalPath.firstExistingPart(
                        parentDir = true
                )!!

                // Three choices: the positive button gets the target file with the create-failure
                // and selection callbacks, the neutral button goes to the existing ancestor, and
                // cancel has no listener, so it only dismisses the dialog.
                AlertDialog.Builder(
                        breadcrumbsView.context,
                        breadcrumbsView.opsa.state.config.style.dialogTheme
                ).apply {
                    setTitle(breadcrumbsView.opsa.str(R.string.no_dir))
                    setMessage(breadcrumbsView.opsa.str(R.string.no_exist_create, normalPath))

                    setPositiveButton(
                            breadcrumbsView.opsa str R.string.create,
                            TargetClickListener(
                                    myfile,
                                    breadcrumbsView,
                                    f_failedCreate,
                                    f_select
                            )
                    )
                    setNeutralButton(
                            breadcrumbsView.opsa str R.string.go_to_parent,
                            ParentClickListener(
                                    f_validFolder,
                                    firstExist
                            )
                    )
                    setNegativeButton(
                            breadcrumbsView.opsa str android.R.string.cancel,
                            null
                    )
                }.create().apply {
                    // The window is reached after create() and before show(); the safe call skips
                    // this when there is no window. The dialog background is inset on every side
                    // by the padding dimension.
                    window?.setBackgroundDrawable(
                            InsetDrawable(
                                    breadcrumbsView.opsa.resources.getDrawable(R.drawable.back_dialog),
                                    breadcrumbsView.opsa.resources.getDimensionPixelSize(R.dimen.opsa_padding_2x)
                            )
                    )
                    show()
                }
                return
            }
        } else {
            // In file Open mode the path must exist; since directories returned earlier, an
            // existing path here is a non-directory.
            if (isReader) {
                if (!myfile.exists())
                    return f_invalidPath().let {}

                AlertDialog.Builder(
                        breadcrumbsView.context,
                        breadcrumbsView.opsa.state.config.style.dialogTheme
                ).apply {
                    setTitle(breadcrumbsView.opsa.str(R.string.inputed_file))
                    setMessage(breadcrumbsView.opsa.str(R.string.nav_to_parent, normalPath))

                    // The positive and neutral buttons both get the typed file; the listeners
                    // decide what to open or where to go.
                    setPositiveButton(
                            breadcrumbsView.opsa str R.string.open_file,
                            TypeListClickListener(
                                    f_select,
                                    myfile
                            )
                    )
                    setNeutralButton(
                            breadcrumbsView.opsa str R.string.go_to_parent,
                            ExtensionFolderClickListener(
                                    f_validFolder,
                                    myfile
                            )
                    )
                    setNegativeButton(
                            breadcrumbsView.opsa str android.R.string.cancel,
                            null
                    )
                }.create().apply {
                    window?.setBackgroundDrawable(
                            InsetDrawable(
                                    breadcrumbsView.opsa.resources.getDrawable(R.drawable.back_dialog),
                                    breadcrumbsView.opsa.resources.getDimensionPixelSize(R.dimen.opsa_padding_2x)
                            )
                    )
                    show()
                }
                return
            } else {
                // Saving over an existing file asks only yes or no; "yes" passes the file on to
                // the selection callback's listener, and "no" dismisses.
                if (myfile.exists()) {

                    AlertDialog.Builder(
                            breadcrumbsView.context,
                            breadcrumbsView.opsa.state.config.style.dialogTheme
                    ).apply {
                        setTitle(breadcrumbsView.opsa str R.string.already_exist)
                        setMessage(breadcrumbsView.opsa str R.string.sure_overwritten)
                        setPositiveButton(
                                breadcrumbsView.opsa str android.R.string.yes,
                                PermissionClickListener(
                                        f_select,
                                        myfile
                                )
                        )
                        setNegativeButton(
                                breadcrumbsView.opsa str android.R.string.no,
                                null
                        )
                    }.create().apply {
                        window?.setBackgroundDrawable(
                                InsetDrawable(
                                        breadcrumbsView.opsa.resources.getDrawable(R.drawable.back_dialog),
                                        breadcrumbsView.opsa.resources.getDimensionPixelSize(R.dimen.opsa_padding_2x)
                                )
                        )
                        show()
                    }
                    return
                }

                // Called here without parentDir. If that existing part is not a directory, for
                // example a file used as a folder in the path, the input is rejected.
                val parent = normalPath.firstExistingPart()!!
                if (!parent.isDirectory)
                    return f_invalidPath().let {}

                // Folders missing between the first existing part and the file name
                val parts = normalPath.splitPath()
                val prePart = parent.absolutePath.splitPath()
                // The last segment is the file name shown in the message.
                val name = parts.last()
                val path =
                        parts.subList(prePart.size, parts.size - 1).joinToString(
                                separator = "\n",
                                prefix = "\n"
                        )

                AlertDialog.Builder(
                        breadcrumbsView.context,
                        breadcrumbsView.opsa.state.config.style.dialogTheme
                ).apply {
                    setTitle(breadcrumbsView.opsa str R.string.create)
                    // The missing folders, one per line, are appended after the formatted message.
                    setMessage(
                            breadcrumbsView.opsa.str(
                                    R.string.wish_save_file,
                                    name
                            ) + path
                    )
                    // This listener gets the same four arguments as the folder-create button, but
                    // with the file to save.
                    setPositiveButton(
                            breadcrumbsView.opsa str R.string.create_save,
                            TimestampClickListener(
                                    myfile,
                                    breadcrumbsView,
                                    f_failedCreate,
                                    f_select
                            )
                    )
                    // Goes to the existing ancestor found above instead of creating anything.
                    setNeutralButton(
                            breadcrumbsView.opsa str R.string.go_to_parent,
                            FileCallback(
                                    f_validFolder,
                                    parent
                            )
                    )
                    setNegativeButton(
                            breadcrumbsView.opsa str android.R.string.cancel,
                            null
                    )
                }.create().apply {
                    window?.setBackgroundDrawable(
                            InsetDrawable(
                                    breadcrumbsView.opsa.resources.getDrawable(R.drawable.back_dialog),
                                    breadcrumbsView.opsa.resources.getDimensionPixelSize(R.dimen.opsa_padding_2x)
                            )
                    )
                    show()
                }

                return
            }
        }
    }
}
