/*
 * Runnable that reloads the profile fragment's board preferences, but only while that fragment is
 * visible.
 */
package app.profile.listeners;

import kotlin.jvm.internal.Intrinsics;

import org.garvedor.dorronia.fragment.profiles.ProfileFragment;

public final class RefreshIfVisibleRunnable
        implements Runnable {
    public final ProfileFragment fragment;

    public RefreshIfVisibleRunnable(ProfileFragment profileFragment) {
        this.fragment = profileFragment;
    }

    @Override
    public final void run() {
        final ProfileFragment profileFragment = this.fragment;
        final int i = ProfileFragment.INITIAL_INDEX;
        Intrinsics.checkNotNullParameter(profileFragment, "this$0");
        // isVisible is false when the fragment is hidden, not added, or has no attached view, so a
        // delayed run after leaving the screen changes nothing.
        if (profileFragment.isVisible()) {
            profileFragment.updateBoardPreferences();
        }
    }
}
