/*
 * Variant of NumberEditTextPreference that stores its value as a Long. Reads go through
 * getPersistedLong and are converted to Int or to text. persistString parses the Long, clamps it
 * to the Int bounds and writes it back as a Long.
 */
package org.garvedor.dorronia.settings.preferences

import android.content.Context
import android.content.res.TypedArray
import android.util.AttributeSet

class LongNumberEditTextPreference(context: Context, attrs: AttributeSet) :
    NumberEditTextPreference(context, attrs) {
    override fun onGetDefaultValue(a: TypedArray, index: Int): Any {
        return a.getInteger(index, 0)
    }

    override fun onSetInitialValue(restoreValue: Boolean, defaultValue: Any?) {
        val defaultInt = defaultValue as? Int ?: minValue
        // A restored value is read as a Long and truncated to Int, then set as text through
        // setIndex.
        setIndex(if (restoreValue) getPersistedLong(0).toInt() else defaultInt)
    }


    override fun persistString(value: String): Boolean {
        val fallbackValue = maxValue
        // Empty input stores 0, and unparsable input stores maxValue. With min 0 and max 100,
        // "abc" stores 100 and "-5" stores 0. Unlike the base class, -1 is clamped too and the
        // text is not rewritten.
        val longValue = if (value.isEmpty()) 0L
        else try {
            value.toLong()
        } catch (nfe: NumberFormatException) {
            fallbackValue.toLong()
        }
        var valueToSet = longValue
        // limit the result to the bounds
        if (longValue < minValue) valueToSet = minValue.toLong()
        if (valueToSet > maxValue) valueToSet = maxValue.toLong()
        return persistLong(valueToSet)
    }

    override fun fallbackValue(fallback: Int): Int {
        return getPersistedLong(0).toInt()
    }


    override fun getPersistedString(defaultReturnValue: String?): String {
        // A default string that is not numeric falls back to 0L.
        return getPersistedLong(defaultReturnValue?.toLongOrNull() ?: 0L).toString()
    }
}
