/*
 * Preferences for one user of one app, stored at apps/<appId>/<userId>.xml under both preference
 * directories and linked to that app's app-scope preferences.
 */
package app.pref

import org.garvedor.opsa.model.PrefScope
import org.garvedor.opsa.pref._Preferences
import java.io.File

class UserAppPrefs(
    val appId: String,
    val userId: String,
    val clientPref: ClientPreferences
) : _Preferences(File(_Preferences.prefsDir,"apps/$appId/$userId.xml"), File(_Preferences.secondaryPrefsDir(),"apps/$appId/$userId.xml")) {
    override val scope = PrefScope.User
    override val appPrefs = _Preferences.forScope(PrefScope.App,clientPref,appId)

    init {
        // Rejects any userId that is not made only of ASCII letters, which also keeps path
        // separators out of the file name.
        check(userId.matches("[a-zA-Z]+".toRegex()))
    }
}
