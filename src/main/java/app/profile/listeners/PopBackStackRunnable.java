/*
 * Runnable that pops the top entry off the back stack of the profile fragment's parent fragment
 * manager, undoing the last recorded transaction.
 */
package app.profile.listeners;

import kotlin.jvm.internal.Intrinsics;

import org.garvedor.dorronia.fragment.profiles.ProfileFragment;

public final class PopBackStackRunnable
        implements Runnable {
    public final ProfileFragment fragment;

    public PopBackStackRunnable(ProfileFragment profileFragment) {
        this.fragment = profileFragment;
    }

    @Override
    public final void run() {
        final ProfileFragment profileFragment = this.fragment;
        final int i = ProfileFragment.INITIAL_INDEX;
        Intrinsics.checkNotNullParameter(profileFragment, "this$0");
        // popBackStack is asynchronous: the pop takes place when the manager next executes its
        // pending operations.
        profileFragment.getParentFragmentManager().popBackStack();
    }
}
