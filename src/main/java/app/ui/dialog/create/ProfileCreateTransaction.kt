package app.ui.dialog.create

import app.board.profile.Profile
import app.model.u
import kotlin.jvm.internal.Ref

class ProfileCreateTransaction(val profileRef: Ref.ObjectRef<Profile?>, val unmanagedProfile: Profile) : u.a {
    override fun a(realm: u) {
        // The result of realm.F is stored in profileRef for the caller to read.
        profileRef.element = realm.F(unmanagedProfile)
    }

}
