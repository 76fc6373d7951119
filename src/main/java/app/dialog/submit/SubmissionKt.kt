/*
 * Runs the chain that turns selected entries into a picked result, and handles directory
 * navigation for the layout. Each submission passes through a fixed order of checks: target mode,
 * base path, special files or readability, symlinks, writability, binary content, charset,
 * linebreak and storage access. Each check calls the next step, stops with an alert, or shows a
 * dialog whose show listener takes over. The entry points at the end let those listeners resume
 * the chain after their dialog. submitEntries ends the chain: it saves the remembered path and
 * filter, asks the callback to validate, closes the dialog window and reports the pick or the
 * cancellation.
 */
@file:JvmName("SubmissionKt")

package app.dialog.submit

import app.dialog.submit.NavigateEntryClick as LocationRepository
import app.dialog.submit.NavigateToClick as ExtensionFolderClickListener
import app.dialog.submit.CharsetDialogShowListener as PathClickListener
import app.dialog.submit.CharsetDialogSetupListener as CharsetDialogShowListener
import app.attrs.commitPendingInput
import app.attrs.clearPendingState
import app.attrs.openDirectory
import app.attrs.setTextSupport
import android.graphics.drawable.InsetDrawable
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.core.content.FileProvider
import app.attrs.*
import app.files.saf.FileLogger
import java.io.DataInputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.nio.charset.Charset
import org.garvedor.dorronia.R
import org.garvedor.opsa.model.Entry
import org.garvedor.opsa.model.Linebreak
import org.garvedor.opsa.model.RWMode
import org.garvedor.opsa.model.RememberLast
import org.garvedor.opsa.model.ReturnExisting
import org.garvedor.opsa.model.SAFRequestMode
import org.garvedor.opsa.model.SymlinksAcceptMode
import org.garvedor.opsa.model.TargetMode
import org.garvedor.opsa.model.WindowMode
import org.garvedor.opsa.pref._Preferences
import org.garvedor.opsa.ui.core.OpsaLayout
import org.garvedor.opsa.ui.core.common.OpsaRadioButton

/**
 * Renders one unreadable entry as its absolute path for the inaccessible-entries message;
 * joinToString puts its default ", " separator between the paths.
 */
private object InaccessibleFileDescription: (Entry) -> CharSequence {
    override fun invoke(entry: Entry): String = entry.file.absolutePath
}

/**
 * Renders one non-writable entry as its absolute path for the return-writable dialog message.
 */
private object ReturnWritableFileDescription: (Entry) -> CharSequence {
    override fun invoke(entry: Entry): String = entry.file.absolutePath
}

/**
 * Finishes a pick, where a null list means cancel and any other list is a result. Pending input is
 * committed and pending state cleared before either branch. For a result, the session maps keyed
 * by the preferences are updated for path and filter, and the optional charset, linebreak and
 * read-only values are resolved. The callback is then asked to validate before the dialog window
 * closes and onPicked runs.
 */
