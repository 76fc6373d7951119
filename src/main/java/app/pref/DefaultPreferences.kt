/*
 * Default-scope preferences read from defaultPrefsFile, whose parent is the built-in scope
 * obtained from forScope.
 */
package app.pref

import org.garvedor.opsa.model.PrefScope
import org.garvedor.opsa.pref._Preferences

/**
 * Represents default preferences.
 */
internal class DefaultPreferences : _Preferences(_Preferences.defaultPrefsFile) {
    override val scope = PrefScope.Default

    val builtInPreferences = _Preferences.forScope(PrefScope.BuiltIn)

    override fun parent() = builtInPreferences

}
