/*
 * Callback that sets the profiles fragment's emptyView to View.GONE when a profile is delivered,
 * so the placeholder is hidden and no longer takes layout space.
 */
package app.profile.listeners;

import android.view.View;

import java.util.Objects;

import app.board.profile.Profile;
import app.ui.datetime.callback.Callback;

import kotlin.jvm.internal.Intrinsics;

import org.garvedor.dorronia.R;
import org.garvedor.dorronia.fragment.profiles.ProfilesFragment;

public final class HideEmptyViewCallback
        implements Callback {
    public final ProfilesFragment fragment;

    public HideEmptyViewCallback(ProfilesFragment profilesFragment) {
        this.fragment = profilesFragment;
    }

    @Override
    public final void accept(Object obj) {
        ProfilesFragment profilesFragment = this.fragment;
        // A delivered object that is not a Profile throws ClassCastException here.
        Profile profile = (Profile) obj;
        ProfilesFragment.Companion companion = ProfilesFragment.Companion;
        // getView() returns null before the fragment's view is created and after it is destroyed;
        // requireNonNull on the next line then throws NullPointerException.
        Intrinsics.checkNotNullParameter(profilesFragment, "this$0");
        ((View) Objects.requireNonNull(profilesFragment.getView()).findViewById(R.id.emptyView)).setVisibility(View.GONE);
    }
}
