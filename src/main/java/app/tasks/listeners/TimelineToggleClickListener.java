/*
 * Click handler that flips the timeline's filter flag and then refreshes the timeline, with the
 * refresh running after the flag has changed.
 */
package app.tasks.listeners;

import android.view.View;

import org.garvedor.dorronia.fragment.TimelineFragment;

public final class TimelineToggleClickListener implements View.OnClickListener {
    public final TimelineFragment fragment;

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        fragment.setFilterEnabled(!fragment.isFilterEnabled());
        fragment.refreshTimeline();
    }

    public TimelineToggleClickListener(TimelineFragment fragment) {
        this.fragment = fragment;
    }
}
