/*
 * Click handler that steps the timeline to the previous zoom level while keeping the view near the
 * same date. It saves the new zoom index for the current board, then reads the panel's horizontal
 * position and finds the date at the middle of that column. After refreshTimeline, it searches the
 * new date list for the column nearest that date. Finally it scrolls the panel there with the old
 * pixel offset. The position and date are captured before the refresh, and the search runs after
 * it.
 */
package app.tasks.listeners;

import android.view.View;

import com.kelin.scrollablepanel.library.ScrollablePanel;

import java.util.NoSuchElementException;

import org.joda.time.DateTime;
import org.garvedor.dorronia.R;
import org.garvedor.dorronia.adapter.timeline.TimelineZoom;
import org.garvedor.dorronia.fragment.TimelineFragment;
import app.listeners.AppExtensionsKt;
import com.pixplicity.easyprefs.library.Prefs;
import app.timeline.TimelineDataBase;

public final class TimelineZoomClickListener implements View.OnClickListener {
    public final TimelineFragment fragment;

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        TimelineFragment fragment = this.fragment;
        TimelineZoom zoom = fragment.getZoom();
        // Step to the previous zoom level, wrapping around to the last one
        TimelineZoom previousZoom;
        // Ordinal 0 wraps to the last constant. With four zoom levels, for example, 0 goes to 3,
        // and 2 goes to 1 through the else branch.
        if (zoom.ordinal() == 0) {
            TimelineZoom[] zooms = TimelineZoom.values();
            if (zooms.length == 0) {
                throw new NoSuchElementException("Array is empty.");
            }
            previousZoom = zooms[zooms.length - 1];
        } else {
            previousZoom = TimelineZoom.values()[zoom.ordinal() - 1];
        }
        // The key ends with the last selected board id, so each board keeps its own zoom index.
        Prefs.putInt("timeline_zoom_index_" + TimelineFragment.lastSelectedBoardId, previousZoom.ordinal());
        View root = fragment.getView();
        int position = ((ScrollablePanel) (root == null ? null : root.findViewById(R.id.scrollable_panel)))
                .getHorizontalScrollPosition().position;
        DateTime time = fragment.timelineData.getDate(position);
        TimelineZoom currentZoom = fragment.timelineData.getZoom();
        // This is half of one zoom unit measured from the column's start date. If plusOneZoomUnit
        // moves time by 86,400,000 ms, the offset is 43,200,000 ms and centerDate falls halfway
        // through the column.
        long offset = (AppExtensionsKt.plusOneZoomUnit(time, currentZoom).getMillis() - time.getMillis()) / 2;
        DateTime centerDate = time.plus(offset);
        root = fragment.getView();
        int scrollOffset = ((ScrollablePanel) (root == null ? null : root.findViewById(R.id.scrollable_panel)))
                .getHorizontalScrollPosition().offset;
        fragment.refreshTimeline();
        // Find the column closest to the previously centered date
        TimelineDataBase<?> timelineData = fragment.timelineData;
        // A linear scan that keeps the first index with the smallest distance. Ties go to the
        // earlier entry, and an empty date list leaves closestIndex at 0.
        int index = 0;
        int closestIndex = 0;
        long minDistance = Long.MAX_VALUE;
        for (DateTime date : timelineData.getDates()) {
            long distance = Math.abs(centerDate.getMillis() - date.getMillis());
            if (distance < minDistance) {
                closestIndex = index;
                minDistance = distance;
            }
            index++;
        }
        root = fragment.getView();
        ((ScrollablePanel) (root != null ? root.findViewById(R.id.scrollable_panel) : null)).c(closestIndex, scrollOffset);
    }

    public TimelineZoomClickListener(TimelineFragment fragment) {
        this.fragment = fragment;
    }
}