internal fun OpsaLayout.submitEntries(entries: List<Entry>?, charset: Charset?, linebreak: Linebreak?) {
    val pickedSomething = entries != null
    val pickedPaths = entries?.map {
        // Each file becomes a content URI from the provider whose authority is the package name.
        // pickedPaths is non-null exactly when pickedSomething is true.
        FileProvider.getUriForFile(context, context.packageName, it.file)
    }
    commitPendingInput(this)
    clearPendingState(this)
    if(pickedSomething) {
        val prefz = _Preferences
        val prefs = state.config.prefs
        // The remembered path is taken from the selected entry. Running mode stores it only in the
        // session map. Any other mode clears the session slot, and permanently also writes it to
        // the preferences.
        run { // path
            val rMode = state.config.prefs.pathRememberMode
            val curPath = this@submitEntries.selectedEntry().absolutePath
            val key = prefz.sessionKey(prefs)
            when (rMode) {
                RememberLast.running -> {
                    prefz.sessionPaths[key] = curPath
                }
                else -> {
                    prefz.sessionPaths.remove(key)
                    if(rMode == RememberLast.permanently)
                        prefs.setLastPath(curPath)
                }
            }
        }
        run { // filter
            val rMode = state.config.prefs.filterRememberMode
            // A missing state filter falls back to the default filter. In running mode a filter
            // that is still null clears the session slot instead of storing null.
            var optFilter = state.fileFilter
            if (optFilter == null)
                optFilter = prefz.defaultFileFilter
            val key = prefz.sessionKey(prefs)
            when (rMode) {
                RememberLast.running -> {
                    if(optFilter == null)
                        prefz.sessionFilters.remove(key)
                    else
                        prefz.sessionFilters[key] = optFilter
                }
                else -> {
                    prefz.sessionFilters.remove(key)
                    if (rMode == RememberLast.permanently)
                        prefs.setFileFilter(optFilter)
                }
            }
        }
        // A charset is reported only when charset options are configured; without options it is
        // null even if one was passed in.
        val optCharset = if (charset != null && state.charsetOptions != null)
            this@submitEntries.charsetName(charset)
        else
            null
        // The linebreak follows the same rule, using the linebreak options.
        val optLineSep = if (linebreak != null && state.linebreakOptions != null)
            this@submitEntries.linebreakName(linebreak)
        else
            null
        // the read-only flag is only reported when its option is visible
        val optReadOnly = state.config.readOnly.get().takeIf { binding.readonly.isShown }
        // the callback may veto the pick before the dialog is closed
        if (state.callback?.run {
                    // Trace: with no callback the result is null, which is not true, so the pick
                    // goes ahead. If onValidate returns true, the negation gives false, also not
                    // true, so it goes ahead. If onValidate returns false, the negation gives true
                    // and the pick stops with the dialog left open. pickedPaths!! holds because
                    // this branch runs only for a non-null list.
                    !onValidate(
                        pickedPaths!!,
                        optCharset,
                        optLineSep,
                        optReadOnly,
                    )
                } != true) {
            // Only the Dialog window mode closes a window here; other modes leave the layout as it
            // is.
            if (windowMode == WindowMode.Dialog)
                dialog.closeDialog(false, false)
            state.callback?.run {
                onPicked(
                    pickedPaths!!,
                    optCharset,
                    optLineSep,
                    optReadOnly,
                )
            }
        }
    } else {
        // Cancel closes the dialog in the same way before onCancelled runs, so the callback is
        // reached with the window already closed.
        if (windowMode == WindowMode.Dialog)
            dialog.closeDialog(false, false)
        state.callback?.run { onCancelled() }
    }
}

/**
 * Navigates to dst or, if dst is not an existing directory, to its closest existing ancestor. A
 * destination outside the configured base path needs confirmation first. Continue navigates there,
 * the neutral button receives the same navigate function together with this layout, and Cancel
 * does nothing. Inside the base path, openDirectory runs at once with the given animation,
 * canonical and SAF flags.
 */
internal fun OpsaLayout.navTo(
    dst: Entry,
    animate: Boolean = false,
    forceCanonical: Boolean = false,
    forceSafPickRequest: Boolean? = null,
) {
    // climb up to the nearest existing directory
    var destFile = dst.file
    // Example: dst /a/b/c.txt where only /a exists climbs past c.txt and b and stops at /a.
    // parentFile!! throws if the climb reaches the filesystem root without finding a directory.
    while (!(destFile.exists() && destFile.isDirectory))
        destFile = destFile.parentFile!!
    val dest = Entry(destFile)

    // A local function, so the dialog buttons can call it later with the same flags captured.
    fun navigate(target: Entry) {
        openDirectory(this, target, forceSafPickRequest, animate, forceCanonical)
    }

    val invalidPath = !dest.file.isInsideBase(
        state.config.prefs.basePath
    )
    if(invalidPath) {
        AlertDialog.Builder(context, dialogTheme(state.builder.locale)).apply {
            setTitle(getString(this@navTo, R.string.invalid_path))
            // The message holds the warning and question, then the destination path, then the base
            // path, on separate lines.
            val base = getString(this@navTo, R.string.nav_outside_base_path) +
                    getString(this@navTo, R.string.are_you_sure) + "\n" +
                    getString(this@navTo, R.string.colon_dest) +
                    dest.absolutePath + "\n" +
                    getString(this@navTo, R.string.colon_base) +
                    state.config.prefs.basePath
            setMessage(base)
            setPositiveButton(R.string.continue_, LocationRepository(::navigate, dest))
            setNeutralButton(R.string.base_path, ExtensionFolderClickListener(::navigate, this@navTo))
            setNegativeButton(android.R.string.cancel, null)
        }.create().apply {
            // The window background is the dialog drawable inset by the double padding; every
            // dialog in this file repeats this styling.
            window?.setBackgroundDrawable(
                InsetDrawable(
                    resources.getDrawable(R.drawable.back_dialog),
                    resources.getDimensionPixelSize(R.dimen.opsa_padding_2x)
                )
            )
        }.show()
    } else
        navigate(dest)
}

