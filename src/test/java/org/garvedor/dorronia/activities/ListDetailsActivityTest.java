/*
 * Covers the list settings screen, reached by tapping the welcome board's first list on its
 * details screen; it reuses the idle, laidOut and press helpers from BoardsActivityTest. Plain
 * settings are changed by calling their change listeners directly. Number settings go through
 * setNumber, which picks a row in the preference's choice dialog and, for a custom value, fills in
 * the follow-up number dialog. The tests then read the Board2 list back through
 * ListObjectRepository and check the renamed title, the cards order, the thresholds, the tab shown
 * on the main screen, and which cards get archived when the limit drops below the card count.
 */
package org.garvedor.dorronia.activities;

import static org.garvedor.dorronia.activities.BoardsActivityTest.idle;
import static org.garvedor.dorronia.activities.BoardsActivityTest.laidOut;
import static org.garvedor.dorronia.activities.BoardsActivityTest.press;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.preference.PreferenceFragmentCompat;
import androidx.test.core.app.ApplicationProvider;
import androidx.work.testing.WorkManagerTestInitHelper;
import app.board.sync.RealmProvider;
import app.model3.Board;
import app.model3.Board2;
import app.repository.BoardRepository;
import app.repository.ListObjectRepository;
import io.realm.Sort;
import java.util.ArrayList;
import java.util.List;
import app.model3.TaskCard;
import org.robolectric.shadows.ShadowDialog;
import org.garvedor.dorronia.R;
import org.garvedor.dorronia.ui.main.MainActivity;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class ListDetailsActivityTest {
    /**
     * Set again before each test to the first board by position, whose first list every test
     * opens.
     */
    Board welcome;

    @Before
    public void setUp() {
        WorkManagerTestInitHelper.initializeTestWorkManager(ApplicationProvider.getApplicationContext());
        welcome = BoardRepository.INSTANCE.getBoardsOrderedByPosition().get(0);
    }

    /** Opens the settings of the board's first list with a tap on it, as from the board screen. */
    ListDetailsActivity openFirstListSettings() {
        // The board is picked through the "extra_board_id" extra, with the welcome board's id.
        Intent open = new Intent(ApplicationProvider.getApplicationContext(), BoardDetailsActivity.class).putExtra("extra_board_id", welcome.getId());
        BoardDetailsActivity board = Robolectric.buildActivity(BoardDetailsActivity.class, open).setup().get();
        idle();
        // The tap on the first row of the laid-out lists recycler starts the list settings, and
        // the intent of that start is read on the next line.
        press(laidOut(board.findViewById(R.id.lists_recycler_view)).getChildAt(0), false);
        // getNextStartedActivity returns the intent the tap started, so the list settings get
        // exactly the extras the board screen sent.
        ListDetailsActivity activity = Robolectric.buildActivity(ListDetailsActivity.class, shadowOf(board).getNextStartedActivity()).setup().get();
        idle();
        return activity;
    }

    static PreferenceFragmentCompat screen(ListDetailsActivity activity) {
        // The settings screen lives in the R.id.fragment container, so it is looked up by id
        // rather than by tag.
        return (PreferenceFragmentCompat) activity.getSupportFragmentManager().findFragmentById(R.id.fragment);
    }

    /** Picks a row of the auto / custom / off list the number settings open with; custom then asks for the number. */
    static void setNumber(ListDetailsActivity activity, String key, Integer custom) {
        screen(activity).findPreference(key).performClick();
        idle();
        DialogFragment choices = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("preference_dialog");
        AlertDialog list = (AlertDialog) choices.getDialog();
        // Rows follow the doc's order auto, custom, off: null picks row 2 (off), and a number
        // picks row 1 (custom).
        list.getListView().performItemClick(null, custom == null ? 2 : 1, 0);
        idle();
        if (custom != null) {
            // Choosing custom opens a second dialog tagged "thresholdDialog", where the number is
            // typed and confirmed.
            DialogFragment number = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("thresholdDialog");
            ((EditText) number.getDialog().findViewById(android.R.id.edit)).setText(String.valueOf(custom));
            ((AlertDialog) number.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            idle();
        }
    }

    /** List settings from a tap on the list: rename, cards order, active-card threshold, archive limit off. */
    @Test
    public void listSettings() {
        ListDetailsActivity activity = openFirstListSettings();
        // The list is read through the activity's listId, and the later assertions use this same
        // object after the settings change.
        Board2 list = ListObjectRepository.INSTANCE.getListById(activity.listId, RealmProvider.getRealm());
        assertEquals(welcome.getOrCreateLists().get(0).getId(), list.getId());
        screen(activity).findPreference("pref_name").callChangeListener("Inbox");
        screen(activity).findPreference("pref_cards_order").callChangeListener("due_date");
        setNumber(activity, "preference_threshold_active", 3);
        setNumber(activity, "preference_threshold_archive", null);
        assertEquals("Inbox", list.getTitle());
        assertEquals("due_date", list.getSortMode());
        // As asserted, the active threshold of 3 ends up in position, and the archive limit set to
        // off ends up as 0 in sortOrder.
        assertEquals(3, list.position);
        assertEquals(0, list.sortOrder);
    }

    /** List settings seen from the main screen below: the renamed list's tab shows the new name on return. */
    @Test
    public void mainScreenShowsARenamedList() {
        // The main screen is built before the list settings so it sits below them, and the tab
        // title is read on returning to it.
        ActivityController<MainActivity> main = BoardDetailsActivityTest.mainBelow();
        screen(openFirstListSettings()).findPreference("pref_name").callChangeListener("Inbox");
        assertEquals("Inbox", BoardDetailsActivityTest.firstTabOnReturn(main));
    }

    /** A card limit below the list's card count archives the oldest cards once confirmed. */
    @Test
    public void listOverItsLimitArchivesItsOldestCards() {
        ListDetailsActivity activity = openFirstListSettings();
        Board2 list = ListObjectRepository.INSTANCE.getListById(activity.listId, RealmProvider.getRealm());
        // The final checks treat the count for 0 as the cards left unarchived, so cards holds the
        // list's card count before the limit applies.
        int cards = list.countArchivedCards(0);
        List<String> oldest = new ArrayList<>();
        // UUIDs ordered from least to most recently changed, so a card's index here is its age
        // rank.
        for (TaskCard c : list.ensureCards().where().sort("timeChanged", Sort.ASCENDING).findAll()) oldest.add(c.getUuid());
        screen(activity).findPreference("pref_cards_order").callChangeListener("time_changed");
        setNumber(activity, "preference_threshold_archive", 2);
        // A limit below the card count asks for confirmation first, and that dialog is taken as
        // the latest shown.
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(2, list.countArchivedCards(0));
        assertEquals(cards - 2, list.countArchivedCards(1));
        // With 5 cards and a limit of 2, the cards at indexes 0 to 2 in oldest (index < 3) must be
        // archived, and those at 3 and 4 must not.
        for (TaskCard c : list.ensureCards()) assertEquals(oldest.indexOf(c.getUuid()) < cards - 2, c.isArchived());
    }
}
