/*
 * Built-in scope preferences; parent() returns null, so the chain of parent() calls ends here.
 */
package app.pref

import org.garvedor.opsa.model.PrefScope
import org.garvedor.opsa.pref._Preferences

/**
 * Represents internal, inbuilt preferences.
 */
internal class BuiltInPreferences : _Preferences() {
    override val scope: PrefScope = PrefScope.BuiltIn

    override fun parent(): _Preferences? = null

}
