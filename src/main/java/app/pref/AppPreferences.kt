/*
 * Per-app preferences backed by apps/$appId.xml in both the primary and secondary prefs
 * directories; parent() returns the client-scope preferences that forScope builds from clientPref.
 */
package app.pref

import java.io.File
import java.util.regex.Pattern
import org.garvedor.opsa.model.PrefScope
import org.garvedor.opsa.pref._Preferences

/**
 * Represents per app preferences.
 */
internal class AppPreferences(val appId: String, val clientPref: ClientPreferences) : _Preferences(
    File(_Preferences.prefsDir, "apps/$appId.xml"),
    File(_Preferences.secondaryPrefsDir(), "apps/$appId.xml")
        ) {
    override val scope: PrefScope = PrefScope.App

    val clientPreferences = _Preferences.forScope(PrefScope.Client, clientPref)

    override fun parent() = clientPreferences

    /**
     * Throws IllegalStateException for an appId such as "1app" or "a..b", while "com.app_2"
     * passes.
     */
    init {
        // appId has to be a dot separated sequence of identifiers
        check(Pattern.compile("^([A-Za-z]{1}[A-Za-z\\d_]*\\.)*[A-Za-z][A-Za-z\\d_]*$")
                .matcher(appId).matches())
    }

}
