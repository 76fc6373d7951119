/*
 * Override-scope preferences loaded from overridePrefsFile; parent() returns the client-scope
 * preferences that forScope builds from clientPref.
 */
package app.pref

import org.garvedor.opsa.model.PrefScope
import org.garvedor.opsa.pref._Preferences

/**
 * Represents override preferences.
 */
internal class OverridePreferences (
        val clientPref: ClientPreferences
) : _Preferences(_Preferences.overridePrefsFile) {
    override val scope = PrefScope.Override

    val clientPreferences = _Preferences.forScope(PrefScope.Client, clientPref)

    override fun parent() = clientPreferences

}
