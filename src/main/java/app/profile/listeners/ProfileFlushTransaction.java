/*
 * Deletes the fragment's profile and its transport settings from the realm.
 */
package app.profile.listeners;

import app.board.profile.TransportConfig;

import kotlin.jvm.internal.Intrinsics;

import org.garvedor.dorronia.fragment.profiles.ProfileFragment;

/**
 * Run in the realm's executeTransaction by ProfileApplyChangesListener before the screen is left.
 */
public final class ProfileFlushTransaction implements io.realm.Realm.Transaction {
    public final ProfileFragment fragment;

    public ProfileFlushTransaction(ProfileFragment profileFragment) {
        this.fragment = profileFragment;
    }

    @Override
    public final void execute(io.realm.Realm realm) {
        ProfileFragment profileFragment = this.fragment;
        Intrinsics.checkNotNullParameter(profileFragment, "this$0");
        TransportConfig transportPrefs = profileFragment.getProfile().getTransportPrefs();
        // A profile without transport settings throws here before anything is deleted, and the
        // exception also aborts the surrounding transaction.
        Intrinsics.checkNotNull(transportPrefs);
        transportPrefs.deleteFromRealm();
        // The profile goes last because its transport settings are reached through it, and a
        // deleted realm object can no longer be read.
        profileFragment.getProfile().deleteFromRealm();
    }
}
