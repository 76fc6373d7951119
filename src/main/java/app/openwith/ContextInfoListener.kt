/*
 * Fills a details panel for the selected entries once the dialog is shown, writing into the shared
 * `binding` views and setting the shared `updating` flag. onShow first sets row captions and loads
 * each entry's stat. It then fills name, extension, type and icon, path, symlink target, modified
 * time, checksums, permissions, owner, group and extra stat rows, hiding rows that do not apply to
 * the selection. Sizes and counts are filled later by a coroutine on `OpsaLib.scope`. Most rows
 * get a click listener that copies what that row shows.
 */
package app.openwith

import app.openwith.OpenWithState.binding
import app.openwith.OpenWithState.updating
import android.content.DialogInterface
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.core.widget.TextViewCompat
import app.attrs.setUnderlined as applyText
import app.attrs.setGoneOrInvisible as hide
import app.attrs.quantityText as localizedPlural
import app.attrs.text as localizedString
import app.attrs.setIcon
import app.files.saf.FormatUtils
import app.file.charset.CharsetFinder
import androidx.appcompat.app.AlertDialog as i_2
import kotlinx.coroutines.launch
import org.garvedor.dorronia.R
import org.garvedor.opsa.OpsaLib
import org.garvedor.opsa.model.Entry
import org.garvedor.opsa.ui.core.components.mainlist.MainlistView
import org.garvedor.opsa.ui.core.components.mainlist.context.calculateSizesAndCounts

/**
 * Only stores the dialog, list view and selection; nothing touches the views until onShow runs.
 */
