/*
 * Robolectric tests that open the board-details screen for the first board by position and change
 * its lists through the add menu item, the list popup and confirmation dialogs. After each change
 * they check the lists stored in the repository and the adapter's item count. The tap, layout and
 * looper helpers come from BoardsActivityTest. Two tests first leave a MainActivity paused and
 * stopped below the details screen, then bring it back to check that it follows the deleted lists.
 * Every UI step is followed by idle() so that work posted to the main looper has run before
 * anything is asserted.
 */
package org.garvedor.dorronia.activities;

import static org.garvedor.dorronia.activities.BoardsActivityTest.idle;
import static org.garvedor.dorronia.activities.BoardsActivityTest.laidOut;
import static org.garvedor.dorronia.activities.BoardsActivityTest.press;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.widget.TextView;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;
import androidx.work.testing.WorkManagerTestInitHelper;
import com.pixplicity.easyprefs.library.Prefs;
import app.model3.Board;
import app.model3.Board2;
import app.repository.BoardRepository;
import app.ui.contextmenu.ListContextMenu;
import java.util.ArrayList;
import java.util.List;
import org.garvedor.dorronia.R;
import org.garvedor.dorronia.dialog.text.create.CreateListDialogFragment;
import org.garvedor.dorronia.ui.main.MainActivity;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class BoardDetailsActivityTest {
    /**
     * Read again in setUp for each test, so every test starts from the board that is first by
     * position at that moment.
     */
    Board welcome;

    @Before
    public void setUp() {
        // Set up before any activity is built, so code that reaches WorkManager during a test
        // finds a test instance.
        WorkManagerTestInitHelper.initializeTestWorkManager(ApplicationProvider.getApplicationContext());
        // get(0) assumes at least one board is stored, which is the welcome board on a first
        // start.
        welcome = BoardRepository.INSTANCE.getBoardsOrderedByPosition().get(0);
    }

    BoardDetailsActivity openWelcome() {
        // The board id travels under "extra_board_id"; setup() then takes the activity through
        // create, start and resume.
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), BoardDetailsActivity.class)
                .putExtra("extra_board_id", welcome.getId());
        BoardDetailsActivity activity = Robolectric.buildActivity(BoardDetailsActivity.class, intent).setup().get();
        idle();
        return activity;
    }

    /** The main screen as a person leaves it for another screen, which pauses and stops it. */
    static ActivityController<MainActivity> mainBelow() {
        // The preference is written before setup() so that MainActivity's creation already sees it
        // as true.
        Prefs.putBoolean("terns_agreed_key", true);
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        // The controller is returned in the stopped state so the caller can later bring the same
        // instance back with restart().
        return main.pause().stop();
    }

    /** Back on the main screen: the title of its first tab. */
    static String firstTabOnReturn(ActivityController<MainActivity> main) {
        // restart, start and resume in this order is the lifecycle path from stopped back to
        // resumed.
        main.restart().start().resume();
        idle();
        // laidOut takes a RecyclerView, so the tabs view is one, and the forced layout is what
        // makes child 0 exist to read.
        return ((TextView) laidOut(main.get().findViewById(R.id.tabs)).getChildAt(0).findViewById(R.id.page_title)).getText().toString();
    }

    List<String> listTitles() {
        List<String> titles = new ArrayList<>();
        // The board is fetched again by id on each call, so the titles reflect changes made after
        // the welcome field was read, in getOrCreateLists order.
        for (Board2 l : BoardRepository.INSTANCE.getBoardById(welcome.getId()).getOrCreateLists()) titles.add(l.getTitle());
        return titles;
    }

    /** A tap on a board in the boards screen opens the board's lists. */
    @Test
    public void tapOnBoardOpensItsLists() {
        BoardsActivity boards = Robolectric.buildActivity(BoardsActivity.class).setup().get();
        idle();
        // A short tap on the first row; getNextStartedActivity only returns the intent, so the
        // test builds the next activity itself from it.
        press(laidOut(boards.findViewById(R.id.recyclerView)).getChildAt(0), false);
        Intent next = shadowOf(boards).getNextStartedActivity();
        assertEquals(BoardDetailsActivity.class.getName(), next.getComponent().getClassName());
        BoardDetailsActivity activity = Robolectric.buildActivity(BoardDetailsActivity.class, next).setup().get();
        idle();
        assertEquals(welcome.getTitle(), activity.getTitle().toString());
        RecyclerView lists = laidOut(activity.findViewById(R.id.lists_recycler_view));
        // The adapter must show exactly as many rows as the board has lists.
        assertEquals(welcome.getOrCreateLists().size(), lists.getAdapter().getItemCount());
        assertEquals(listTitles().get(0), ((TextView) lists.getChildAt(0).findViewById(R.id.title)).getText().toString());
    }

    /** The add item creates a list at the end of the board; a duplicate name asks first. */
    @Test
    public void createList() {
        BoardDetailsActivity activity = openWelcome();
        int before = listTitles().size();
        // The same name twice: the first creates the list at once and the second raises a
        // question. With three lists before, the count is 4 after the loop and 5 after the
        // confirmation.
        for (String name : new String[] {"Later", "Later"}) {
            shadowOf(activity).clickMenuItem(R.id.item_add);
            idle();
            // The dialog fragment is found by the tag "add_list_dialog", and its input field is
            // filled directly.
            CreateListDialogFragment f = (CreateListDialogFragment) activity.getSupportFragmentManager().findFragmentByTag("add_list_dialog");
            f.input.setText(name);
            ((AlertDialog) f.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            idle();
        }
        assertEquals(before + 1, listTitles().size());
        assertEquals("Later", listTitles().get(before));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(before + 2, listTitles().size());
        assertEquals(before + 2, ((RecyclerView) activity.findViewById(R.id.lists_recycler_view)).getAdapter().getItemCount());
    }

    /** The list popup's down button moves a list one place down. */
    @Test
    public void moveListDown() {
        BoardDetailsActivity activity = openWelcome();
        List<String> before = listTitles();
        // A long press on the first row opens the list popup; its active flag is checked before a
        // button is used.
        press(laidOut(activity.findViewById(R.id.lists_recycler_view)).getChildAt(0), true);
        assertTrue(ListContextMenu.getInstance().getActive());
        ListContextMenu.getInstance().buttons[1].performClick();
        idle();
        // The first two titles must have swapped places, which needs at least two lists on the
        // board.
        assertEquals(before.get(1), listTitles().get(0));
        assertEquals(before.get(0), listTitles().get(1));
    }

    /** The list popup's delete button removes a list that holds cards once confirmed. */
    @Test
    public void deleteList() {
        BoardDetailsActivity activity = openWelcome();
        List<String> before = listTitles();
        press(laidOut(activity.findViewById(R.id.lists_recycler_view)).getChildAt(0), true);
        // Button 4 of the popup is delete; because the list holds cards, a confirmation dialog
        // appears before anything is removed.
        ListContextMenu.getInstance().buttons[4].performClick();
        idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // Only the first title is gone, and the rest keep their order.
        assertEquals(before.subList(1, before.size()), listTitles());
        assertEquals(before.size() - 1, ((RecyclerView) activity.findViewById(R.id.lists_recycler_view)).getAdapter().getItemCount());
    }

    /** A list deleted from its popup, seen from the main screen below: its pages follow the deleted list on return, without a crash. */
    @Test
    public void mainScreenFollowsADeletedList() {
        // The main screen is built and stopped before the details screen opens, so it lies below
        // it.
        ActivityController<MainActivity> main = mainBelow();
        List<String> before = listTitles();
        BoardDetailsActivity activity = openWelcome();
        press(laidOut(activity.findViewById(R.id.lists_recycler_view)).getChildAt(0), true);
        ListContextMenu.getInstance().buttons[4].performClick();
        idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // On return, the first tab shows what was the second list.
        assertEquals(before.get(1), firstTabOnReturn(main));
    }

    /** The board's lists all deleted, seen from the main screen below: on return its Add card button is off. */
    @Test
    public void mainScreenMenuFollowsTheLastListDeleted() {
        ActivityController<MainActivity> main = mainBelow();
        BoardDetailsActivity activity = openWelcome();
        // The count is fixed from the starting size, and each pass deletes row 0, so no list
        // remains afterwards. Each pass lays the list out again because the adapter has changed.
        for (int i = listTitles().size(); i > 0; i--) {
            press(laidOut(activity.findViewById(R.id.lists_recycler_view)).getChildAt(0), true);
            ListContextMenu.getInstance().buttons[4].performClick();
            idle();
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            idle();
        }
        // The main screen is resumed without reading a tab title, since the board now has no
        // lists.
        main.restart().start().resume();
        idle();
        // the recent buttons read Settings, Search, Add card
        assertFalse(main.get().findViewById(R.id.recent_item_3).isEnabled());
    }
}
