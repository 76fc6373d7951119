/*
 * Long-click handler for a timeline cell that opens the task view for the cell's own entry. It
 * passes a null first argument, the entry's label, and the start time of the cell's column in
 * milliseconds. Unlike the header handler it uses the captured entry rather than row 0, and unlike
 * the list handler it sends a real time instead of 0.
 */
package app.timeline;

import android.view.View;

import kotlin.jvm.internal.Intrinsics;

import app.model3.LabeledItem;

import org.joda.time.base.BaseDateTime;
import org.garvedor.dorronia.adapter.timeline.TimelineAdapter;
import org.garvedor.dorronia.ui.main.MainActivity;

public final class TimelineLongClickListener implements View.OnLongClickListener {
    public final TimelineAdapter adapter;
    public final MainActivity activity;
    public final LabeledItem entry;
    public final int position;

    @Override // android.view.View.OnLongClickListener
    public final boolean onLongClick(View view) {
        TimelineAdapter timelineAdapter = this.adapter;
        int i = this.position;
        MainActivity mainActivity = this.activity;
        LabeledItem labeledItem = this.entry;
        Intrinsics.checkNotNullParameter(timelineAdapter, "this$0");
        Intrinsics.checkNotNullParameter(mainActivity, "$activity");
        Intrinsics.checkNotNullParameter(labeledItem, "$entry");
        // Position 5 reads date index 4, and that date's millisecond value becomes the time given
        // to the task view.
        BaseDateTime time = timelineAdapter.data.getDate(i - 1);
        mainActivity.showTaskView(null, labeledItem.getLabel(), time.getMillis());
        // Returning true marks the long click as handled, so no ordinary click follows it.
        return true;
    }

    public TimelineLongClickListener(TimelineAdapter timelineAdapter, int i, MainActivity mainActivity, LabeledItem labeledItem) {
        this.adapter = timelineAdapter;
        this.position = i;
        this.activity = mainActivity;
        this.entry = labeledItem;
    }
}
