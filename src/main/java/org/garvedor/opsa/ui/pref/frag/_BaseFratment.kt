/*
 * Base for preference fragments: lazily resolves the host as PreferencesActivity and reads strings
 * from its localized context.
 */
package org.garvedor.opsa.ui.pref.frag

import androidx.fragment.app.Fragment
import org.garvedor.opsa.ui.pref.PreferencesActivity

abstract class _BaseFratment : Fragment() {
    /**
     * Throws if first read before attachment.
     */
    private val prefActivityLazy = lazy { requireActivity() as PreferencesActivity }
    val prefActivity by prefActivityLazy

    fun getLocalizedString(resId: Int, vararg formatArgs: Any?): String {
        return prefActivity.localizedContext.getString(resId, *formatArgs)
    }
}
