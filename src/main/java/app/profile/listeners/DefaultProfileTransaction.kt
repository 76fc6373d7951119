package app.profile.listeners

import app.board.profile.Profile
import com.pixplicity.easyprefs.library.Prefs
import app.model.u
import kotlin.jvm.internal.Ref

class DefaultProfileTransaction(val realm: u, val profileRef: Ref.ObjectRef<Profile>) : u.a {
    override fun a(realm: u) {
        // Stores the resulting id under the preference_default_profile key.
        Prefs.putString("preference_default_profile", this.realm.F(profileRef.element).id)
    }
}
