/*
 * Opens the timeline over the board the main screen starts with, after giving the first card of
 * its first list a due time of today at noon inside a Realm transaction. Tests read the timeline's
 * timelineData for rows, columns, zoom and cards. They find the one clickable cell by walking the
 * view tree. Zoom, density, filter, the archived toggle, a tap and a long press on the cell, the
 * card popup and a recreated activity are each checked against that data. After each test the
 * activity is destroyed and static state is cleared.
 */
package org.garvedor.dorronia.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.test.core.app.ApplicationProvider;
import androidx.work.testing.WorkManagerTestInitHelper;
import app.board.sync.BoardSelection;
import app.board.sync.RealmProvider;
import app.model3.Board2;
import app.model3.TaskCard;
import app.repository.BoardRepository;
import app.timeline.holders.view.CellView;
import app.ui.listeners.MenuActionHandler;
import com.pixplicity.easyprefs.library.Prefs;
import io.realm.Realm;
import java.util.ArrayList;
import java.util.List;
import org.garvedor.dorronia.R;
import org.garvedor.dorronia.adapter.timeline.TimelineZoom;
import org.garvedor.dorronia.manager.popup.context.TaskContextMenu;
import org.garvedor.dorronia.ui.main.MainActivity;
import org.joda.time.DateTime;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The timeline over the welcome board, one card of its first list due today at noon. */
@RunWith(RobolectricTestRunner.class)
public class TimelineFragmentTest {
    private ActivityController<MainActivity> controller;
    private MainActivity activity;
    private TaskCard card;
    /**
     * Noon of the day the test instance is made, in the default time zone. The card is due then,
     * and its column is found by the start of that day.
     */
    private final long noon = DateTime.now().withTime(12, 0, 0, 0).getMillis();

    @Before
    public void openTimeline() {
        WorkManagerTestInitHelper.initializeTestWorkManager(ApplicationProvider.getApplicationContext());
        Prefs.putBoolean("terns_agreed_key", true);
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        idle();
        Board2 list = BoardSelection.selectedBoard.getOrCreateLists().get(0);
        card = list.ensureCards().get(0);
        Realm realm = RealmProvider.INSTANCE.getRealm();
        // Realm writes need a transaction, so the due time is set between begin and commit.
        realm.beginTransaction();
        card.setDueTime(noon);
        realm.commitTransaction();
        // Menu item 10 leaves the timeline shown, as the first test's isTimelineShown check
        // confirms.
        new MenuActionHandler(activity).onItemClick(10);
        idle();
    }

    @After
    public void close() {
        controller.pause().stop().destroy();
        // the next test starts a new App, as a new process would: no realm of this one stays open
        RealmProvider.realm = null;
        // The context menu is held in a static field, which is cleared here along with the realm.
        TaskContextMenu.instance = null;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private TimelineFragment timeline() {
        return activity.getTimeLineFragment();
    }

    /**
     * A depth-first walk that keeps only CellViews with a click listener and skips all other
     * cells.
     */
    private static void collectCells(View view, List<CellView> out) {
        if (view instanceof CellView && view.hasOnClickListeners()) out.add((CellView) view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collectCells(((ViewGroup) view).getChildAt(i), out);
        }
    }

    private CellView cardCell() {
        List<CellView> cells = new ArrayList<>();
        collectCells(timeline().requireView(), cells);
        // Exactly one clickable cell is required: the cell that holds the due card.
        assertEquals(1, cells.size());
        return cells.get(0);
    }

    @Test
    public void timelineShowsTheDueCardInItsCell() {
        assertTrue(activity.isTimelineShown());
        // Before any filter there is one row per list of the selected board.
        assertEquals(BoardSelection.selectedBoard.getOrCreateLists().size(), timeline().timelineData.getRowCount());
        // The column for noon's day is found by its start-of-day date. Row 0, the first list, must
        // then hold the card there.
        int column = timeline().timelineData.getDates().indexOf(new DateTime(noon).withTimeAtStartOfDay());
        assertEquals(card.getUuid(), timeline().timelineData.getCell(0, column).get(0).getUuid());
        assertNotNull(cardCell());
    }

    @Test
    public void zoomDensityRowsAndNow() {
        String board = BoardSelection.selectedBoard.getUuid();
        timeline().requireView().findViewById(R.id.zoom_button).performClick();
        // The zoom is kept per board, under a key that ends in the board's uuid. The default of -1
        // makes a missing key fail the check.
        assertEquals(TimelineZoom.HALF_DAY.ordinal(), Prefs.getInt("timeline_zoom_index_" + board, -1));
        assertEquals(TimelineZoom.HALF_DAY, timeline().timelineData.getZoom());

        timeline().requireView().findViewById(R.id.density_button).performClick();
        // After one click, the density button reads "2".
        assertEquals("2", ((TextView) timeline().requireView().findViewById(R.id.density_button)).getText().toString());

        timeline().requireView().findViewById(R.id.filter_button).performClick();
        // After the filter, rows go from lists to boards, one row per board from the repository.
        assertEquals(BoardRepository.INSTANCE.getBoardsSortedByPreference().size(), timeline().timelineData.getRowCount());

        // No assertion follows; the test only needs the now click to run.
        timeline().requireView().findViewById(R.id.now_button).performClick();
        idle();

        // the archived filter (menu action 5) shows the archived cards with a due date
        new MenuActionHandler(activity).onItemClick(5);
        idle();
        // Under the archived filter, the card that is due does not appear in the task source.
        assertTrue(timeline().timelineData.getTaskSource().isEmpty());
        // with no card due, the columns still start today, not in 1970
        assertEquals(DateTime.now().toLocalDate(), timeline().timelineData.getDates().get(0).toLocalDate());
        // A second click on the same item brings back the active cards, and the due card is the
        // only one in the source.
        new MenuActionHandler(activity).onItemClick(5);
        idle();
        assertEquals(1, timeline().timelineData.getTaskSource().size());
    }

    /** The help button leaves the Filter button free: a finger on its centre filters and opens no Help. */
    @Test
    public void filterButtonIsNotUnderTheHelpButton() {
        View filter = timeline().requireView().findViewById(R.id.filter_button);
        int[] at = new int[2];
        filter.getLocationInWindow(at);
        // The centre of the filter button in window coordinates. Sending the touch to the activity
        // lets the view hierarchy choose which view receives it.
        float x = at[0] + filter.getWidth() / 2f, y = at[1] + filter.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        activity.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        activity.dispatchTouchEvent(MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_UP, x, y, 0));
        idle();
        // No activity was started, so Help did not open, and the row count shows that the filter
        // ran.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(BoardRepository.INSTANCE.getBoardsSortedByPreference().size(), timeline().timelineData.getRowCount());
    }

