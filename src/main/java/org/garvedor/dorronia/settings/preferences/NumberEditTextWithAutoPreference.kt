/*
 * Extends NumberEditTextPreference so that its IndexedSelectable index reports autoValue. Its
 * summary comes from NumberAutoSummaryProvider.
 */
package org.garvedor.dorronia.settings.preferences

import android.content.Context
import android.util.AttributeSet
import app.settings.preferences.IndexedSelectable
import app.settings.preferences.NumberAutoSummaryProvider

class NumberEditTextWithAutoPreference(context: Context, attrs: AttributeSet) :
    NumberEditTextPreference(context, attrs), IndexedSelectable {
    override val index: Int
        get() = autoValue

    @JvmField
    var autoValue: Int = 0

    init {
        // The base init has already run, so this replaces the NumberSummaryProvider it installed.
        summaryProvider = NumberAutoSummaryProvider(this)
        notifyChanged()
    }
}
