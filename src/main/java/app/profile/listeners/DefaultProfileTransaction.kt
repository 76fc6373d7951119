/*
 * Transaction that copies the profile into the realm field and saves the managed copy's id as the
 * default profile preference.
 */
package app.profile.listeners

import app.board.profile.Profile
import com.pixplicity.easyprefs.library.Prefs
import io.realm.Realm
import kotlin.jvm.internal.Ref

class DefaultProfileTransaction(val realm: Realm, val profile: Profile) : Realm.Transaction {
    override fun execute(realm: Realm) {
        Prefs.putString("preference_default_profile", this.realm.copyToRealm(profile).id)
    }
}