class ContextInfoListener(private val dialog: i_2, private val mainlistView: MainlistView, private val entries: List<Entry>) : DialogInterface.OnShowListener {
    /**
     * The dialogInterface argument is not read; the stored dialog is what OpenEntryListener
     * receives for the symlink row.
     */
    override fun onShow(dialogInterface: DialogInterface?) {
        val activity = dialog
        val mlv = mainlistView
        val selectedEntries = entries
        // updating is set to true before any view is filled and is not reset anywhere in this
        // method.
        updating = true
        val opsaLayout = mlv.opsa

        // Captions are written on every show, before any value, so a row that is hidden later
        // still carries its caption.
        binding.section6Value.text = opsaLayout.localizedString(R.string.colon_name)
        binding.section1Extra.text = opsaLayout.localizedString(R.string.colon_extension)
        binding.section2Title.text = opsaLayout.localizedString(R.string.colon_full_path)
        binding.section10Note.text = opsaLayout.localizedString(R.string.colon_type)
        binding.section9Note.text = opsaLayout.localizedString(R.string.colon_target)
        binding.section10Title.text = opsaLayout.localizedString(R.string.colon_total_size)
        binding.section10Value.text = opsaLayout.localizedString(R.string.colon_size_on_disk)
        binding.section7Title.text = opsaLayout.localizedString(R.string.colon_original_size)
        binding.section1Title.text = opsaLayout.localizedString(R.string.colon_containing)
        binding.section5Title.text = opsaLayout.localizedString(R.string.colon_modified)
        binding.contextInfoMd5ClickHereLabel.text = opsaLayout.localizedString(R.string.click_here_to_calculate)
        binding.contextInfoSha1ClickHereLabel.text = opsaLayout.localizedString(R.string.click_here_to_calculate)
        binding.section7Extra.text = opsaLayout.localizedString(R.string.colon_permissions)
        binding.section11Value.text = opsaLayout.localizedString(R.string.colon_user)
        binding.section2Note.text = opsaLayout.localizedString(R.string.colon_group)

        // Stats must be loaded before the permissions, owner, group and extras sections, which
        // read stat with !! and throw if it is still null.
        for (entry in selectedEntries) {
            entry.loadStat(opsaLayout.state.statLoader())
        }

        // Directories are gathered once. An empty list means no directory is selected, and that
        // gates the extension, type, checksum and containing-count rows below.
        val selectedDirectories = ArrayList<Entry>()
        for (currentSelectedEntry in selectedEntries) {
            if (currentSelectedEntry.isDirectory) {
                selectedDirectories.add(currentSelectedEntry)
            }
        }

        // The copy listener goes on the parent layout, so a tap anywhere on the name row copies
        // the paths of the whole selection.
        val fileNameView = binding.section6Title
        val fileNameLayout = fileNameView.parent as LinearLayoutCompat
        fileNameLayout.setOnClickListener(CopyPathsListener(opsaLayout, selectedEntries))

        // One entry shows its name without extension; several show the plural text, e.g. 4 entries
        // give R.plurals.item for 4.
        if (selectedEntries.size == 1) {
            fileNameView.applyText(selectedEntries.single().getNameWithoutExtension())
        } else {
            fileNameView.applyText(opsaLayout.localizedPlural(R.plurals.item, selectedEntries.size, selectedEntries.size.toString()))
        }

        // Distinct extensions of file entries are kept in first-seen order, e.g. a.txt, b.txt,
        // c.png give [txt, png], so the row shows the unique text with 2.
        if (selectedDirectories.isEmpty()) {
            val uniqueExtensions = ArrayList<String>()
            for (selectedEntry in selectedEntries) {
                if (selectedEntry.isFile && !uniqueExtensions.contains(selectedEntry.getExtension())) {
                    uniqueExtensions.add(selectedEntry.getExtension())
                }
            }

            // If no entry counts as a file, the list stays empty and the extension row is hidden.
            if (uniqueExtensions.isNotEmpty()) {
                if (uniqueExtensions.size == 1) {
                    binding.contextInfoExtension.applyText(uniqueExtensions.single())
                } else {
                    binding.contextInfoExtension.applyText(opsaLayout.localizedString(R.string.unique, uniqueExtensions.size.toString()))
                }

                binding.contextInfoExtensionLayout.setOnClickListener(CopyExtensionsListener(opsaLayout, uniqueExtensions))
            } else {
                binding.contextInfoExtensionLayout.hide()
            }
        } else {
            binding.contextInfoExtensionLayout.hide()
        }

        if (selectedDirectories.isEmpty()) {
            // Files are grouped by their description text rather than by extension, so two
            // extensions with the same description count as one type. The first file of each
            // description is kept, and every file is compared against all kept ones.
            val uniqueEntries = ArrayList<Entry>()
            for (selectedEntry in selectedEntries) {
                if (!selectedEntry.isFile) {
                    continue
                }

                var unique = true
                if (uniqueEntries.isNotEmpty()) {
                    for (uniqueEntry in uniqueEntries) {
                        if (uniqueEntry.getDescription(opsaLayout) == selectedEntry.getDescription(opsaLayout)) {
                            unique = false
                            break
                        }
                    }
                }

                if (unique) {
                    uniqueEntries.add(selectedEntry)
                }
            }

            if (uniqueEntries.isNotEmpty()) {
                // With one type the row shows that description, and the main icon is resolved from
                // the entry's name, directory flag and children.
                if (uniqueEntries.size == 1) {
                    val entry = uniqueEntries.single()

                    binding.contextInfoType.applyText(entry.getDescription(opsaLayout))

                    val icon = mlv.state.iconResolver().resolveIcon(
                        entry.getName(), entry.isDirectory, entry.hasChildren(), opsaLayout
                    )
                    binding.contextInfoIconDraft.setIcon(icon)

                    // A second icon resolved from the file is shown only when it is nonzero and
                    // differs from the main icon; otherwise the detail view is hidden.
                    val detailIcon = mlv.state.iconResolver().resolveIconOf(entry.getFile())
                    val extraImage = binding.contextInfoIconDetail
                    if (detailIcon != icon && detailIcon != 0) {
                        extraImage.setIcon(detailIcon)
                    } else {
                        extraImage.hide()
                    }
                } else {
                    // Several types show a count and fall back to the generic file icon with no
                    // detail icon.
                    binding.contextInfoType.applyText(opsaLayout.localizedString(R.string.unique, uniqueEntries.size.toString()))
                    binding.contextInfoIconDraft.setIcon(R.drawable.ic_file)

                    binding.contextInfoIconDetail.hide()
                }

                // The listener receives one representative entry per description.
                binding.contextInfoTypeLayout.setOnClickListener(CopyTypedEntriesListener(opsaLayout, uniqueEntries))
            } else {
                binding.contextInfoTypeLayout.hide()
            }
        } else {
            binding.contextInfoTypeLayout.hide()
        }

        val absolutePathValueText = binding.section2Value
        val absolutePathLayout = absolutePathValueText.parent as LinearLayoutCompat
        // A tap copies the entries and a long press copies their parent paths.
        absolutePathLayout.setOnClickListener(CopyEntriesListener(opsaLayout, selectedEntries))
        absolutePathLayout.setOnLongClickListener(CopyParentPathsListener(opsaLayout, selectedEntries))

        // As with the name row, one entry shows its absolute path and several show the plural
        // count.
        if (selectedEntries.size == 1) {
            absolutePathValueText.applyText(selectedEntries.single().getAbsolutePath())
        } else {
            absolutePathValueText.applyText(opsaLayout.localizedPlural(R.plurals.item, selectedEntries.size, selectedEntries.size.toString()))
        }

        // The target row is kept only for a single symlink; a tap on it goes to OpenEntryListener
        // with the dialog and the selection.
        if (selectedEntries.size == 1 && selectedEntries.single().isSymlink()) {
            binding.section9Extra.text = selectedEntries.single().getTarget().absolutePath
            val literalValueText = binding.section9Extra
            val literalValueLayout = literalValueText.parent as LinearLayoutCompat
            literalValueLayout.setOnClickListener(
                OpenEntryListener(activity, selectedEntries, opsaLayout)
            )
        } else {
            binding.contextInfoTargetLayout.hide()
        }

        // These four values show the calculating text until calculateSizesAndCounts writes results
        // into them.
        binding.contextInfoTS.text = opsaLayout.localizedString(R.string.calculating)
        binding.contextInfoTSOD.text = opsaLayout.localizedString(R.string.calculating)
        binding.contextInfoOS.text = opsaLayout.localizedString(R.string.calculating)
        binding.contextInfoNOCF.text = opsaLayout.localizedString(R.string.calculating)

        // Collects entries for which CharsetFinder.hasCharset reports true against the shared
        // charset cache. The list decides whether the original-size row stays and is passed to the
        // background calculation.
        val charsetDetectableEntries = ArrayList<Entry>()
        for (selectedEntry in selectedEntries) {
            if (CharsetFinder.hasCharset(opsaLayout.state.charsetCache(), selectedEntry.getFile(), true)) {
                charsetDetectableEntries.add(selectedEntry)
            }
        }

        // With no such entries the original-size row is hidden, but the containing row is hidden
        // only when no directory is selected either.
        if (charsetDetectableEntries.isEmpty()) {
            binding.contextInfoOSLayout.hide()
            if (selectedDirectories.isEmpty()) {
                binding.contextInfoNOCFLayout.hide()
            }
        }

        val totalSizeView = binding.contextInfoTS
        val sizeOnDiskView = binding.contextInfoTSOD
        val originalSizeView = binding.contextInfoOS
        val containingView = binding.contextInfoNOCF

        // Sizes and counts are calculated in the background and shown in the given views
        OpsaLib.scope.launch {
            // The launch does not wait, so onShow finishes before the sizes arrive; the four views
            // are captured beforehand to receive them.
            calculateSizesAndCounts(
                selectedEntries,
                charsetDetectableEntries,
                opsaLayout,
                totalSizeView,
                sizeOnDiskView,
                originalSizeView,
                containingView
            )
        }

        // Modified time is shown only for a single entry, as relative time, and a tap copies the
        // text as displayed.
        if (selectedEntries.size == 1) {
            val modifiedValueText = binding.section3Title
            modifiedValueText.applyText(FormatUtils.formatRelativeTime(selectedEntries.single().lastModified))
            val modifiedLayout = modifiedValueText.parent as LinearLayoutCompat
            modifiedLayout.setOnClickListener(CopyTextListener(opsaLayout, modifiedValueText))
        } else {
            binding.contextInfoMTLayout.hide()
        }

        // Checksums are offered only for one non-directory entry; each label's current text is
        // passed back through applyText.
        if (selectedEntries.size == 1 && selectedDirectories.isEmpty()) {
            binding.contextInfoMd5ClickHereLabel.applyText(binding.contextInfoMd5ClickHereLabel.text)
            binding.contextInfoSha1ClickHereLabel.applyText(binding.contextInfoSha1ClickHereLabel.text)

            binding.contextInfoMd5ClickHereLabel.setOnClickListener(
                    ChecksumClickListener(selectedEntries, mlv, opsaLayout)
            )

            // The SHA-1 label gets ForwardClickListener rather than its own checksum listener.
            binding.contextInfoSha1ClickHereLabel.setOnClickListener(ForwardClickListener)

            // Small files get their checksum calculated right away
            if (selectedEntries.single().length() < 3145728L) { // 3 MiB
                // callOnClick runs the MD5 listener at once, e.g. a 1,000,000-byte file starts
                // immediately while a 5 MiB file waits for a tap.
                binding.contextInfoMd5ClickHereLabel.callOnClick()
            }
        } else {
            binding.contextInfoMd5Layout.hide()
            binding.contextInfoSha1Layout.hide()
        }

        // Each distinct text-plus-octal permissions string is kept once in first-seen order. One
        // value is shown as is, more show the unique count, and the whole list goes to the copy
        // listener.
        val fileSystemPermissions = ArrayList<String>()
        for (selectedEntry in selectedEntries) {
            val permissionsText = selectedEntry.stat!!.permissions!!.text + " (" + selectedEntry.stat!!.permissions!!.octal + ")"
            if (!fileSystemPermissions.contains(permissionsText)) {
                fileSystemPermissions.add(permissionsText)
            }
        }

        val permissionsView = binding.section7Value

        if (fileSystemPermissions.size == 1) {
            permissionsView.applyText(fileSystemPermissions.single())
        } else {
            permissionsView.applyText(opsaLayout.localizedString(R.string.unique, fileSystemPermissions.size.toString()))
        }

        binding.section8Layout.setOnClickListener(CopyPermissionsListener(opsaLayout, fileSystemPermissions))

        // Built the same way from the owner followed by stat.links in parentheses; equal strings
        // collapse into one.
        val fileSystemUsers = ArrayList<String>()
        for (selectedEntry in selectedEntries) {
            val userText = selectedEntry.stat!!.owner.toString() + " (" + selectedEntry.stat!!.links + ")"
            if (!fileSystemUsers.contains(userText)) {
                fileSystemUsers.add(userText)
            }
        }

        val usersView = binding.section11Title

        if (fileSystemUsers.size == 1) {
            usersView.applyText(fileSystemUsers.single())
        } else {
            usersView.applyText(opsaLayout.localizedString(R.string.unique, fileSystemUsers.size.toString()))
        }

        binding.section12Layout.setOnClickListener(CopyUsersListener(opsaLayout, fileSystemUsers))

        // Built the same way from the group followed by stat.size in parentheses.
        val fileSystemGroups = ArrayList<String>()
        for (selectedEntry in selectedEntries) {
            val groupText = (selectedEntry.stat!!.group.toString() + " (" + selectedEntry.stat!!.size + ")")
            if (!fileSystemGroups.contains(groupText)) {
                fileSystemGroups.add(groupText)
            }
        }

        val groupsView = binding.section2Extra

        if (fileSystemGroups.size == 1) {
            groupsView.applyText(fileSystemGroups.single())
        } else {
            groupsView.applyText(opsaLayout.localizedString(R.string.unique, fileSystemGroups.size.toString()))
        }

        binding.section3Layout.setOnClickListener(CopyGroupsListener(opsaLayout, fileSystemGroups))

        // Extra key/value rows are added only for a single entry and only when getExtra returns
        // non-null, one row per map entry in its iteration order.
        if (selectedEntries.size == 1) {
            val extras = selectedEntries.single().stat!!.getExtra()
            if (extras != null) {
                val currentActivity = mlv

                for (extra in extras.entries) {
                    val key = extra.key
                    val value = extra.value

                    // Each row copies the layout params of section3Layout and of its first two
                    // children so it lines up with the fixed rows, then is appended to
                    // section1Layout.
                    val container = binding.section1Layout
                    val extraLayout = LinearLayoutCompat(currentActivity.context)
                    extraLayout.layoutParams = binding.section3Layout.layoutParams
                    val extraLayoutPadding = extraLayout.resources.getDimensionPixelSize(R.dimen.opsa_padding_2s)
                    extraLayout.setPadding(extraLayoutPadding, extraLayoutPadding, extraLayoutPadding, extraLayoutPadding)

                    val extraLiteralText = AppCompatTextView(currentActivity.context)
                    extraLiteralText.layoutParams = binding.section3Layout.getChildAt(0).layoutParams
                    TextViewCompat.setTextAppearance(extraLiteralText, R.style.Opsa_Font_General)
                    extraLiteralText.textAlignment = View.TEXT_ALIGNMENT_VIEW_END

                    // In right-to-left layouts the colon is put before the key, otherwise after
                    // it, so it sits next to the value.
                    if (opsaLayout.layoutDirection == View.LAYOUT_DIRECTION_RTL) {
                        extraLiteralText.text = ": " + key
                    } else {
                        extraLiteralText.text = "$key :"
                    }

                    extraLayout.addView(extraLiteralText)

                    val extraValueText = AppCompatTextView(currentActivity.context)
                    extraValueText.layoutParams = binding.section3Layout.getChildAt(1).layoutParams
                    extraValueText.textAlignment = View.TEXT_ALIGNMENT_VIEW_START
                    TextViewCompat.setTextAppearance(extraValueText, R.style.Opsa_Font_General)

                    extraValueText.text = value
                    extraLayout.addView(extraValueText)
                    container.addView(extraLayout)
                }
            }
        }
    }
}