/**
 * Moves to [dst] from the toolbar's next button.
 */
internal fun OpsaLayout.navTo(dst: Entry, resetScroll: Boolean, resetSelection: Boolean) = navTo(dst)

/**
 * Moves to the parent of the selected entry. It does nothing when the current history entry has no
 * parent, as at a filesystem root.
 */
internal fun OpsaLayout.navUp() {
    if(state.navHistory.current().file.parent == null)
        return
    val opsaProps = this.selectedEntry()
    navTo(Entry(opsaProps.file.parentFile!!))
}

/**
 * Steps one place back in the navigation history with animation, carrying over the SAF pick flag
 * that the history reports before it moves.
 */
internal fun OpsaLayout.navBack() {
    if(!state.navHistory.canGoBack()) {
        return
    }
    val safPickRequest = state.navHistory.safPickRequested()
    val history = state.navHistory
    check(history.canGoBack())
    // Pre-decrement: the indicator moves back first and then indexes the history, so with
    // indicator 3 the destination is history[2]. The history keeps the new position before
    // navigation runs.
    val dest = history.history[--history.indicator]
    navTo(dest, true, forceSafPickRequest = safPickRequest)
}

/**
 * First step of the submit chain. An entry fails only when it exists and its type does not match
 * the target mode, so missing entries pass, and any failure stops the chain with an alert. Missing
 * entries are created as directories before the base-path check only when all of these hold:
 * Folder mode, unrestricted options, createMissing set, and ReturnExisting Yes, or Auto while
 * opening. Every other case goes straight to the base-path check.
 */
internal fun OpsaLayout.checkTargetModeAndSubmit(entries: List<Entry>) {
    val invalidEntries = entries.filterNot {
        val targetMode = state.config.targetMode
        // Counted as valid: a missing entry, any entry in Both mode, a file in File mode, or a
        // directory in Folder mode; filterNot keeps everything else.
        !it.exists() ||
                targetMode == TargetMode.Both ||
                targetMode == TargetMode.File && it.isFile() ||
                targetMode == TargetMode.Folder && it.isDirectory()
    }

    if(invalidEntries.isNotEmpty()) {
        FileLogger.alert(getString(this, R.string.invalid_target_mode_selection))
        return
    }

    val returnWrapper = state.config.session

    val shouldShuffleUp = !returnWrapper.options.isRestricted() &&
            returnWrapper.options.prefs.folderPrefs.createMissing!!

    if(shouldShuffleUp && state.config.targetMode == TargetMode.Folder) {
        val returnExisting = state.config.returnExisting
        val isOpen = state.config.rwMode == RWMode.Open
        val shouldNav = returnExisting == ReturnExisting.Yes ||
                returnExisting == ReturnExisting.Auto && isOpen
        if(shouldNav) {
            val nonExisitingEntries = entries.filterNot {
                it.exists()
            }

            if(nonExisitingEntries.isNotEmpty()) {
                // Creation uses root when the preferences ask for it. any() stops at the first
                // entry that fails, so later entries are not attempted, and the chain ends with an
                // alert.
                val invalidPath = if(entries.isEmpty()) false else
                    entries.any {
                        !it.file.ensureDirectory(state.config.prefs.useRoot)
                    }
                if(invalidPath) {
                    FileLogger.alert(getString(this, R.string.failed_create))
                    return
                }
                else
                    checkBasePathAndSubmit(entries)
                return
            } else
                checkBasePathAndSubmit(entries)
        } else
            checkBasePathAndSubmit(entries)
    } else
        checkBasePathAndSubmit(entries)
}

