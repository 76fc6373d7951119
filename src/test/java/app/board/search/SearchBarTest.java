/*
 * Robolectric tests that start MainActivity, act through MenuActionHandler, and check which task
 * cards are visible. start prepares WorkManager and a preference, builds the resumed activity, and
 * keeps the first card of the first list of the selected board. close destroys the activity and
 * resets the static state the tests change, so each test begins afresh. shownTitles reads the
 * titles of visible TaskViews from the view tree, and change edits Realm objects inside a
 * transaction.
 */
package app.board.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import androidx.test.core.app.ApplicationProvider;
import androidx.work.testing.WorkManagerTestInitHelper;
import app.board.sync.BoardSelection;
import app.board.sync.RealmProvider;
import app.board.sync.ViewModeState;
import app.model3.TaskCard;
import app.ui.listeners.MenuActionHandler;
import com.pixplicity.easyprefs.library.Prefs;
import io.realm.Realm;
import java.util.ArrayList;
import java.util.List;
import org.garvedor.dorronia.R;
import org.garvedor.dorronia.manager.popup.context.TaskContextMenu;
import org.garvedor.dorronia.ui.main.MainActivity;
import app.dorronia.listeners.TaskView;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** Search by text, filter by colour, show archived cards, on the welcome board. */
@RunWith(RobolectricTestRunner.class)
public class SearchBarTest {
    private ActivityController<MainActivity> controller;
    private MainActivity activity;
    private TaskCard first;

    @Before
    public void start() {
        // This is set up before the activity is built, so a test WorkManager is already in place
        // while the activity is created.
        WorkManagerTestInitHelper.initializeTestWorkManager(ApplicationProvider.getApplicationContext());
        Prefs.putBoolean("terns_agreed_key", true);
        // setup() drives the activity through create, start and resume, and the idle that follows
        // runs the tasks it posted.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        idle();
        // Every test needs the selected board to have at least one list holding at least one card.
        first = BoardSelection.selectedBoard.getOrCreateLists().get(0).ensureCards().get(0);
    }

    @After
    public void close() {
        ViewModeState.setViewMode(0);
        ViewModeState.INSTANCE.setFilterMode(0);
        controller.pause().stop().destroy();
        // the next test starts a new App, as a new process would: no realm of this one stays open
        RealmProvider.realm = null;
        TaskContextMenu.instance = null;
        SearchState.query = "";
        SearchState.colorFilter = 0;
    }

    private static void idle() {
        // Runs all main-looper tasks that are due, so view updates posted by the code under test
        // land before the assertions.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private List<String> shownTitles() {
        List<String> titles = new ArrayList<>();
        collect(activity.findViewById(R.id.mainContentContainer), titles);
        return titles;
    }

    private static void collect(View view, List<String> out) {
        // Visibility is checked on the TaskView itself, not on its ancestors; the walk is
        // depth-first, so titles come in layout order.
        if (view instanceof TaskView && view.getVisibility() == View.VISIBLE) {
            out.add(((android.widget.TextView) view.findViewById(R.id.taskTitle)).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), out);
        }
    }

    private void change(Runnable edit) {
        Realm realm = RealmProvider.INSTANCE.getRealm();
        // Realm objects may only be changed inside a write transaction, and the idle after the
        // commit lets the views catch up.
        realm.beginTransaction();
        edit.run();
        realm.commitTransaction();
        idle();
    }

    @Test
    public void searchShowsTheCardsWithTheText() {
        new MenuActionHandler(activity).onItemClick(1);
        idle();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.search_layout).getVisibility());
        ((EditText) activity.findViewById(R.id.search)).setText("swipe");
        idle();
        List<String> titles = shownTitles();
        // The list of titles is the failure message, so a mismatch shows what was on screen.
        assertEquals(titles.toString(), 1, titles.size());
        assertEquals("Lists", titles.get(0));
    }

    @Test
    public void colourFilterShowsTheCardsOfTheColour() {
        change(() -> first.setColor(6));
        new MenuActionHandler(activity).onItemClick(1);
        idle();
        activity.findViewById(R.id.colorFilterButton).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The blue button is expected to set the filter to the same value 6 given to the card
        // above.
        dialog.findViewById(R.id.blueColorButton).performClick();
        idle();
        assertEquals(6, SearchState.colorFilter);
        List<String> titles = shownTitles();
        assertEquals(titles.toString(), 1, titles.size());
        assertEquals(first.getTitle(), titles.get(0));
    }

    @Test
    public void archivedFilterShowsTheArchivedCards() {
        change(() -> first.setArchived(true));
        // An archived card stays hidden until the archived view, menu item 5, is chosen; after
        // that only this card shows.
        assertTrue(!shownTitles().contains(first.getTitle()));
        new MenuActionHandler(activity).onItemClick(5);
        idle();
        List<String> titles = shownTitles();
        assertEquals(titles.toString(), 1, titles.size());
        assertEquals(first.getTitle(), titles.get(0));
    }
}
