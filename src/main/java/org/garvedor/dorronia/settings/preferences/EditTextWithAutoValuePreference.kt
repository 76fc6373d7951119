/*
 * Subclasses EditTextPreference with no added behavior, so it acts exactly as its base.
 */
package org.garvedor.dorronia.settings.preferences

import android.content.Context
import android.util.AttributeSet
import androidx.preference.EditTextPreference

class EditTextWithAutoValuePreference(context: Context, attrs: AttributeSet) :
    EditTextPreference(context, attrs) {

}