/**
 * Only the first entry is checked against the base path, so the list must not be empty; first()
 * throws NoSuchElementException on an empty list. Outside the base path the chain stops with an
 * alert. With full access, special files are refused unless allowed, and the chain goes on to the
 * symlink check. Without full access the readability check comes next instead, which skips the
 * symlink and writability steps.
 */
internal fun OpsaLayout.checkBasePathAndSubmit(entries: List<Entry>) {
    if(!entries.first().file.isInsideBase(state.config.prefs.basePath)) {
        FileLogger.alert(
            getString(this, R.string.outside_base_path) + "\n" +
                    getString(this, R.string.colon_base) +
                    state.config.prefs.basePath
        )
    } else if(state.config.prefs.accessPrefs.fullAccess!!) {
        if(state.config.prefs.selectionPrefs.allowSpecialFiles!!) {
            checkSymlinksAndSubmit(entries)
        } else {
            // neither regular files nor directories
            val specialFiles = entries.filter { !it.file.isFile && !it.file.isDirectory }
            // The special-file dialog offers only Cancel, so any listed entry ends the submit.
            if(specialFiles.isNotEmpty()) {
                AlertDialog.Builder(context, dialogTheme(state.builder.locale)).apply {
                    setTitle(getString(this@checkBasePathAndSubmit, R.string.speical_file_type))
                    setMessage(specialFiles.map { it.name }.joinToString("\n"))
                    setNegativeButton(android.R.string.cancel, null)
                }.create().apply {
                    window?.setBackgroundDrawable(
                        InsetDrawable(
                            resources.getDrawable(R.drawable.back_dialog),
                            resources.getDimensionPixelSize(R.dimen.opsa_padding_2x)
                        )
                    )
                }.show()
            } else
                checkSymlinksAndSubmit(entries)
        }
    } else
        checkInaccessibleEntriesAndSubmit(entries)
}

/**
 * Collects entries that exist but cannot be read, so missing entries are not counted. If there are
 * none, the chain goes on to the binary check. Otherwise both buttons are created without
 * listeners, and the show listener receives the unreadable list, the full list, the dialog and
 * this layout. Anything beyond a plain dismiss is left to that listener.
 */
internal fun OpsaLayout.checkInaccessibleEntriesAndSubmit(entries: List<Entry>) {
    val filtered = entries.filter { it.exists() && !it.isReadable() }
    if(filtered.isNotEmpty()) {
        val fileDesc = filtered.joinToString(transform = InaccessibleFileDescription)
        val dialog = AlertDialog.Builder(context, dialogTheme(state.builder.locale)).apply {
            setTitle(getString(this@checkInaccessibleEntriesAndSubmit, R.string.inaccessible_entries))
            setMessage(
                getString(
                    this@checkInaccessibleEntriesAndSubmit,
                    R.string.not_accessible_but_must_be,
                    fileDesc
                )
            )
            setPositiveButton(R.string.exclude_inaccessible, null)
            setNegativeButton(android.R.string.cancel, null)
        }.create().apply {
            window?.setBackgroundDrawable(
                InsetDrawable(
                    resources.getDrawable(R.drawable.back_dialog),
                    resources.getDimensionPixelSize(R.dimen.opsa_padding_2x)
                )
            )
        }
        // The listener runs once the dialog is shown, which is when AlertDialog buttons can be
        // fetched.
        dialog.setOnShowListener(
            InaccessibleDialogShowListener(
                filtered, entries,
                dialog, this
            )
        )
        dialog.show()
    }
    else
        checkBinaryAndSubmit(entries)
}

