/*
 * Long-click handler for a timeline header cell. It opens the task view for the label of the
 * data's first row, at the start time of the clicked column. The date is read at position minus
 * one, so position 4 gives date index 3 in milliseconds. Like the other long-click handlers, it
 * passes a null first argument and returns true.
 */
package app.timeline;

import android.view.View;

import kotlin.jvm.internal.Intrinsics;

import app.model3.LabeledItem;

import org.joda.time.base.BaseDateTime;
import org.garvedor.dorronia.adapter.timeline.TimelineAdapter;
import org.garvedor.dorronia.ui.main.MainActivity;

public final class TimelineHeaderLongClickListener implements View.OnLongClickListener {
    public final TimelineAdapter adapter;
    public final MainActivity activity;
    public final int position;

    @Override // android.view.View.OnLongClickListener
    public final boolean onLongClick(View view) {
        TimelineAdapter timelineAdapter = this.adapter;
        int i = this.position;
        MainActivity mainActivity = this.activity;
        Intrinsics.checkNotNullParameter(timelineAdapter, "this$0");
        Intrinsics.checkNotNullParameter(mainActivity, "$activity");
        // The label always comes from row 0, not from the clicked position.
        LabeledItem row = timelineAdapter.data.getRow(0);
        BaseDateTime time = timelineAdapter.data.getDate(i - 1);
        mainActivity.showTaskView(null, row.getLabel(), time.getMillis());
        return true;
    }

    public TimelineHeaderLongClickListener(TimelineAdapter timelineAdapter, int i, MainActivity mainActivity) {
        this.adapter = timelineAdapter;
        this.position = i;
        this.activity = mainActivity;
    }
}
