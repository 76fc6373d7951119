/*
 * Click handler for a timeline cell that shows a fragment listing one list's or board's tasks
 * within the cell's time span. It reads the cell's start date from the adapter data at position
 * minus one and sets the end one zoom unit later. The fragment's arguments hold the item's id,
 * both times in milliseconds, and the zoom ordinal. A Board2 opens a TimelineTasksFragment, a
 * Board opens a TimelineTasksFragmentBoards, and any other item type throws. Nothing is shown
 * while a TimelineTasksFragment is attached or while the timeline is not visible.
 */
package app.timeline;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentManager;

import kotlin.jvm.internal.Intrinsics;

import app.listeners.AppExtensionsKt;
import app.model3.Board;
import app.model3.LabeledItem;
import app.model3.Board2;

import org.joda.time.DateTime;
import org.joda.time.base.BaseDateTime;
import org.garvedor.dorronia.adapter.timeline.TimelineAdapter;
import org.garvedor.dorronia.adapter.timeline.TimelineZoom;
import org.garvedor.dorronia.fragment.TimelineTasksFragment;
import org.garvedor.dorronia.fragment.TimelineTasksFragmentBoards;
import org.garvedor.dorronia.ui.main.MainActivity;
import org.garvedor.dorronia.util.Check;

public final class TimelineClickListener implements View.OnClickListener {
    public final TimelineAdapter adapter;
    public final MainActivity activity;
    public final LabeledItem entry;
    /**
     * Adapter position of the clicked cell. Dates are indexed one lower, so position 3 reads date
     * index 2.
     */
    public final int position;

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        TimelineAdapter timelineAdapter = this.adapter;
        int i = this.position;
        MainActivity mainActivity = this.activity;
        LabeledItem labeledItem = this.entry;
        Intrinsics.checkNotNullParameter(timelineAdapter, "this$0");
        Intrinsics.checkNotNullParameter(mainActivity, "$activity");
        Intrinsics.checkNotNullParameter(labeledItem, "$entry");
        // The static flag ends the click before any work, so a click while a tasks fragment is
        // attached shows nothing more.
        if (TimelineTasksFragment.isAttached) {
            return;
        }
        // Example: position 3 reads date index 2. If the zoom unit is a day, plusOneZoomUnit makes
        // the end that date plus one day, and both are sent as milliseconds.
        DateTime date = timelineAdapter.data.getDate(i - 1);
        TimelineZoom zoom = timelineAdapter.data.getZoom();
        BaseDateTime d = AppExtensionsKt.plusOneZoomUnit(date, zoom);
        Intrinsics.checkNotNullParameter(labeledItem, "realmObject");
        Intrinsics.checkNotNullParameter(date, "startDate");
        Intrinsics.checkNotNullParameter(d, "endDate");
        Intrinsics.checkNotNullParameter(zoom, "zoom");
        FragmentManager fragmentManager = mainActivity.getTimeLineFragment().getParentFragmentManager();
        Intrinsics.checkNotNullExpressionValue(fragmentManager, "timeLineFragment.parentFragmentManager");
        // Runs any queued transactions on the timeline fragment's parent manager now, before the
        // visibility check reads the fragment's state.
        fragmentManager.executePendingTransactions();
        // executePendingTransactions() above still runs even when the timeline is not visible.
        if (mainActivity.getTimeLineFragment().isTimelineVisible()) {
            // Every branch that does not throw assigns this, so the checkNotNull below passes
            // whenever it is reached.
            TimelineTasksFragment timelineTasksFragment = null;
            if (labeledItem instanceof Board2) {
                String listId = ((Board2) labeledItem).getId();
                Intrinsics.checkNotNullExpressionValue(listId, "realmObject.id");
                long g2 = date.getMillis();
                long g3 = d.getMillis();
                Intrinsics.checkNotNullParameter(listId, "listId");
                Intrinsics.checkNotNullParameter(zoom, "zoom");
                TimelineTasksFragment timelineTasksFragment2 = new TimelineTasksFragment();
                Bundle bundle = new Bundle();
                // Both branches use the same start_date, end_date and zoom keys and differ only in
                // the id key, list_id or board_id.
                bundle.putString("list_id", listId);
                bundle.putLong("start_date", g2);
                bundle.putLong("end_date", g3);
                // The zoom is stored as its ordinal, so reading it back depends on the order of
                // TimelineZoom's constants.
                bundle.putInt("zoom", zoom.ordinal());
                timelineTasksFragment2.setArguments(bundle);
                timelineTasksFragment = timelineTasksFragment2;
            } else if (labeledItem instanceof Board) {
                String boardId = ((Board) labeledItem).getId();
                Intrinsics.checkNotNullExpressionValue(boardId, "realmObject.id");
                long g4 = date.getMillis();
                long g5 = d.getMillis();
                Intrinsics.checkNotNullParameter(boardId, "boardId");
                Intrinsics.checkNotNullParameter(zoom, "zoom");
                TimelineTasksFragmentBoards timelineTasksFragmentBoards = new TimelineTasksFragmentBoards();
                Bundle bundle2 = new Bundle();
                bundle2.putString("board_id", boardId);
                bundle2.putLong("start_date", g4);
                bundle2.putLong("end_date", g5);
                bundle2.putInt("zoom", zoom.ordinal());
                timelineTasksFragmentBoards.setArguments(bundle2);
                timelineTasksFragment = timelineTasksFragmentBoards;
            } else {
                // Any LabeledItem that is neither a Board2 nor a Board throws instead of silently
                // showing nothing.
                throw new Check.AssertionException("Should not happen");
            }
            Intrinsics.checkNotNull(timelineTasksFragment);
            // Shown on the activity's support fragment manager, not the parent manager flushed
            // above, under the tag "TimelineTasksFragment" for both fragment types.
            timelineTasksFragment.show(mainActivity.getSupportFragmentManager(), "TimelineTasksFragment");
        }
    }

    public TimelineClickListener(TimelineAdapter timelineAdapter, int i, MainActivity mainActivity, LabeledItem labeledItem) {
        this.adapter = timelineAdapter;
        this.position = i;
        this.activity = mainActivity;
        this.entry = labeledItem;
    }
}