/**
 * Applies the symlink accept mode. AcceptLink keeps links as they are. AcceptTarget replaces each
 * link with an entry for its target and leaves other entries alone. Any other mode refuses a
 * selection that contains links and lists their names in a Cancel-only dialog. Selections that
 * pass go on to the writability check.
 */
internal fun OpsaLayout.checkSymlinksAndSubmit(entries: List<Entry>) {
    val acceptMode = state.config.prefs.symlinkPrefs.acceptMode!!
    if(acceptMode == SymlinksAcceptMode.AcceptLink) {
        checkReturnWritableAndSubmit(entries)
    } else if(state.config.prefs.symlinkPrefs.acceptMode!! == SymlinksAcceptMode.AcceptTarget) {
        val filtered = entries
                .map { if (!it.isSymlink()) it else Entry(it.linkTarget) }

        checkReturnWritableAndSubmit(filtered)
    } else {
        val filtered = entries.filter { it.isSymlink() }

        if(filtered.isNotEmpty()) {
            AlertDialog.Builder(context, dialogTheme(state.builder.locale)).apply {
                setTitle(getString(this@checkSymlinksAndSubmit, R.string.symlinks))
                val symlinks = filtered
                    .asSequence()
                    .map { it.name }
                    .joinToString(separator = "\n")
                setMessage(symlinks)
                setNegativeButton(android.R.string.cancel, null)
            }.create().apply {
                window?.setBackgroundDrawable(InsetDrawable(
                        resources.getDrawable(R.drawable.back_dialog),
                        resources.getDimensionPixelSize(R.dimen.opsa_padding_2x)))
            }.show()
        } else
            checkReturnWritableAndSubmit(entries)
    }
}

/**
 * Non-writable entries are looked for only when writable results are requested and root is not in
 * use. If none are found, or the check is off, the chain goes on to the binary check. Otherwise
 * the dialog's buttons have no listeners of their own. The show listener gets the non-writable
 * list, the full list, the dialog and the layout.
 */
internal fun OpsaLayout.checkReturnWritableAndSubmit(entries: List<Entry>) {
    fun proceed() {
        checkBinaryAndSubmit(entries)
    }

    val mode = state.config.returnWritable && !state.config.prefs.useRoot
    if(mode) {
        val filtered = entries.filterNot {
            it.isWritable()
        }
        if(filtered.isNotEmpty()) {
            val boatCount = filtered.size
            val fileDesc = filtered.joinToString(
                transform = ReturnWritableFileDescription
            )
            val dialog = AlertDialog.Builder(context, dialogTheme(state.builder.locale)).apply {
                setTitle(getString(this@checkReturnWritableAndSubmit, R.string.return_writable))
                val message = if(boatCount == 1)
                    getString(this@checkReturnWritableAndSubmit, R.string.not_writable_must_be, fileDesc)
                else
                    getString(this@checkReturnWritableAndSubmit, R.string.not_writable_must_be, fileDesc)
                setMessage(message)

                setPositiveButton(R.string.exclude_read_only, null)
                setNegativeButton(android.R.string.cancel, null)
            }.create().apply {
                window?.setBackgroundDrawable(
                    InsetDrawable(
                        resources.getDrawable(R.drawable.back_dialog),
                        resources.getDimensionPixelSize(R.dimen.opsa_padding_2x)
                    )
                )
            }
            dialog.setOnShowListener(
                ReturnWritableDialogShowListener(
                    filtered, entries,
                    dialog, this
                )
            )
            dialog.show()
        }
        else
            proceed()
    }
    else
        proceed()
}

/**
 * Runs only when linebreak options exist and warnBinary is set; otherwise it goes straight to the
 * charset step. Existing entries that look binary, judged with root when configured, are listed in
 * a dialog with OK, exclude and Cancel buttons. All three buttons have no listeners of their own;
 * the show listener gets the dialog, the binary list, the full list and the layout.
 */
