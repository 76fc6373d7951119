package org.garvedor.opsa.builder

import org.garvedor.opsa.model.FileFilter
import org.garvedor.opsa.model.RWMode
import org.garvedor.opsa.model.TargetMode
import org.garvedor.opsa.pref._Preferences

/**
 * What a builder's picker returns: its target mode and what the picked entries may be.
 */
class Target(private val builder: Builder) {

    val mode: TargetMode get() = builder.targetMode

    val isDirectory: Boolean get() = builder.targetMode == TargetMode.Folder

    val source get() = this

    val options get() = this

    /**
     * Whether the charset of a picked file can be chosen.
     */
    val charsetSupported: Boolean? get() = builder.prefs.effectiveCharset()

    fun submission() = this

    /**
     * Whether files (not only folders) can be picked.
     */
    fun hasFiles() = builder.targetMode != TargetMode.Folder

    /**
     * Whether a typed name may create a new file.
     */
    fun canCreateFile() = hasFiles() && (builder.rwMode == RWMode.Save || builder.prefs.effectiveNameInputAutoCreate())

    /**
     * The filter of the last pick made with these preferences in this run.
     */
    fun lastSubmission(): FileFilter.FilterItem? = _Preferences.sessionFilters[_Preferences.sessionKey(builder.prefs)]
}
