/*
 * Click handler that sets the timeline focus to the current time and looks up the focused item's
 * row index. It then calls d on the scrollable panel with that row and an offset of one fifth of
 * the window height.
 */
package app.tasks.listeners;

import android.view.View;

import com.kelin.scrollablepanel.library.ScrollablePanel;

import kotlin.collections.CollectionsKt;

import app.model3.LabeledItem;
import app.timeline.TimelineDataBase;
import org.garvedor.dorronia.R;
import org.garvedor.dorronia.fragment.TimelineFragment;

public final class TimelineScrollToNowClickListener implements View.OnClickListener {
    public final TimelineFragment fragment;

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        TimelineFragment fragment = this.fragment;
        fragment.setFocusTime(System.currentTimeMillis());
        LabeledItem item = fragment.getFocusedItem();
        TimelineDataBase timelineData = fragment.timelineData;
        // indexOf returns -1 when the focused item is not among the timeline rows, and that -1 is
        // passed on as the row.
        int row = CollectionsKt.indexOf(timelineData.getRows(), item);
        // This uses integer division, so a decor view 1920 pixels high gives an offset of 384.
        int offset = fragment.requireActivity().getWindow().getDecorView().getHeight() / 5;
        View root = fragment.getView();
        ((ScrollablePanel) (root == null ? null : root.findViewById(R.id.scrollable_panel))).d(row, offset);
    }

    public TimelineScrollToNowClickListener(TimelineFragment fragment) {
        this.fragment = fragment;
    }
}
