/*
 * Returns all profiles, unsorted, from the given realm or by default the one RealmProvider
 * supplies.
 */
package app.repository

import io.realm.OrderedRealmCollection
import io.realm.Realm
import app.board.sync.RealmProvider
import app.board.profile.Profile

object ProfileRepository {
    @JvmOverloads
    fun getProfiles(realm: Realm = RealmProvider.getRealm()): OrderedRealmCollection<Profile> =
        realm.where(Profile::class.java).findAll()
}
