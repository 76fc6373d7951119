/*
 * Realm transaction that calls clearLocalProfile on each profile in the given list, so all of
 * those changes commit together or are discarded together.
 */
package app.profile.listeners;

import java.util.List;

import app.board.profile.Profile;

import io.realm.Realm;

import kotlin.jvm.internal.Intrinsics;

public final class LocalProfilesTransaction
        implements Realm.Transaction {
    public final List localFileProfiles;

    public LocalProfilesTransaction(List list) {
        this.localFileProfiles = list;
    }

    @Override
    public final void execute(final Realm realm) {
        final List profiles = this.localFileProfiles;
        // A null list throws before any profile is touched. An empty list commits with no changes.
        Intrinsics.checkNotNullParameter(profiles, "$localFileProfiles");
        for (final Profile localProfile : (List<Profile>) profiles) {
            localProfile.clearLocalProfile();
        }
    }
}
