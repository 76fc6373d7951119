/*
 * Runnable that calls notifyDataSetChanged on the adapter of the profiles fragment's recycler
 * view, so every visible row is rebound.
 */
package app.profile.listeners;

import kotlin.jvm.internal.Intrinsics;

import org.garvedor.dorronia.R;
import org.garvedor.dorronia.fragment.profiles.ProfilesFragment;
import org.garvedor.dorronia.view.HandlingScrollRecyclerView;

public final class NotifyAdapterRunnable
        implements Runnable {
    public final ProfilesFragment fragment;

    public NotifyAdapterRunnable(ProfilesFragment profilesFragment) {
        this.fragment = profilesFragment;
    }

    @Override
    public final void run() {
        final ProfilesFragment profilesFragment = this.fragment;
        Intrinsics.checkNotNullParameter(profilesFragment, "this$0");
        // Each step is null-checked, so a run after the fragment's view is gone, or before an
        // adapter is attached, does nothing.
        HandlingScrollRecyclerView recyclerView = profilesFragment.getView() == null ? null : (HandlingScrollRecyclerView) profilesFragment.getView().findViewById(R.id.recyclerView);
        if (recyclerView != null && recyclerView.getAdapter() != null) {
            recyclerView.getAdapter().notifyDataSetChanged();
        }
    }
}
