/*
 * Robolectric tests of the popup that opens when a card of MainActivity's list is touched and
 * held, and of each of its buttons, on the board MainActivity selects at start. setUp resets the
 * static view mode, filter, selected card ids and popup instance, then builds the activity; the
 * tests share that static state with the app code. Each action follows the same order: hold opens
 * the popup, press finds a button by its integer tag in the current popup and clicks it, and idle
 * drains the main looper so the posted UI work and Realm writes are done before the assertions.
 * card lays the RecyclerView out at a fixed size so its children exist.
 */
package app.ui.contextmenu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;
import android.view.ViewGroup;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;
import androidx.work.testing.WorkManagerTestInitHelper;
import app.board.sync.BoardSelection;
import app.board.sync.RealmProvider;
import app.model3.Board;
import app.repository.TaskRepository;
import org.garvedor.dorronia.activities.BoardsSpinnerTest;
import org.garvedor.dorronia.dialog.text.create.CreateBoardDialogFragment;
import app.board.sync.PersistedTaskIds;
import app.board.sync.ViewModeState;
import app.model3.Board2;
import app.model3.TaskCard;
import com.pixplicity.easyprefs.library.Prefs;
import java.util.List;
import org.garvedor.dorronia.R;
import org.garvedor.dorronia.manager.popup.context.TaskContextMenu;
import org.garvedor.dorronia.ui.main.MainActivity;
import androidx.preference.PreferenceFragmentCompat;
import org.garvedor.dorronia.activities.ListDetailsActivity;
import org.robolectric.android.controller.ActivityController;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The card popup (touch and hold a card) and its actions, on the welcome board from the start. */
@RunWith(RobolectricTestRunner.class)
public class CardActionsTest {
    MainActivity activity;
    List<Board2> lists;

    @Before
    public void setUp() {
        // All tests run in one JVM, so a view mode, filter, selection or popup left by an earlier
        // test would change what hold and press do here.
        ViewModeState.viewMode = 0;
        ViewModeState.filterMode = 0;
        PersistedTaskIds.taskIdList.clear();
        TaskContextMenu.instance = null;
        WorkManagerTestInitHelper.initializeTestWorkManager(ApplicationProvider.getApplicationContext());
        // Stored before the activity is built, so MainActivity reads it during setup.
        Prefs.putBoolean("terns_agreed_key", true);
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        // Read after setup, so these are the lists of the board the activity selected.
        lists = BoardSelection.selectedBoard.getOrCreateLists();
    }

    static void idle() {
        // Runs every task queued on the main looper, including those that the tasks themselves
        // post.
        shadowOf(Looper.getMainLooper()).idle();
    }

    View card(int position) {
        // RecyclerView creates its child views only in layout, so without this measure and layout
        // at an exact 1080×1920 getChildAt returns null; a child index matches the card's position
        // only while the list is scrolled to the top.
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.getChildAt(position);
    }

    /** Touch and hold the card at position: the popup opens over it. */
    void hold(int position) {
        View card = card(position);
        long t = SystemClock.uptimeMillis();
        // The card gets a down event at (5, 5) before the long click; a direct show() below passes
        // a down event at the same point.
        card.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        ((ViewGroup) card).getChildAt(0).performLongClick();
        idle();
    }

    void press(int button) {
        // Buttons are found by a tag equal to their number; a disabled button fails the assertion
        // instead of being clicked without effect.
        View b = TaskContextMenu.getInstance().contentView.findViewWithTag(button);
        assertTrue(b.isEnabled());
        b.performClick();
        idle();
    }

    TaskCard first(int list) {
        // The first card of the list, archived or not.
        return lists.get(list).getTasks().get(0);
    }