internal fun OpsaLayout.checkBinaryAndSubmit(entries: List<Entry>) {
    fun proceed() {
        checkCharsetAndSubmit(entries)
    }

    if (state.linebreakOptions == null) {
        proceed()
        return
    }
    val linebreakProps = state.linebreakOptions!!
    if(linebreakProps.warnBinary) {
        fun getFiltered() = entries.filter { entry ->
            entry.exists() && (entry.file.isBinaryFile(state.config.prefs.useRoot))
        }

        val filtered = getFiltered()

        if(filtered.isNotEmpty()) {
            val dialog = AlertDialog.Builder(context, dialogTheme(state.builder.locale)).apply {
                setTitle(getString(this@checkBinaryAndSubmit, R.string.linebreak))
                val symlinks = getString(
                    this@checkBinaryAndSubmit,
                    R.string.binary_data_detected_continue
                ) + "\n" + filtered
                    .asSequence()
                    .map {
                        it.name
                    }.joinToString(separator = "\n")
                setMessage(symlinks)
                setPositiveButton(android.R.string.ok, null)
                setNeutralButton(R.string.exclude_binary, null)
                setNegativeButton(android.R.string.cancel, null)
            }.create().apply {
                window?.setBackgroundDrawable(
                    InsetDrawable(
                        resources.getDrawable(R.drawable.back_dialog),
                        resources.getDimensionPixelSize(R.dimen.opsa_padding_2x)
                    )
                )
            }
            dialog.setOnShowListener(
                BinaryDialogShowListener(
                    dialog, filtered,
                    entries, this
                )
            )
            dialog.show()
        }
        else
            proceed()
    }
    else
        proceed()
}

/**
 * Resolves the charset to submit, then hands it to the linebreak step; without charset options it
 * passes null. A null-like selected charset is detected from the first existing file when
 * autoDetect is on. If detection still gives nothing and undetected charsets are not allowed, the
 * chain stops with an alert. With a real charset and warnMismatch set, the selected charset is
 * compared with the charset detected for each existing file.
 */