    @Test
    public void aCellOpensItsCardsAndAddsOne() {
        cardCell().performClick();
        idle();
        // The cell's cards open in a fragment found by its tag, and that fragment holds only the
        // due card.
        TimelineTasksFragment cellCards = (TimelineTasksFragment) activity.getSupportFragmentManager().findFragmentByTag("TimelineTasksFragment");
        assertNotNull(cellCards);
        assertEquals(1, cellCards.getTasks().size());
        assertEquals(card.getUuid(), cellCards.getTasks().get(0).getUuid());

        // Its add button opens the card form, tagged "task_form".
        cellCards.requireView().findViewById(R.id.addButton).performClick();
        idle();
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("task_form"));
    }

    @Test
    public void longPressOnACellOpensANewCardAtItsDate() {
        cardCell().performLongClick();
        idle();
        TaskFormFragment form = (TaskFormFragment) activity.getSupportFragmentManager().findFragmentByTag("task_form");
        assertNotNull(form);
        // The new form gets the cell's day as its "date" argument, which is the start of noon's
        // day in millis, not the card's time.
        assertEquals(new DateTime(noon).withTimeAtStartOfDay().getMillis(), form.requireArguments().getLong("date"));
    }

    @Test
    public void popupButtonsShiftTheDueDateByOneZoomUnit() {
        long down = SystemClock.uptimeMillis();
        TaskContextMenu menu = TaskContextMenu.getInstance();
        // The event gives the popup a place, 10,10, over the timeline view.
        menu.show(activity, timeline().requireView(), card.getParentList(), card, MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 10f, 10f, 0));
        menu.contentView.findViewById(R.id.button_2).performClick();
        idle();
        // button_2 moves the due time from today at noon to tomorrow at noon, at the zoom this
        // test starts with.
        assertEquals(new DateTime(noon).plusDays(1).getMillis(), card.getDueTime());
        menu.show(activity, timeline().requireView(), card.getParentList(), card, MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 10f, 10f, 0));
        menu.contentView.findViewById(R.id.button_4).performClick();
        idle();
        // button_4 moves it back by the same step to noon, and the card stays in the timeline's
        // source.
        assertEquals(noon, card.getDueTime());
        assertFalse(timeline().timelineData.getTaskSource().isEmpty());
    }

    /** A recreated main screen (a rotation) lays its cards out in views of its own, none of the old screen's. */
    @Test
    public void recreatedTimelineTakesNoViewsOfTheOldScreen() {
        // the archived filter empties the card's cell, then the active one fills it again
        new MenuActionHandler(activity).onItemClick(5);
        idle();
        // recreate builds a new MainActivity, so the activity is read again from the controller.
        controller.recreate();
        activity = controller.get();
        idle();
        new MenuActionHandler(activity).onItemClick(5);
        idle();
        // The first view inside the card's cell must have the new activity as its context.
        assertSame(activity, ((ViewGroup) cardCell().findViewById(R.id.container_for_tasks)).getChildAt(0).getContext());
    }
}
