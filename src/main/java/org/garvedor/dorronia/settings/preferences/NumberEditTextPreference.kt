/*
 * Edits a bounded Int through a text field. The bounds are read once from styled attributes at
 * construction. Text set on the field passes through setText, which parses it into parsedValue.
 * The stored value passes through persistString, which clamps it and writes an Int. formatValue
 * renders 0 as the disabled string while zeroDisabled is set. As a Selectable, isChecked reports
 * zeroDisabled, and setIndex writes the number as text.
 */
package org.garvedor.dorronia.settings.preferences

import android.app.Activity
import android.content.Context
import android.content.res.TypedArray
import android.util.AttributeSet
import androidx.preference.EditTextPreference
import app.listeners.showMessage as showToast
import app.settings.preferences.DefaultOnBindEditTextListener
import app.settings.preferences.NumberSummaryProvider
import app.settings.preferences.Selectable
import app.cleanup.ThemeAttrs
import org.garvedor.dorronia.App
import org.garvedor.dorronia.R

open class NumberEditTextPreference(context: Context, attrs: AttributeSet) :
    EditTextPreference(context, attrs), Selectable {

    val minValue: Int
    val maxValue: Int

    @JvmField
    internal var parsedValue: Int = 0

    var zeroDisabled = true

    init {
        // The minimum comes from attribute index 1 and the maximum from index 0, defaulting to 0
        // and Int.MAX_VALUE. The TypedArray must be recycled after reading.
        val a: TypedArray = context.obtainStyledAttributes(attrs, ThemeAttrs.pairAttrs)
        minValue = a.getInt(1, 0)
        maxValue = a.getInt(0, Int.MAX_VALUE)
        a.recycle()
        setOnBindEditTextListener(DefaultOnBindEditTextListener.INSTANCE)
        summaryProvider = NumberSummaryProvider(this)
        notifyChanged()
    }

    override fun onGetDefaultValue(a: TypedArray, index: Int): Any {
        return a.getInteger(index, 0)
    }

    override fun onSetInitialValue(restoreValue: Boolean, defaultValue: Any?) {
        val defaultInt = defaultValue as? Int ?: minValue
        // When restoring, the value comes from fallbackValue, which subclasses override to read
        // their own storage. Otherwise it is the given default, or minValue when none is given.
        text = (if (restoreValue) fallbackValue(defaultInt) else defaultInt).toString()
    }


    override fun persistString(value: String): Boolean {
        val fallbackValue = maxValue
        var resolved: Boolean = false
        // Empty input gives 0, and unparsable input gives maxValue. With min 1 and max 10, "0"
        // becomes 1, "50" becomes 10, and "-1" is kept because it is exempt from the lower bound.
        var intValue = if (value.isEmpty()) 0
        else try {
            value.toInt()
        } catch (nfe: NumberFormatException) {
            fallbackValue
        }
        // limit the result to the bounds
        if (intValue < minValue && intValue != -1) {
            intValue = minValue
            resolved = true
        }
        if (intValue > maxValue) {
            intValue = maxValue
            resolved = true
        }
        // Rewriting the text persists again through the base setText. The clamped value then
        // passes unchanged, so this happens once.
        if (resolved) text = intValue.toString()
        return persistInt(intValue)
    }

    fun formatValue(intValue: Int): String {
        return if (zeroDisabled && intValue == 0) {
            App.string(R.string.string_threshold_disabled)
        } else {
            intValue.toString()
        }
    }

    open fun fallbackValue(fallback: Int): Int {
        // The passed fallback is ignored, and the stored Int with default 0 is returned.
        return getPersistedInt(0)
    }

    override fun setText(text: String?) {
        // Null or blank text becomes "0". If parsing fails, for example on "abc", a toast shows
        // the exception's class name, parsedValue keeps its previous value, and the text is still
        // passed on.
        val s = text.takeUnless { t -> t.isNullOrBlank() } ?: "0"
        try {
            parsedValue = s.toInt()
        } catch (e: Exception) {
            showToast(
                context as Activity,
                e::class.java.simpleName,
            )
        }
        super.setText(s)
    }

    override fun isChecked(): Boolean {
        return zeroDisabled
    }

    override fun setIndex(index: Int) {
        text = index.toString()
    }

    override fun getPersistedString(defaultReturnValue: String?): String {
        // A default that is not numeric falls back to 0.
        return getPersistedInt(defaultReturnValue?.toIntOrNull() ?: 0).toString()
    }
}