internal fun OpsaLayout.checkCharsetAndSubmit(entries: List<Entry>) {
    fun proceed(charset: Charset?) {
        checkLinebreakAndSubmit(entries, charset)
    }

    if (state.charsetOptions == null) {
        proceed(null)
        return
    }
    val charsetProps = state.charsetOptions!!
    var charset = state.charset
    // isNullCharset is called through run, so it works on the nullable var. If find returns null
    // because no existing file is present, the charset stays as it was.
    if (charset.run(Charset?::isNullCharset) && charsetProps.autoDetect) {
        entries.find {
            it.exists() && it.isFile()
        }?.run {
            charset = charsetProps.detect(file)
            if (charset.run(Charset?::isNullCharset) && !charsetProps.allowUndetected) {
                FileLogger.alert(getString(this@checkCharsetAndSubmit, R.string.cannot_detect_charset))
                // run is inline, so this return leaves checkCharsetAndSubmit itself, not only the
                // lambda.
                return
            }
        }
    }

    if (!charset.run(Charset?::isNullCharset) && charsetProps.warnMismatch) {
        val detection = mutableListOf<Charset?>()
        val filtered = entries.filter { it.exists() && it.isFile() }
        // detection starts as a copy of all, so indexes match. Removing from the highest index
        // downward keeps lower indexes valid in both lists.
        val all = filtered.map { charsetProps.detect(it.file) }
        detection.addAll(all)
        // drop undetected charsets and duplicates by name
        all.lastIndex.downTo(0).forEach { idx ->
            all[idx].let {
                // Example: all = [UTF-8, null, utf-8, ISO-8859-1]. Index 3 matches no earlier name
                // and stays. Index 2 equals index 0 ignoring case and is removed. Index 1 is
                // null-like and removed, and index 0 stays. detection becomes [UTF-8, ISO-8859-1],
                // so the first of any duplicates survives.
                when {
                    it.run(Charset?::isNullCharset) ->
                        detection.removeAt(idx)
                    idx > 0 -> {
                        for(i in 0 until idx) {
                            if(
                                it.run { this@checkCharsetAndSubmit.charsetName(this) }
                                    .equals(
                                        all[i].run { this@checkCharsetAndSubmit.charsetName(this) },
                                        true
                                    )
                            ) {
                                detection.removeAt(idx)
                                break
                            }
                        }
                    }
                    else -> {}
                }
            }
        }

        // A dialog appears only if some remaining detected name differs from the selected one,
        // ignoring case. Otherwise the selected charset goes on, and that includes the case where
        // every file was undetected.
        if (detection.isNotEmpty() && detection.any {
                !it.run { this@checkCharsetAndSubmit.charsetName(this) }
                    .equals(
                        charset.run { this@checkCharsetAndSubmit.charsetName(this) },
                        ignoreCase = true
                    )
            }
        ) {
            val dialogBuilder = AlertDialog.Builder(context, dialogTheme(state.builder.locale))
            dialogBuilder.setTitle(R.string.charset)
            val dialog: AlertDialog
            // With one detected charset, the choice is between two buttons named after the
            // selected and the detected charset. The show listener receives the dialog, layout,
            // entries, selected charset and detection list.
            if (detection.size == 1) {
                dialogBuilder.setMessage(
                    getString(
                        this,
                        R.string.selected_charset_not_same_as_is,
                        this.charsetName(charset),
                        this.charsetName(detection.first())
                    )
                )
                dialogBuilder.setPositiveButton(this.charsetName(charset), null)
                dialogBuilder.setNeutralButton(this.charsetName(detection.first()), null)
                dialogBuilder.setNegativeButton(android.R.string.cancel, null)
                dialog = dialogBuilder.create()
                dialog.window?.setBackgroundDrawable(
                    InsetDrawable(
                        resources.getDrawable(R.drawable.back_dialog),
                        resources.getDimensionPixelSize(R.dimen.opsa_padding_2x)
                    )
                )
                dialog.setOnShowListener(
                    CharsetDialogShowListener(dialog, this, entries, charset, detection)
                )
            } else {
                // the selected charset goes first
                detection.remove(charset)
                // remove() drops the selected charset only if an equal one is present, so it is
                // never listed twice. Inserting at index 0 makes the list grow by one only when
                // the charset was absent.
                detection.add(0, charset)
                val paddingSize = resources.getDimensionPixelSize(R.dimen.opsa_padding)
                val linLay = LinearLayoutCompat(context).apply {
                    orientation = LinearLayoutCompat.VERTICAL
                    setPadding(paddingSize, paddingSize, paddingSize, paddingSize)
                }
                detection.forEach {
                    linLay.addView(
                        OpsaRadioButton(linLay.context).apply {
                            text = this@checkCharsetAndSubmit.charsetName(it)
                            // Each radio button carries the Charset it names as its tag, alongside
                            // the display name.
                            tag = it
                        }
                    )
                }
                dialogBuilder.setView(
                    LinearLayoutCompat(context).apply {
                        setPadding(paddingSize, paddingSize, paddingSize, paddingSize)
                        orientation = LinearLayoutCompat.VERTICAL
                        addView(TextView(context).apply {
                            setTextSupport(this)
                            text = getString(
                                this@checkCharsetAndSubmit,
                                R.string.encoded_diff_charsets,
                                detection.joinToString { this@checkCharsetAndSubmit.charsetName(it) })
                        })
                        addView(linLay)
                    }
                )
                // The show listener receives the radio button container, the dialog, the layout
                // and the entries.
                dialogBuilder.setPositiveButton(R.string.use_my_charset, null)
                dialogBuilder.setNegativeButton(android.R.string.cancel, null)
                dialog = dialogBuilder.create()
                dialog.setOnShowListener(
                    PathClickListener(linLay, dialog, this, entries)
                )
            }
            dialog.show()
        }
        else
            proceed(charset)
    } else
        proceed(charset)
}

