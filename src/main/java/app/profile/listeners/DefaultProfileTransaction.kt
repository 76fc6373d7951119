package app.profile.listeners

import app.board.profile.Profile
import e.i.a.a.c_2
import app.model.u
import kotlin.jvm.internal.Ref

class DefaultProfileTransaction(val realm: u, val profileRef: Ref.ObjectRef<Profile>) : u.a {
    override fun a(realm: u) {
        // Stores the resulting id under the preference_default_profile key.
        c_2.o0("preference_default_profile", this.realm.F(profileRef.element).id)
    }
}
