/*
 * Click handler that advances the timeline density through 1, 2, 3, 4 and back to 1. It then
 * updates the density button, passes the new value to the adapter and calls b() on the scrollable
 * panel.
 */
package app.tasks.listeners;

import android.view.View;

import com.kelin.scrollablepanel.library.ScrollablePanel;

import org.garvedor.dorronia.R;
import org.garvedor.dorronia.adapter.timeline.TimelineAdapter;
import org.garvedor.dorronia.fragment.TimelineFragment;

public final class TimelineCycleClickListener implements View.OnClickListener {
    public final TimelineFragment fragment;

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        TimelineFragment fragment = this.fragment;
        // Cycle through levels 1..4
        if (fragment.getDensity() == 4) {
            fragment.setDensity(1);
        } else {
            // Any value other than 4 is incremented, so 2 becomes 3 and 3 becomes 4.
            fragment.setDensity(fragment.getDensity() + 1);
        }
        fragment.updateDensityButton();
        TimelineAdapter adapter = fragment.adapter;
        // The adapter gets the value read back from the fragment after setDensity, so the fragment
        // and the adapter hold the same density.
        adapter.setDensity(fragment.getDensity());
        View root = fragment.getView();
        ((ScrollablePanel) (root != null ? root.findViewById(R.id.scrollable_panel) : null)).b();
    }

    public TimelineCycleClickListener(TimelineFragment fragment) {
        this.fragment = fragment;
    }
}
