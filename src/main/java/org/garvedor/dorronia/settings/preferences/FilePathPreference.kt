/*
 * Keeps a path string in the preference store and shows it as the summary. setPath is the single
 * write path, and setFilePath and the initial load both go through it. Each write persists the
 * path, sets pendingChange, updates dependents and refreshes the row. fileFilter and isImportMode
 * are plain aliases over filterInfo and dirty. targetMode and folderMode are stored only.
 */
package org.garvedor.dorronia.settings.preferences

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import androidx.preference.DialogPreference
import androidx.preference.Preference
import org.garvedor.dorronia.R
import org.garvedor.opsa.model.TargetMode

class FilePathPreference(context: Context, attrs: AttributeSet) :
    DialogPreference(context, attrs) {

    var targetMode: TargetMode = TargetMode.File
    var folderMode = false

    @JvmField
    internal var path = ""

    /**
     * The defaults describe "no filter": an empty filter string with the display name "No Filter".
     * DEFAULT is one shared instance used as the starting filterInfo.
     */
    data class FilterInfo(val filter: String = "", val filterName: String = "No Filter") {
        companion object {
            @JvmField
            val DEFAULT = FilterInfo()
        }
    }

    var filterInfo: FilterInfo = FilterInfo.DEFAULT
    var dirty = false

    // The names the profile screens use for these values.

    var fileFilter: FilterInfo
        get() = filterInfo
        set(value) {
            filterInfo = value
        }

    /**
     * An imported file is picked among existing ones (see [dirty]).
     */
    var isImportMode: Boolean
        get() = dirty
        set(value) {
            dirty = value
        }

    /**
     * Set when the path changes; the profile screen saves the change on its next resume.
     */
    var pendingChange = false

    /**
     * Delegates to setPath, so it also sets pendingChange.
     */
    fun setFilePath(value: String) = setPath(value)

    init {
        dialogLayoutResource = R.layout.preference_file_path
        // The summary is computed again on each notifyChanged, so it always reflects the current
        // path.
        summaryProvider = SummaryProvider
        notifyChanged()
    }

    override fun onSetInitialValue(defaultValue: Any?) {
        val persistedValue = getPersistedString(defaultValue as String? ?: "")
        // Restoring goes through setPath, so even a plain load writes the value back and sets
        // pendingChange to true.
        setPath(persistedValue)
    }


    fun setPath(value: String) {
        // Dependency state is compared before and after the write so dependents are notified only
        // on a flip.
        val wasDisabledDependents = shouldDisableDependents()
        this.path = value
        persistString(value)
        pendingChange = true
        val isDisabledDependents = shouldDisableDependents()
        if (isDisabledDependents != wasDisabledDependents) {
            notifyDependencyChange(isDisabledDependents)
        }

        notifyChanged()
    }

    private object SummaryProvider : Preference.SummaryProvider<FilePathPreference> {
        override fun provideSummary(preference: FilePathPreference): CharSequence {
            // An empty path shows the not_set string instead of a blank summary.
            if (TextUtils.isEmpty(preference.path)) {
                return preference.context.getString(R.string.not_set)
            }
            return preference.path
        }
    }
}
