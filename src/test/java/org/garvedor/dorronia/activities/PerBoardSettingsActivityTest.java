/*
 * Walks through a board's settings, opened from the settings item of the board details menu while
 * MainActivity sits below. It changes the name, cards order, author and author visibility through
 * the preferences' change listeners, reads the board back from BoardRepository, and restarts the
 * main screen to check that the spinner shows the new name. It then checks that the board id is
 * copied to the clipboard, and opens the description and due-alert sub-screens, which replace the
 * fragment in the same container.
 */
package org.garvedor.dorronia.activities;

import static org.garvedor.dorronia.activities.BoardsActivityTest.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.test.core.app.ApplicationProvider;
import androidx.work.testing.WorkManagerTestInitHelper;
import app.model3.Board;
import app.repository.BoardRepository;
import org.garvedor.dorronia.R;
import org.garvedor.dorronia.settings.entries.board.PerBoardDescriptionPreferenceFragment;
import org.garvedor.dorronia.settings.entries.board.PerBoardDueAlertsPreferenceFragment;
import org.garvedor.dorronia.ui.main.MainActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class PerBoardSettingsActivityTest {

    /** Board settings from the board's menu: rename (shown on the main screen below on return), cards order, author, its visibility, copy id, the two sub-screens. */
    @Test
    public void boardSettings() {
        WorkManagerTestInitHelper.initializeTestWorkManager(ApplicationProvider.getApplicationContext());
        // Building the main screen first puts it beneath the details and settings screens, so it
        // can be restarted later as if the user came back to it.
        ActivityController<MainActivity> main = BoardDetailsActivityTest.mainBelow();
        Board board = BoardRepository.INSTANCE.getBoardsOrderedByPosition().get(0);
        Intent open = new Intent(ApplicationProvider.getApplicationContext(), BoardDetailsActivity.class).putExtra("extra_board_id", board.getId());
        BoardDetailsActivity details = Robolectric.buildActivity(BoardDetailsActivity.class, open).setup().get();
        idle();
        // The menu click starts the settings activity, and the next line captures that intent to
        // build it with the same extras.
        shadowOf(details).clickMenuItem(R.id.settings);
        Intent next = shadowOf(details).getNextStartedActivity();
        PerBoardSettingsActivity activity = Robolectric.buildActivity(PerBoardSettingsActivity.class, next).setup().get();
        idle();
        assertEquals(activity.getString(R.string.board_settings), activity.getTitle().toString());
        PreferenceFragmentCompat screen = (PreferenceFragmentCompat) activity.getSupportFragmentManager().findFragmentById(R.id.fragment);

        screen.findPreference("pref_name").callChangeListener("Home");
        screen.findPreference("pref_cards_order").callChangeListener("title_a_z");
        screen.findPreference("pref_author").callChangeListener("Ann");
        screen.findPreference("pref_author_visibility").callChangeListener("invisible");
        // The board is fetched again by id so the assertions read the values that were stored, not
        // ones cached in the earlier object.
        board = BoardRepository.INSTANCE.getBoardById(board.getId());
        assertEquals("Home", board.getTitle());
        assertEquals("title_a_z", board.getCardsOrder());
        assertEquals("Ann", board.getAuthor());
        // As asserted, the author visibility value lands in parentSource.
        assertEquals("invisible", board.parentSource);
        // the boards spinner of the main screen below shows the new name on return
        main.restart().start().resume();
        // The title view inside the spinner must already show the new name after resume, with no
        // idle in between.
        assertEquals("Home", ((TextView) main.get().findViewById(R.id.boards_spinner).findViewById(R.id.title)).getText().toString());

        // Clicking the board_id preference puts the id on the clipboard as the first item of the
        // primary clip.
        screen.findPreference("board_id").performClick();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(board.getId(), clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        screen.findPreference("description_preferences").performClick();
        idle();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.fragment) instanceof PerBoardDescriptionPreferenceFragment);
        ((PreferenceFragmentCompat) activity.getSupportFragmentManager().findFragmentById(R.id.fragment)).findPreference("pref_description_lines").callChangeListener(4);
        // The assertion shows the description line count of 4 stored in marginRight.
        assertEquals(4, board.getMarginRight());
        // Back pops the description sub-screen so that the earlier screen's due-alerts preference
        // can be clicked.
        activity.onBackPressed();
        idle();
        screen.findPreference("due_alerts_preferences").performClick();
        idle();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.fragment) instanceof PerBoardDueAlertsPreferenceFragment);
    }
}
