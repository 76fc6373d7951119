/*
 * A DialogPreference subclass with no added behavior; all handling comes from its base.
 */
package org.garvedor.dorronia.settings.preferences

import android.content.Context
import android.util.AttributeSet
import androidx.preference.DialogPreference

class RingtonePreference(context: Context, attrs: AttributeSet) :
    DialogPreference(context, attrs) {
}
