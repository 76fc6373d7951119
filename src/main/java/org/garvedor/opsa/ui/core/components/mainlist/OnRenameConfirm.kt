/*
 * Renaming one entry applies the same name checks and permission request as duplication. After a
 * grant, the rename runs right here, trying several methods in turn. On success,
 * RenameEntryCallback swaps the old Entry for a new one in the list state and, if the item was
 * selected, in the selection state. On failure, only an alert naming both files is shown.
 */
package org.garvedor.opsa.ui.core.components.mainlist

import androidx.appcompat.app.AlertDialog
import org.garvedor.dorronia.R
import app.attrs.ensureWritePermission as checkPermissions
import org.garvedor.opsa.common.utils.CommandUtils
import org.garvedor.opsa.common.utils.alert
import app.files.saf.DocumentFileResolver.resolveDocumentFile as getDocumentFile
import app.attrs.text as getString
import app.attrs.isValidFileName
import org.garvedor.opsa.model.ComponentType
import org.garvedor.opsa.model.Entry
import org.garvedor.opsa.ui.core.common.OpsaMRUInput
import java.io.File
import java.io.IOException

class OnRenameConfirm(private val view: MainlistView, private val item: Entry) : (AlertDialog, OpsaMRUInput, Boolean) -> Unit {
    override fun invoke(dialog: AlertDialog, nameView: OpsaMRUInput, allRoots: Boolean) {
        val name = nameView.text.trim().toString()
        if (name.isEmpty()) {
            alert(view.opsa.getString(R.string.cannot_be_empty))
        } else if (!name.isValidFileName()) {
            alert(view.opsa.getString(R.string.name_invalid_chars, "*/\\\":?|<>"))
        } else if (name.equals(item.name, true)) {
            alert(view.opsa.getString(R.string.same_with_old))
        } else if (view.state.entries?.any { it.name.equals(name, true) } == true) {
            alert(view.opsa.getString(R.string.already_exist))
        } else {
            view.opsa.checkPermissions(listOf(item.absolutePath), RenamePermissionCallback(view, nameView, name, dialog, item))
        }
    }
}

class RenamePermissionCallback(private val view: MainlistView, private val nameView: OpsaMRUInput, private val name: String, private val dialog: AlertDialog, private val item: Entry): (Boolean) -> Unit {
    override fun invoke(isGranted: Boolean) {
        if (!isGranted) {
            alert(view.opsa.getString(R.string.permission_denied), 5)
        } else {
            nameView.addToHistory(name)
            dialog.dismiss()

            // The target keeps the source's parent directory, and its Entry is built before any
            // rename is tried.
            val file = File(item.file.parent, name)
            val newEntry = Entry(file)

            val opsa = view.opsa
            val src = item.file
            val rootEnabled = view.builder.settings.rootEnabled
            val callback = RenameEntryCallback(view, item, newEntry, name)

            // plain rename first, then through the document file, then "mv" as root
            val renamed = if (src.exists()) {
                // run supplies the label that lets each successful step return true at once and
                // skip the later ones.
                run {
                    try {
                        // The inner catch swallows an IOException from the plain rename, so
                        // control falls through to the document-file attempt.
                        try {
                            if (src.renameTo(file)) {
                                return@run true
                            }
                        } catch (e: IOException) {
                        }
                        // The document file is renamed by bare name, not by full path.
                        val documentFile = getDocumentFile(src, src.isDirectory)
                        if (documentFile != null && documentFile.renameTo(file.name)) {
                            return@run true
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    if (rootEnabled) {
                        // Only the first output line counts, and toBoolean is true just for "true"
                        // in any case, so empty or other output means failure.
                        CommandUtils.execute(arrayOf("mv", src.absolutePath, file.absolutePath), true).lines()[0].toBoolean()
                    } else {
                        false
                    }
                }
            } else {
                // A missing source fails without trying any method.
                false
            }

            if (!renamed) {
                alert(opsa.getString(R.string.failed_rename) + "\n" + src.name + " -> " + file.name)
            } else {
                alert(opsa.getString(R.string.rename_successfully), 3)
                // The list and selection update only after a confirmed rename.
                callback()
            }
        }
    }
}

class RenameEntryCallback(private val view: MainlistView, private val item: Entry, private val newEntry: Entry, private val name: String): () -> Unit {
    override fun invoke() {
        // Throws if the entries list is null. The old entry is removed before the new one is
        // added, so the list never holds both.
        view.state.entries!!.remove(item)
        view.state.entries!!.add(newEntry)
        view.state.entryList.refresh()

        // Selection is tested with the old item, before the selected names and entries are
        // changed.
        if (view.state.selectionManager.isSelected(item)) {
            // update selected names and entries lists
            view.state.selectedNames.remove(item.file.name)
            view.state.selectedNames.add(name)

            // The selectable entries get the same swap as the main list, so selection state keeps
            // pointing at the renamed file.
            view.state.selectableEntries.apply {
                remove(item)
                add(newEntry)
            }
            view.state.selectionManager.updateViews()
            view.opsa.refreshComponents(ComponentType.nameselector)
        }

        view.opsa.refreshComponents(ComponentType.mainlist)
    }
}
