/*
 * Stores a URL string and shows it unchanged as the summary, so the summary is empty while unset.
 * Reads and writes of text are aliases for url. Every write goes through setValue, which persists
 * the value, updates dependents, clears pendingValue and refreshes the row.
 */
package org.garvedor.dorronia.settings.preferences

import android.content.Context
import android.content.res.TypedArray
import android.util.AttributeSet
import androidx.preference.DialogPreference
import androidx.preference.Preference
import org.garvedor.dorronia.R

class UrlPreference(context: Context, attrs: AttributeSet) :
    DialogPreference(context, attrs) {

    @JvmField
    var url: String = ""
    @JvmField
    var pendingValue: String? = null
    var text: String
        get() = url
        set(value) = setValue(value)

    init {
        dialogLayoutResource = R.layout.preference_url
        summaryProvider = SummaryProvider
        notifyChanged()
    }

    override fun onGetDefaultValue(a: TypedArray, index: Int): Any {
        // A missing default attribute becomes an empty string.
        return a.getString(index) ?: ""
    }

    override fun onSetInitialValue(restoreValue: Boolean, defaultValue: Any?) {
        // A null default becomes "", and the restored value then goes through setValue like any
        // edit.
        val persistedValue = getPersistedString((defaultValue as String?  ?:""))
        setValue(persistedValue)
    }


    fun setValue(value: String) {
        // Dependency state is compared before and after the write so dependents are notified only
        // on a flip.
        val wasDisabledDependents = shouldDisableDependents()
        url = value
        persistString(value)
        val isDisabledDependents = shouldDisableDependents()
        if (isDisabledDependents != wasDisabledDependents) {
            notifyDependencyChange(isDisabledDependents)
        }
        // pendingValue is cleared after every commit, so it never outlives a write.
        pendingValue = null
        notifyChanged()
    }

    private object SummaryProvider : Preference.SummaryProvider<UrlPreference> {
        override fun provideSummary(preference: UrlPreference): CharSequence {
            return preference.url
        }
    }
}
