/*
 * Drives the main screen's board spinner the way a finger would and checks which board ends up
 * selected, both in BoardSelection and in the spinner's title. pick() builds one touch gesture: a
 * down on the spinner's centre, an idle of the main looper so the popup it opens is laid out, then
 * a move and an up over the centre of one popup row. middle() supplies those centres in screen
 * coordinates. Both tests first set up the test WorkManager and set "terns_agreed_key" to true
 * before MainActivity is built.
 */
package org.garvedor.dorronia.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;
import androidx.appcompat.app.AlertDialog;
import androidx.test.core.app.ApplicationProvider;
import androidx.work.testing.WorkManagerTestInitHelper;
import app.board.sync.BoardSelection;
import app.board.sync.ViewModeState;
import app.model3.Board;
import app.repository.BoardRepository;
import com.pixplicity.easyprefs.library.Prefs;
import org.garvedor.dorronia.R;
import org.garvedor.dorronia.dialog.text.create.CreateBoardDialogFragment;
import org.garvedor.dorronia.ui.main.MainActivity;
import org.garvedor.dorronia.view.spinner.BoardsSpinner;
import org.garvedor.dorronia.view.spinner.SpinnerPopup;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class BoardsSpinnerTest {

    /** A finger pressed on the spinner (which opens its popup), slid onto a row and lifted there, as the system sends it. */
    public static void pick(MainActivity activity, BoardsSpinner spinner, int row) {
        // All three events share the down time t, so the system reads them as a single gesture,
        // with the move and the up stamped 50 and 90 ms after the down.
        long t = SystemClock.uptimeMillis();
        float[] from = middle(spinner);
        activity.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, from[0], from[1], 0));
        // Without this idle, the popup opened by the down would not exist yet, and the
        // findViewById below would not find its rows.
        shadowOf(Looper.getMainLooper()).idle();
        SpinnerPopup<Board> popup = activity.findViewById(R.id.boards_spinner_popup);
        // A negative row counts from the end: with five rows, -1 becomes 5 + -1 = 4, the last row.
        float[] to = middle(popup.getViews().get(row < 0 ? popup.getViews().size() + row : row));
        activity.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, to[0], to[1], 0));
        activity.dispatchTouchEvent(MotionEvent.obtain(t, t + 90, MotionEvent.ACTION_UP, to[0], to[1], 0));
        // Runs whatever the up queued on the main looper, so callers can assert on the selection
        // right after pick() returns.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static float[] middle(View view) {
        int[] at = new int[2];
        view.getLocationOnScreen(at);
        // A view placed at (10, 100) on screen and sized 200 by 40 gives the point (110, 120).
        return new float[] {at[0] + view.getWidth() / 2f, at[1] + view.getHeight() / 2f};
    }

    /** The spinner's new-board row creates and selects a board, a board row switches back. */
    @Test
    public void switchBoardFromTheSpinner() {
        WorkManagerTestInitHelper.initializeTestWorkManager(ApplicationProvider.getApplicationContext());
        Prefs.putBoolean("terns_agreed_key", true);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        BoardsSpinner spinner = activity.findViewById(R.id.boards_spinner);
        TextView title = spinner.findViewById(R.id.title);
        // The first board by position is the one the fresh screen shows, as the next assertion
        // confirms.
        Board welcome = BoardRepository.INSTANCE.getBoardsOrderedByPosition().get(0);
        assertEquals(welcome.getTitle(), title.getText().toString());

        // -1 picks the last popup row, and the next step expects that row to have shown the
        // "create_board" dialog fragment.
        pick(activity, spinner, -1);
        CreateBoardDialogFragment create = (CreateBoardDialogFragment) activity.getSupportFragmentManager().findFragmentByTag("create_board");
        create.input.setText("Garden");
        ((AlertDialog) create.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Lets the board creation and the selection change finish before BoardSelection and the
        // title are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Garden", BoardSelection.selectedBoard.getTitle());
        assertEquals("Garden", title.getText().toString());

        // Row 0 is the first board by position, so this switch should land on welcome again.
        pick(activity, spinner, 0);
        assertEquals(welcome.getId(), BoardSelection.selectedBoard.getId());
        assertEquals(welcome.getTitle(), title.getText().toString());
    }

    /** A main screen recreated (a rotation) leaves none of the old one's board and view-mode listeners behind. */
    @Test
    public void recreatedMainScreenLeavesNoBoardListeners() {
        WorkManagerTestInitHelper.initializeTestWorkManager(ApplicationProvider.getApplicationContext());
        Prefs.putBoolean("terns_agreed_key", true);
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        // Takes the sizes of the three listener collections once the first screen has settled, to
        // compare them after recreation.
        int listeners = BoardSelection.INSTANCE.getListeners().size(), lists = BoardSelection.pendingSubscriptions.size(), views = ViewModeState.INSTANCE.getViewListeners().size();
        // recreate() destroys the activity and builds a new one, as a configuration change does.
        // Equal sizes afterwards mean the old instance removed as many listeners as the new one
        // added.
        main.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(listeners, BoardSelection.INSTANCE.getListeners().size());
        assertEquals(lists, BoardSelection.pendingSubscriptions.size());
        assertEquals(views, ViewModeState.INSTANCE.getViewListeners().size());
    }
}
