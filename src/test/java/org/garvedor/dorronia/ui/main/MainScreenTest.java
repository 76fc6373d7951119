/*
 * Drives the main screen, the terms screen, the news screen and the settings redirect through
 * Robolectric as a user would: touch events are dispatched at view centres, then the main looper
 * is let run. Most tests start from mainScreen, which stores the agreed flag before building the
 * activity, so they land on the boards with the welcome board imported. Shared state lives in
 * Prefs and the repository singletons, and each assert reads it back after a gesture. The helpers
 * find, centre and tap turn a visible text into a view, and a view into a touch point.
 */
package org.garvedor.dorronia.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.test.core.app.ApplicationProvider;
import androidx.work.testing.WorkManagerTestInitHelper;
import app.backup.AppPreferences;
import app.board.sync.RealmProvider;
import app.model3.Board;
import app.repository.BoardRepository;
import app.repository.TaskRepository;
import com.pixplicity.easyprefs.library.Prefs;
import org.garvedor.dorronia.App;
import org.garvedor.dorronia.FreshProcessApp;
import org.garvedor.dorronia.R;
import org.garvedor.dorronia.activities.NewsActivity;
import org.garvedor.dorronia.activities.PreferencesActivity;
import org.garvedor.dorronia.activities.TermsActivity;
import java.time.Duration;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** The start: the main screen after the terms, as a person uses it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class MainScreenTest {

    @Before
    public void start() {
        // Each test gets a fresh test WorkManager before any activity is built.
        WorkManagerTestInitHelper.initializeTestWorkManager(ApplicationProvider.getApplicationContext());
    }

    /**
     * The agreed flag is written before the activity is built so the start skips the terms, then
     * the looper is drained so work posted during setup has run before the caller looks at views.
     */
    private static MainActivity mainScreen() {
        Prefs.putBoolean("terns_agreed_key", true);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void welcomeBoardIsImportedAndShownAndATapOnACardOpensIt() {
        MainActivity activity = mainScreen();
        assertTrue(Prefs.getBoolean("welcome_board_was_imported", false));
        // The first stored board is the imported welcome board, and its title also shows in the
        // boards spinner.
        Board welcome = BoardRepository.INSTANCE.getAllBoards().first();
        assertEquals("Welcome", welcome.getTitle());
        assertEquals("Welcome", ((TextView) activity.findViewById(R.id.boards_spinner).findViewById(R.id.title)).getText().toString());
        assertNotNull(find(activity.getWindow().getDecorView(), "Start here"));
        assertNotNull(find(activity.getWindow().getDecorView(), "What's new in this version"));

        // Tapping the card titled Cards opens the form as a fragment tagged task_form whose
        // task_id argument names that card.
        tap(activity, find(activity.getWindow().getDecorView(), "Cards"));
        Fragment form = activity.getSupportFragmentManager().findFragmentByTag("task_form");
        assertNotNull(form);
        assertEquals("Cards", TaskRepository.INSTANCE.getTaskById(form.requireArguments().getString("task_id")).getTitle());
    }

    @Test
    public void actionMenuOpensTheFormForANewCard() {
        MainActivity activity = mainScreen();
        // the menu is a press-drag-release popup: press the menu button, slide to the action, let go
        float[] from = centre(activity.findViewById(R.id.menuButton));
        long now = SystemClock.uptimeMillis();
        activity.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, from[0], from[1], 0));
        // A second of idle time lets the popup open and lay out before its Add card item is looked
        // up as the drag target.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        float[] to = centre(find(activity.getWindow().getDecorView(), "Add card"));
        // The move and release keep the press's down time, so all three events form one gesture.
        activity.dispatchTouchEvent(MotionEvent.obtain(now, now + 500, MotionEvent.ACTION_MOVE, to[0], to[1], 0));
        activity.dispatchTouchEvent(MotionEvent.obtain(now, now + 600, MotionEvent.ACTION_UP, to[0], to[1], 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        Fragment form = activity.getSupportFragmentManager().findFragmentByTag("task_form");
        assertNotNull(form);
        // A new card has no task_id, and its list_id is the first list of the first board.
        assertNull(form.requireArguments().getString("task_id"));
        assertEquals(BoardRepository.INSTANCE.getAllBoards().first().lists.first().getUuid(), form.requireArguments().getString("list_id"));
    }

    @Test
    public void termsMustBeAcceptedToGoOn() {
        // Without the agreed flag the main screen starts the terms; a cancelled result finishes
        // the main screen.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Intent toTerms = shadowOf(main).getNextStartedActivity();
        shadowOf(main).receiveResult(toTerms, Activity.RESULT_CANCELED, null);
        assertTrue(main.isFinishing());

        // The terms activity is built from the exact intent the main screen sent.
        TermsActivity terms = Robolectric.buildActivity(TermsActivity.class, toTerms).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        View proceed = terms.findViewById(R.id.continueButton);
        // Continue stays disabled until the agree label is tapped.
        assertFalse(proceed.isEnabled());
        tap(terms, terms.findViewById(R.id.agree_label));
        assertTrue(proceed.isEnabled());
        tap(terms, proceed);
        assertTrue(terms.isFinishing());
        // The result code 1 equals Activity.RESULT_FIRST_USER, and the agreed flag is stored.
        assertEquals(1, shadowOf(terms).getResultCode());
        assertTrue(Prefs.getBoolean("terns_agreed_key", false));
    }

    @Test
    public void alertBarOpensTheNewsOfTheWelcomeBoard() {
        MainActivity activity = mainScreen();
        // Tapping the alert bar starts the news screen and stores 157 under
        // version_new_was_shown_for, the value this test expects.
        tap(activity, activity.findViewById(R.id.alert_bar));
        Intent news = shadowOf(activity).getNextStartedActivity();
        assertEquals(NewsActivity.class.getName(), news.getComponent().getClassName());
        assertEquals(157, Prefs.getInt("version_new_was_shown_for", 0));

        // The news intent is replayed into a NewsActivity to check that the welcome text is in the
        // shown news.
        NewsActivity screen = Robolectric.buildActivity(NewsActivity.class, news).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(screen.newsView.getEditText().getText().toString().contains("Welcome to Dorronia!"));
    }

    /** An earlier start kept the data outside the app's folder; then the storage permission was taken back. */
    public static class DataPathMovedApp extends FreshProcessApp {
        @Override
        public void onCreate() {
            // Write access is denied and the settings are marked initialised with an outside data
            // path before super.onCreate, so the app's own start sees that state; commit writes
            // synchronously.
            shadowOf(this).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean("global_settings_inited", true)
                    .putString("preference_data_path", "/sdcard/Dorronia/").commit();
            super.onCreate();
        }
    }

    @Test
    @Config(application = DataPathMovedApp.class)
    public void aDataPathThatCannotBeUsedIsReportedOnTheMainScreen() {
        // The app's data path ends up equal to the stored preference_data_path, and the
        // path-changed dialog is shown over the main screen.
        MainActivity activity = mainScreen();
        assertEquals(((App) activity.getApplication()).getDataPath(), AppPreferences.getString("preference_data_path"));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        TextView message = dialog.findViewById(android.R.id.message);
        assertEquals(activity.getString(R.string.dialog_path_changed_message), message.getText().toString());
        // The negative button leads to the settings; idling lets the start be recorded before it
        // is read.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(PreferencesActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // RealmProvider's debug flag is expected to stay off on this start.
        assertFalse(RealmProvider.INSTANCE.getDebugEnabled());
    }

    /** A finger's press and release at the view's centre, delivered through the activity. */
    static void tap(Activity activity, View v) {
        // Both events share one down time, so they read as a single 50 ms press at the view's
        // centre.
        float x = centre(v)[0], y = centre(v)[1];
        long now = SystemClock.uptimeMillis();
        activity.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        activity.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        // Idling a second lets click handlers, and anything they post, run before the caller
        // asserts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /**
     * Returns the view's midpoint in window coordinates, the frame the events dispatched through
     * the activity use; for example, a view at (10, 40) sized 100 by 20 gives (60, 50).
     */
    static float[] centre(View v) {
        int[] at = new int[2];
        v.getLocationInWindow(at);
        return new float[]{at[0] + v.getWidth() / 2f, at[1] + v.getHeight() / 2f};
    }

    /**
     * Depth-first search, children in index order, for the first TextView (subclasses included)
     * whose text equals the string exactly; it returns null when none matches.
     */
    static View find(View v, String text) {
        if (v instanceof TextView && ((TextView) v).getText().toString().equals(text)) return v;
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
            View found = find(((ViewGroup) v).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }
}