    /** Touch and hold shows the popup with its nine buttons; edit (3) opens the card's form. */
    @Test
    public void holdShowsPopupAndEditOpensTheForm() {
        hold(0);
        assertTrue(TaskContextMenu.getInstance().getActive());
        assertTrue(TaskContextMenu.getInstance().popupWindow.isShowing());
        press(3);
        // The card's form is a fragment tagged "task_form".
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("task_form"));
    }

    /** Buttons 2 and 4 move the card to the next list and back. */
    @Test
    public void moveToNextAndPreviousList() {
        // The welcome board's first card, titled "Boards".
        TaskCard boards = first(0);
        int before = lists.get(1).getTasks().size();
        hold(0);
        press(2);
        assertEquals(lists.get(1), boards.getParentList());
        assertEquals(before + 1, lists.get(1).getTasks().size());
        // The card has moved, so the popup is opened directly for it on the second list, anchored
        // on the first child view.
        TaskContextMenu.getInstance().show(activity, card(0), lists.get(1), boards, MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
        press(4);
        assertEquals(lists.get(0), boards.getParentList());
    }

    /** Button 1 starts move/copy mode; a tap below a card copies there, a tap above a card moves there. */
    @Test
    public void moveAndCopyModeByTappingATarget() {
        TaskCard boards = first(0);
        hold(0);
        // Button 1 sets view mode 2; the bar's second child, clicked next, chooses copy.
        press(1);
        assertEquals(2, ViewModeState.viewMode);
        ViewGroup moveCopy = activity.findViewById(R.id.moveCopyView);
        moveCopy.getChildAt(1).performClick();
        // Below card 2: the copy, titled by the copy format from "Boards", lands at index 3, the
        // list grows from 5 to 6, and the mode ends at 0.
        tap(card(2), false);
        assertEquals(6, lists.get(0).getTasks().size());
        assertEquals(activity.getString(R.string.context_menu_copy_task_title_format, "Boards"), lists.get(0).getTasks().get(3).getTitle());
        assertEquals(0, ViewModeState.viewMode);
        hold(0);
        press(1);
        // Above card 4 in move mode: "Boards" leaves index 0, so the cards after it shift up one
        // and it ends at index 3, with the size still 6.
        tap(card(4), true);
        assertEquals(3, lists.get(0).getTasks().indexOf(boards));
        assertEquals(6, lists.get(0).getTasks().size());
    }

    /** Move mode across boards: in move mode the boards spinner still opens; another board's card as target moves the card there. */
    @Test
    public void moveToAnotherBoard() {
        // A second board with one card, "Milk", so the spinner has an entry at index 1 to pick.
        Board home = new CreateBoardDialogFragment().createBoard("Home");
        RealmProvider.getRealm().executeTransaction(r -> home.getOrCreateLists().get(0).getTasks()
                .add(r.copyToRealmOrUpdate(new TaskCard("milk", "Milk", "", 100L, 100L, "me", false, 0L, 0))));
        String boards = first(0).getUuid();
        hold(0);
        press(1);
        BoardsSpinnerTest.pick(activity, activity.findViewById(R.id.boards_spinner), 1);
        assertEquals(home, BoardSelection.selectedBoard);
        // Above the first card of the other board: "Boards" goes to the top of its first list and
        // is no longer in the welcome board's first list.
        tap(card(0), true);
        assertEquals("Boards", home.getOrCreateLists().get(0).getTasks().get(0).getTitle());
        assertFalse(lists.get(0).getTasks().contains(TaskRepository.INSTANCE.getTaskById(boards)));
        assertEquals(0, ViewModeState.viewMode);
    }

    /** With one card to move, the bar's insert button opens the form for a new card right below it. */
    @Test
    public void insertANewCardBelow() {
        // Holding card 1 and pressing move makes it the single card to move.
        hold(1);
        press(1);
        activity.findViewById(R.id.insertView).performClick();
        idle();
        // The insert button starts CardFormActivity; that intent is taken here and used to build
        // the form.
        Intent open = shadowOf(activity).getNextStartedActivity();
        org.garvedor.dorronia.activities.CardFormActivity form =
                Robolectric.buildActivity(org.garvedor.dorronia.activities.CardFormActivity.class, open).setup().get();
        idle();
        ((android.widget.EditText) form.findViewById(R.id.titleInput)).setText("Inserted");
        form.findViewById(R.id.save).performClick();
        idle();
        // The new card lands right below card 1, at index 2, and the form finishes after saving.
        assertEquals("Inserted", lists.get(0).getTasks().get(2).getTitle());
        assertTrue(form.isFinishing());
    }

    void tap(View card, boolean above) {
        // y 1 is the card's top edge and height − 1 its bottom edge: a tap there falls above or
        // below the card.
        float y = above ? 1 : card.getHeight() - 1;
        long t = SystemClock.uptimeMillis();
        card.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, y, 0));
        // A down and an up at the same point 50 ms apart, as a tap is.
        card.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 5, y, 0));
        idle();
    }

    /** Button 0 starts selection; a card's check box adds it, holding a check box selects all. */
    @Test
    public void selectCardsAndSelectAll() {
        hold(0);
        // Button 0 sets view mode 3 and selects the held card.
        press(0);
        assertEquals(3, ViewModeState.viewMode);
        card(1).findViewById(R.id.checkbox).performClick();
        assertTrue(PersistedTaskIds.INSTANCE.containsTaskId(lists.get(0).getTasks().get(1).getUuid()));
        // The held card plus the checked one make two ids.
        assertEquals(2, PersistedTaskIds.taskIdList.size());
        // A long click on any check box selects every card of the list, archived ones included.
        card(2).findViewById(R.id.checkbox).performLongClick();
        assertEquals(lists.get(0).getTasks().size(), PersistedTaskIds.taskIdList.size());
    }

    /** In selection mode button 3 deletes the selected cards after a confirm. */
    @Test
    public void selectThenDelete() {
        TaskCard boards = first(0);
        int before = lists.get(0).getTasks().size();
        hold(0);
        press(0);
        assertEquals(3, ViewModeState.viewMode);
        assertTrue(PersistedTaskIds.INSTANCE.containsTaskId(boards.getUuid()));
        // The popup is held again in selection mode, where button 3 deletes the selection after a
        // confirm dialog.
        hold(0);
        press(3);
        AlertDialog dialog = (AlertDialog) org.robolectric.shadows.ShadowAlertDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(before - 1, lists.get(0).getTasks().size());
        // The deletion ends selection mode.
        assertEquals(0, ViewModeState.viewMode);
    }

    /** Button 7 archives the card, and again unarchives it. */
    @Test
    public void archiveAndUnarchive() {
        TaskCard boards = first(0);
        hold(0);
        press(7);
        assertTrue(boards.isArchived());
        // After the first press the popup is opened again directly, so button 7 acts on the same,
        // now archived, card.
        TaskContextMenu.getInstance().show(activity, card(0), lists.get(0), boards, MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
        press(7);
        assertFalse(boards.isArchived());
    }

    /** Button 6 opens the colour dialog; a picked colour is stored. */
    @Test
    public void colourFromThePopup() {
        TaskCard boards = first(0);
        hold(0);
        press(6);
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.orangeColorButton).performClick();
        idle();
        // The orange button stores colour 2 and dismisses the dialog.
        assertEquals(2, boards.getColor());
        assertFalse(dialog.isShowing());
    }

    /** In selection mode, with the selected card deleted meanwhile, the colour dialog still opens. */
    @Test
    public void colourWhenTheSelectionIsGone() {
        TaskCard boards = first(0);
        hold(0);
        press(0);
        hold(1);
        // The selected card is changed in the Realm between holding the popup and pressing 6, so
        // the dialog opens on a stale selection.
        RealmProvider.getRealm().executeTransaction(new app.ui.contextmenu.RestoreTasksAction(java.util.Collections.singletonList(boards)));
        press(6);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    /** Button 8 opens the date dialog; +week and OK set a due date, Clear removes it. */
    @Test
    public void dueDateFromThePopupSetAndClear() {
        TaskCard boards = first(0);
        hold(0);
        press(8);
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.addWeekCountDaysButton).performClick();
        dialog.findViewById(R.id.positiveButton).performClick();
        idle();
        // A week from today must be more than 6 days from now (6 × 24 × 3600 × 1000 = 518 400 000
        // ms); the margin allows a due time set to a time of day earlier than now.
        assertTrue(boards.getDueTime() > System.currentTimeMillis() + 6L * 24 * 3600 * 1000);
        hold(0);
        press(8);
        // The neutral button clears the due time to 0.
        ShadowDialog.getLatestDialog().findViewById(R.id.neutralButton).performClick();
        idle();
        assertEquals(0L, boards.getDueTime());
        // a tap on a day of the calendar picks that day
        hold(0);
        press(8);
        ViewGroup calendar = ShadowDialog.getLatestDialog().findViewById(R.id.calendarView);
        // Every child text "15" is clicked; if the calendar shows two, the last one clicked is
        // picked.
        for (int i = 0; i < calendar.getChildCount(); i++)
            if (calendar.getChildAt(i) instanceof TextView && "15".contentEquals(((TextView) calendar.getChildAt(i)).getText()))
                calendar.getChildAt(i).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
        idle();
        // Read as a Joda DateTime in the default time zone.
        assertEquals(15, new org.joda.time.DateTime(boards.getDueTime()).getDayOfMonth());
    }

    /** Button 5 shares as text or as an iCalendar file. */
    @Test
    public void shareAsTextAndAsICalendar() {
        TaskCard boards = first(0);
        hold(0);
        press(5);
        AlertDialog dialog = (AlertDialog) org.robolectric.shadows.ShadowAlertDialog.getLatestDialog();
        // Item 1 shares as text: a chooser wrapping an intent whose text starts with the card's
        // display title.
        dialog.getListView().performItemClick(null, 1, 1);
        idle();
        Intent chooser = shadowOf(activity.getApplication()).getNextStartedActivity();
        Intent text = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(text.getStringExtra(Intent.EXTRA_TEXT).startsWith(boards.getDisplayTitle()));
        hold(0);
        press(5);
        dialog = (AlertDialog) org.robolectric.shadows.ShadowAlertDialog.getLatestDialog();
        // Item 0 shares an iCalendar file: the wrapped intent has type application/ics and a
        // stream extra.
        dialog.getListView().performItemClick(null, 0, 0);
        idle();
        chooser = shadowOf(activity).getNextStartedActivity();
        Intent ics = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("application/ics", ics.getType());
        assertNotNull(ics.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    /** Cards show in the list's order, by position unless the list picks another order (a title edited in the form sorts by its new title). */
    @Test
    public void cardsOrderOfTheList() {
        assertEquals("Lists", title(card(1)));
        // The position view shows 1-based positions, so the second card reads "2".
        assertEquals("2", ((android.widget.TextView) card(1).findViewById(R.id.positionView)).getText().toString());
        app.board.sync.RealmProvider.getRealm().executeTransaction(r -> lists.get(0).setSortMode("title_a_z"));
        // The sort mode is saved first and the activity is built again, so the new order is read
        // during setup.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        assertEquals("Boards", title(card(0)));
        assertEquals("Cards", title(card(1)));
        // A tap above card 3 opens the form in the activity; once renamed "Agenda", the card sorts
        // first under A to Z.
        tap(card(3), true);
        ((android.widget.EditText) activity.findViewById(R.id.titleInput)).setText("Agenda");
        activity.findViewById(R.id.save).performClick();
        idle();
        assertEquals("Agenda", title(card(0)));
    }

    /** Back from the list's settings, the cards show in the order and with the title lines chosen there meanwhile. */
    @Test
    public void cardsFollowSettingsChangedMeanwhile() {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        activity = main.get();
        idle();
        // The controller is kept so the main screen can be paused, stopped, then restarted and
        // resumed, as when coming back from another screen.
        main.pause().stop();
        ListDetailsActivity settings = Robolectric.buildActivity(ListDetailsActivity.class,
                new Intent(activity, ListDetailsActivity.class).putExtra("list_id", lists.get(0).getUuid())).setup().get();
        ((PreferenceFragmentCompat) settings.getSupportFragmentManager().findFragmentById(R.id.fragment))
                .findPreference("pref_cards_order").callChangeListener("title_z_a");
        Prefs.putInt("pref_title_lines", 1);
        settings.finish();
        main.restart().resume();
        idle();
        List<String> titles = new java.util.ArrayList<>();
        // The expected first card is the highest lowercase title among the open cards, matching
        // the Z to A order chosen.
        for (TaskCard c : lists.get(0).getTasks()) if (!c.isArchived()) titles.add(c.getTitle().toLowerCase());
        titles.sort(java.util.Collections.reverseOrder());
        assertEquals(titles.get(0), title(card(0)).toLowerCase());
        // The title lines set meanwhile reach the card's title view on resume.
        assertEquals(1, ((TextView) card(0).findViewById(R.id.taskTitle)).getMaxLines());
    }

    static String title(View card) {
        // The card's title as shown, for comparing the displayed order.
        return ((android.widget.TextView) card.findViewById(R.id.taskTitle)).getText().toString();
    }
}
