package app.ui.dialog.create

import app.board.profile.Profile
import io.realm.Realm
import kotlin.jvm.internal.Ref

class ProfileCreateTransaction(val profileRef: Ref.ObjectRef<Profile?>, val unmanagedProfile: Profile) : Realm.Transaction {
    override fun execute(realm: Realm) {
        // The result of realm.copyToRealm is stored in profileRef for the caller to read.
        profileRef.element = realm.copyToRealm(unmanagedProfile)
    }

}
