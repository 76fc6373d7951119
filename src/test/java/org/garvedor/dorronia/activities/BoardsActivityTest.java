/*
 * Robolectric tests of the boards screen, together with the static helpers that
 * BoardDetailsActivityTest also uses. idle drains the main looper, laidOut forces a RecyclerView
 * through measure and layout so that its rows exist, and press delivers a touch followed by a
 * click or long click. titles reads board titles in position order, and startBoards and
 * createBoard drive the screen. The tests cover listing boards, creating a board with default
 * lists and a duplicate-name question, moving a board up, and deleting one. Deletion is also
 * refused while a card form is using the board.
 */
package org.garvedor.dorronia.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;
import androidx.work.testing.WorkManagerTestInitHelper;
import app.model3.Board;
import com.pixplicity.easyprefs.library.Prefs;
import app.model3.Board2;
import app.repository.BoardRepository;
import app.ui.contextmenu.BoardContextMenu;
import java.util.ArrayList;
import java.util.List;
import org.garvedor.dorronia.R;
import org.garvedor.dorronia.dialog.text.create.CreateBoardDialogFragment;
import org.garvedor.dorronia.fragment.UnsavedTasksFragmentTest;
import org.garvedor.dorronia.ui.main.MainActivity;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BoardsActivityTest {

    @Before
    public void setUp() {
        WorkManagerTestInitHelper.initializeTestWorkManager(ApplicationProvider.getApplicationContext());
    }

    static void idle() {
        // Runs the tasks on the main looper that are due now, so the effects of clicks and dialogs
        // are visible before asserting.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static RecyclerView laidOut(RecyclerView list) {
        // A RecyclerView creates no child rows until it is measured and laid out; the fixed 1080
        // by 1920 size gives it room for rows, and only rows that fit are created.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    /** A finger on the card: the card records the touch, then the tap or the long press reaches the card's root. */
    static void press(View card, boolean longPress) {
        long t = SystemClock.uptimeMillis();
        // Only ACTION_DOWN at (20, 20) is sent, so the card records the touch; the click itself is
        // delivered by performClick or performLongClick below.
        card.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 20, 20, 0));
        // The card must be a ViewGroup whose first child is the view that handles the tap or the
        // long press.
        View root = ((ViewGroup) card).getChildAt(0);
        if (longPress) root.performLongClick(); else root.performClick();
        idle();
    }

    static List<String> titles() {
        List<String> titles = new ArrayList<>();
        for (Board b : BoardRepository.INSTANCE.getBoardsOrderedByPosition()) titles.add(b.getTitle());
        return titles;
    }

    static BoardsActivity startBoards(Intent intent) {
        BoardsActivity activity = Robolectric.buildActivity(BoardsActivity.class, intent).setup().get();
        idle();
        return activity;
    }

    static void createBoard(BoardsActivity activity, String name) {
        // The tag "createBoardDialog" differs from the list dialog's tag on the details screen.
        shadowOf(activity).clickMenuItem(R.id.item_add);
        idle();
        DialogFragment f = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("createBoardDialog");
        ((CreateBoardDialogFragment) f).input.setText(name);
        ((AlertDialog) f.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    /** The boards screen lists the stored boards (the welcome board on a first start). */
    @Test
    public void boardsScreenListsTheBoards() {
        BoardsActivity activity = startBoards(null);
        RecyclerView list = laidOut(activity.findViewById(R.id.recyclerView));
        Board welcome = BoardRepository.INSTANCE.getBoardsOrderedByPosition().get(0);
        // The adapter must show every stored board, not only some of them.
        assertEquals(BoardRepository.INSTANCE.getAllBoards().size(), list.getAdapter().getItemCount());
        assertEquals(welcome.getTitle(), ((TextView) list.getChildAt(0).findViewById(R.id.title)).getText().toString());
        assertEquals(activity.getString(R.string.pref_boards), activity.getTitle().toString());
    }

    /** The add item creates a board with three lists, last in order; a duplicate name asks first. */
    @Test
    public void createBoardWithDefaultListsAndDuplicateCheck() {
        BoardsActivity activity = startBoards(null);
        int before = BoardRepository.INSTANCE.getAllBoards().size();
        createBoard(activity, "Garden");
        Board board = BoardRepository.INSTANCE.getBoardsOrderedByPosition().last();
        assertEquals("Garden", board.getTitle());
        // Positions here count from 1: with one board before, the new board is at position 2.
        assertEquals(before + 1, board.getPosition());
        List<String> lists = new ArrayList<>();
        for (Board2 l : board.getOrCreateLists()) lists.add(l.getTitle());
        assertEquals(List.of("To do", "In progress", "Done"), lists);

        // Lower-case "garden" still counts as a duplicate of "Garden", so the name check ignores
        // case.
        createBoard(activity, "garden");
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(ask.isShowing());
        // While the question is showing, no board has been added yet.
        assertEquals(before + 1, BoardRepository.INSTANCE.getAllBoards().size());
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(before + 2, BoardRepository.INSTANCE.getAllBoards().size());
    }

    /** The board popup's up button moves a board one place up. */
    @Test
    public void moveBoardUp() {
        BoardsActivity activity = startBoards(null);
        createBoard(activity, "Garden");
        List<String> before = titles();
        RecyclerView list = laidOut(activity.findViewById(R.id.recyclerView));
        // A long press on the last row, which is the new board; button 0 of the popup is up.
        press(list.getChildAt(before.size() - 1), true);
        BoardContextMenu menu = BoardContextMenu.getInstance();
        assertTrue(menu.getActive());
        menu.buttons[0].performClick();
        idle();
        List<String> after = titles();
        // The last two titles must have swapped places.
        assertEquals(before.get(before.size() - 1), after.get(before.size() - 2));
        assertEquals(before.get(before.size() - 2), after.get(before.size() - 1));
    }

    /** Delete a board from its popup (confirmed, it holds cards and a draft); refused while a card form uses it. */
    @Test
    public void deleteBoard() {
        Board welcome = BoardRepository.INSTANCE.getBoardsOrderedByPosition().get(0);
        String listId = welcome.getOrCreateLists().get(0).getId();
        Intent form = new Intent(ApplicationProvider.getApplicationContext(), BoardsActivity.class)
                .putExtra("task_form_mode", "EDIT").putExtra("current_list_id", listId).putExtra("selected_list_id", listId);
        BoardsActivity formActivity = startBoards(form);
        press(laidOut(formActivity.findViewById(R.id.recyclerView)).getChildAt(0), true);
        BoardContextMenu.getInstance().buttons[4].performClick();
        idle();
        // Deletion is refused with a toast, and the board stays stored.
        assertEquals(formActivity.getString(R.string.delete_board_restrict_deletions_message), ShadowToast.getTextOfLatestToast());
        assertNotNull(BoardRepository.INSTANCE.getBoardById(welcome.getId()));
        formActivity.finish();
        // one card of it has a draft, which goes with the board
        Prefs.putBoolean("terns_agreed_key", true);
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        // Leaves a draft for card 0 through the main screen, then destroys that screen so it is
        // not below the boards screen.
        UnsavedTasksFragmentTest.deferAnEdit(main.get(), 0, "Boards draft");
        main.pause().stop().destroy();

        BoardsActivity activity = startBoards(null);
        press(laidOut(activity.findViewById(R.id.recyclerView)).getChildAt(0), true);
        BoardContextMenu.getInstance().buttons[4].performClick();
        idle();
        // The welcome board holds cards, so delete asks for confirmation first.
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertNull(BoardRepository.INSTANCE.getBoardById(welcome.getId()));
        // Deleting the board also removes the draft of its card.
        assertEquals(0, UnsavedTasksFragmentTest.drafts());
    }
}
