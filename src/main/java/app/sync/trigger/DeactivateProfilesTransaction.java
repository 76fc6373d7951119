/*
 * A Realm transaction that turns off sync-by-file on every profile in the given collection, inside
 * the transaction Realm runs execute in.
 */
package app.sync.trigger;

import app.board.profile.Profile;

import io.realm.Realm;
import io.realm.RealmCollection;

public final class DeactivateProfilesTransaction implements Realm.Transaction {

    public final RealmCollection<Profile> profiles;

    public DeactivateProfilesTransaction(RealmCollection<Profile> profiles) {
        this.profiles = profiles;
    }

    @Override
    public final void execute(Realm realm) {
        for (Profile profile : profiles) {
            profile.setSyncByFileEnabled(false);
        }
    }
}
