/*
 * Runnable that opens the detail screen for one profile. It creates a ProfileFragment, puts the
 * profile id into its arguments under the key profile_id, and replaces the content of the
 * container with id fragment. The transaction goes onto the back stack under the tag
 * profile_fragment, so pressing Back reverses the replacement.
 */
package app.profile.listeners;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.board.profile.Profile;

import kotlin.jvm.internal.Intrinsics;

import org.garvedor.dorronia.R;
import org.garvedor.dorronia.fragment.profiles.ProfileFragment;
import org.garvedor.dorronia.fragment.profiles.ProfilesFragment;

public final class OpenProfileRunnable
        implements Runnable {
    public final Profile item;
    public final ProfilesFragment fragment;

    public OpenProfileRunnable(Profile profile, ProfilesFragment profilesFragment) {
        this.item = profile;
        this.fragment = profilesFragment;
    }

    @Override
    public final void run() {
        Profile profile = this.item;
        ProfilesFragment profilesFragment = this.fragment;
        Intrinsics.checkNotNullParameter(profile, "$item");
        Intrinsics.checkNotNullParameter(profilesFragment, "this$0");
        String profileId = profile.getId();
        // A profile without an id throws here, before any fragment is created.
        Intrinsics.checkNotNull(profileId);
        Fragment profileFragment = new ProfileFragment();
        Bundle arguments = new Bundle();
        arguments.putString("profile_id", profileId);
        profileFragment.setArguments(arguments);
        // getFragmentManager returns null when the fragment is not attached, and the check then
        // throws.
        FragmentManager fragmentManager = profilesFragment.getFragmentManager();
        Intrinsics.checkNotNull(fragmentManager);
        Intrinsics.checkNotNullExpressionValue(fragmentManager, "fragmentManager!!");
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        Intrinsics.checkNotNullExpressionValue(transaction, "fragmentManager.beginTransaction()");
        transaction.replace(R.id.fragment, profileFragment, "profile_fragment");
        transaction.addToBackStack("profile_fragment");
        // commit schedules the change asynchronously. It throws IllegalStateException if called
        // after the host activity has saved its state.
        transaction.commit();
    }
}