// Looks at the first 512 bytes: CRLF wins at once, a lone CR means CR, otherwise LF.
private fun detectLinebreak(
    file: File,
): Linebreak? {
    var fileStream: FileInputStream? = null
    var dataStream: DataInputStream? = null
    try {
        fileStream = FileInputStream(file)
        dataStream = DataInputStream(fileStream)
        val allocateBytes = 512
        val chunk = ByteArray(allocateBytes)
        // read returns the number of bytes read, which can be fewer than 512, or -1 for an empty
        // file. With -1 the loop range is empty and the result is LF.
        val chunkCheckBytes = dataStream.read(chunk)
        var seenRet = false
        for (idx in 0 until chunkCheckBytes) {
            if (chunk[idx] == '\r'.code.toByte()) {
                // The bounds check keeps idx + 1 inside the bytes read, so a CR in the last byte
                // counts as a lone CR. Example: bytes a, CR, b, CR, LF return CRLF at the second
                // CR; any pair wins over an earlier lone CR.
                if (idx < chunkCheckBytes - 1 && chunk[idx + 1] == '\n'.code.toByte())
                    return Linebreak.CRLF
                seenRet = true
            }
        }
        if (seenRet)
            return Linebreak.CR
    } catch (e: FileNotFoundException) {
        // Only a missing file is caught and printed, after which the function falls through to LF;
        // other IO errors from read or close propagate to the caller.
        e.printStackTrace()
    } finally {
        try {
            dataStream?.close()
        } catch (e: FileNotFoundException) {
            e.printStackTrace()
        }
        try {
            fileStream?.close()
        } catch (e: FileNotFoundException) {
            e.printStackTrace()
        }
    }

    return Linebreak.LF
}

/**
 * Chooses the linebreak. Without linebreak options it is null. If an explicit choice is set or
 * autoDetect is off, it is the explicit choice, which may itself be null. Otherwise it is the
 * pattern detected in the first existing file, or null if there is none. The linebreak and the
 * charset then go to the storage-access step.
 */
internal fun OpsaLayout.checkLinebreakAndSubmit(entries: List<Entry>, charset: Charset?) {
    val linebreak =
        if (state.linebreakOptions == null)
            null
        else {
            val linebreakProps = state.linebreakOptions!!
            val explicitLinebreak = state.linebreak
            linebreakProps.run {
                if(explicitLinebreak != null || !autoDetect) explicitLinebreak
                else {
                    entries.find {
                        it.exists() && it.isFile()
                    }?.run {
                        file.run {
                            // Existence and file type are checked again on the File just before it
                            // is opened.
                            if (exists() && isFile) detectLinebreak(file) else null
                        }
                    }
                }
            }
        }
    checkSAF(entries, charset, linebreak)
}

/**
 * Asks for write permission on the entries' absolute paths before submitting, unless the mode is
 * Disabled. In Auto mode the request happens only when the read/write mode is not Open. Submission
 * then runs inside the permission callback, and the early return keeps it from also running
 * directly.
 */
internal fun OpsaLayout.checkSAF(entries: List<Entry>, charset: Charset?, linebreak: Linebreak?) {
    val safRequestMode = state.config.prefs.safPrefs.requestMode!!
    if (safRequestMode != SAFRequestMode.Disabled &&
        (safRequestMode != SAFRequestMode.Auto || state.config.rwMode != RWMode.Open)
    ) {
        this@checkSAF.ensureWritePermission(
            entries.map { it.absolutePath }
        ) {
            submitEntries(entries, charset, linebreak)
        }
        return
    }
    submitEntries(entries, charset, linebreak)
}

// Entry points for the Java dialog listeners, each resuming the chain after its dialog.
internal fun submitConfirmed(layout: OpsaLayout, entries: List<Entry>) = layout.checkTargetModeAndSubmit(entries)

/**
 * Resumes at the binary check, skipping every earlier check, for a list a dialog has already
 * filtered.
 */
internal fun submitFiltered(layout: OpsaLayout, entries: List<Entry>) = layout.checkBinaryAndSubmit(entries)

/**
 * Resumes at the charset step, so the binary check is not repeated after its dialog.
 */
internal fun submitIncludingBinary(layout: OpsaLayout, entries: List<Entry>) = layout.checkCharsetAndSubmit(entries)

/**
 * Continues with the charset picked in a charset dialog, skipping detection and the mismatch
 * warning.
 */
internal fun submitWithCharset(layout: OpsaLayout, entries: List<Entry>, charset: Charset?) =
    layout.checkLinebreakAndSubmit(entries, charset)
