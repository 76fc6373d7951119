/*
 * Dialog-backed integer preference whose bounds, wrap flag and value feed the number wheel dialog.
 * Bounds and the wrap flag are read from XML attributes once, at construction. The value starts at
 * minValue, is replaced by onSetInitialValue from storage or the default, and can later change
 * through setPickerValue or the dialog. The default summary shows the current value, and
 * subclasses can change how the value is read and persisted.
 */
package org.garvedor.dorronia.settings.preferences

import android.content.Context
import android.content.res.TypedArray
import android.util.AttributeSet

import androidx.preference.DialogPreference
import androidx.preference.Preference

import org.garvedor.dorronia.R
import org.garvedor.dorronia.settings.picker.PickerValueHolder

open class NumberPickerPreference(context: Context, attrs: AttributeSet) :
    DialogPreference(context, attrs), PickerValueHolder {

    /** The minimum value. */
    val minValue: Int

    /** The maximum value. */
    val maxValue: Int

    val wrapSelector: Boolean

    /** The value. */
    var value = 0
        set(value) {
            // The setter skips notifyChanged when the value is unchanged, so repeated assignments
            // do not refresh the UI.
            if (field != value) {
                field = value
                notifyChanged()
            }
        }

    private var enabled = true

    override val isPickerEnabled: Boolean
        get() = enabled

    init {

        val attrArray = context.obtainStyledAttributes(attrs, R.styleable.NumberPickerPreference)
        minValue = attrArray.getInt(R.styleable.NumberPickerPreference_minValue, 0)
        // Without these attributes, the range is 0 to 100.
        maxValue = attrArray.getInt(R.styleable.NumberPickerPreference_maxValue, 100)
        wrapSelector = attrArray.getBoolean(R.styleable.NumberPickerPreference_wrapSelector, false)
        value = minValue

        attrArray.recycle()

        summaryProvider = Preference.SummaryProvider<Preference> { value.toString() }
        notifyChanged()
    }

    override fun onGetDefaultValue(a: TypedArray, index: Int) = a.getInteger(index, 0)

    override fun onSetInitialValue(restorePersistedValue: Boolean, defaultValue: Any?) {
        // A missing or non-Int default falls back to minValue; for example, it becomes 5 when
        // minValue is 5.
        val defaultValueInt = defaultValue as? Int ?: minValue

        value = if (restorePersistedValue) {
            readValue(defaultValueInt)
        } else {
            defaultValueInt
        }
    }

    protected open fun readValue(defaultValue: Int) = getPersistedInt(0)

    open fun persistValue() {
        persistInt(value)
    }

    override fun setPickerValue(value: Int) {
        // set value in the underlying preference.
        this.value = value
    }
}
