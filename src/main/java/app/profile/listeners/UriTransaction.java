/*
 * Realm transaction that stores the given Uri, in its string form, as the URL in the transport
 * settings of the fragment's current profile.
 */
package app.profile.listeners;

import android.net.Uri;

import app.board.profile.TransportConfig;

import io.realm.Realm;

import kotlin.jvm.internal.Intrinsics;

import org.garvedor.dorronia.fragment.profiles.ProfileFragment;

public final class UriTransaction
        implements Realm.Transaction {
    public final ProfileFragment fragment;
    public final Uri uri;

    public UriTransaction(ProfileFragment profileFragment, Uri uri) {
        this.fragment = profileFragment;
        this.uri = uri;
    }

    @Override
    public final void execute(final Realm realm) {
        final ProfileFragment profileFragment = this.fragment;
        final Uri uri = this.uri;
        final int i = ProfileFragment.INITIAL_INDEX;
        Intrinsics.checkNotNullParameter(profileFragment, "this$0");
        Intrinsics.checkNotNullParameter(uri, "$uri");
        // A profile without transport settings makes the null check throw before anything is
        // written.
        TransportConfig transportConfig = profileFragment.getProfile().getTransportPrefs();
        Intrinsics.checkNotNull(transportConfig);
        // Uri.toString returns the full encoded form, so any escaped characters are stored as they
        // are.
        transportConfig.setUrl(uri.toString());
    }
}
