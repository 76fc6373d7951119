/*
 * Realm transaction that writes Profile.defaultProfile into the database with copyToRealmOrUpdate,
 * which inserts it or overwrites a stored object with the same primary key.
 */
package app.board.sync;

import app.board.profile.Profile;

import io.realm.Realm;

public final class LoadTasksTransaction
        implements Realm.Transaction {
    public static final LoadTasksTransaction instance = new LoadTasksTransaction();

    @Override
    public final void execute(Realm realm) {
        RealmProvider realmProvider = RealmProvider.INSTANCE;
        Profile.Factory factory = Profile.Factory;
        realm.copyToRealmOrUpdate(Profile.defaultProfile);
    }
}
