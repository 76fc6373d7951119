/*
 * Checks the drafts alert across fresh activities. An edit deferred in one MainActivity makes a
 * later one show the unsaved-cards message. With one draft, a tap on that message starts
 * CardFormActivity; with more drafts, it starts PreferencesActivity. The preferences menu there
 * deletes them all and leaves no draft in Realm. The helpers reuse those of TaskFormFragmentTest.
 */
package org.garvedor.dorronia.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import androidx.appcompat.app.AlertDialog;
import androidx.test.core.app.ApplicationProvider;
import androidx.work.testing.WorkManagerTestInitHelper;
import app.board.sync.RealmProvider;
import app.board.sync.ViewModeState;
import app.model3.TaskCard;
import com.pixplicity.easyprefs.library.Prefs;
import org.garvedor.dorronia.R;
import org.garvedor.dorronia.activities.CardFormActivity;
import org.garvedor.dorronia.activities.PreferencesActivity;
import org.garvedor.dorronia.ui.main.MainActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** The drafts alert on the main screen opens the one draft, or the list of drafts, which can delete them all. */
@RunWith(RobolectricTestRunner.class)
public class UnsavedTasksFragmentTest {

    static MainActivity start() {
        // Each call builds and sets up a fresh MainActivity, so drafts stored by an earlier one
        // are read at startup.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        TaskFormFragmentTest.idle();
        return activity;
    }

    /**
     * Opens the card at the given index, replaces its title and defers the edit.
     */
    public static void deferAnEdit(MainActivity activity, int card, String title) {
        TaskFormFragmentTest.touch(TaskFormFragmentTest.card(activity, card));
        TaskFormFragment form = TaskFormFragmentTest.form(activity);
        ((EditText) form.requireView().findViewById(R.id.titleInput)).setText(title);
        form.requireView().findViewById(R.id.defer).performClick();
        TaskFormFragmentTest.idle();
    }

    public static long drafts() {
        // Realm's like treats * as any run of characters, so this counts the cards whose uuid
        // begins with "unsaved|".
        return RealmProvider.getRealm().where(TaskCard.class).like("uuid", "unsaved|*").count();
    }

    @Test
    public void draftsAlertReopensAndDeletesAll() {
        // This setup runs inside the test itself, before the first activity is built.
        WorkManagerTestInitHelper.initializeTestWorkManager(ApplicationProvider.getApplicationContext());
        Prefs.putBoolean("terns_agreed_key", true);
        ViewModeState.viewMode = 0;
        MainActivity activity = start();
        deferAnEdit(activity, 0, "Boards draft");
        activity = start();
        assertEquals(activity.getString(R.string.unsaved_cards), ((android.widget.TextView) activity.findViewById(R.id.messageTextView)).getText().toString());
        activity.findViewById(R.id.alert_bar).performClick();
        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals(CardFormActivity.class.getName(), open.getComponent().getClassName());
        // The started intent is built into a real CardFormActivity to check that it shows the
        // draft's title.
        CardFormActivity form = Robolectric.buildActivity(CardFormActivity.class, open).setup().get();
        TaskFormFragmentTest.idle();
        assertEquals("Boards draft", ((EditText) form.findViewById(R.id.titleInput)).getText().toString());

        // A second card is deferred, so that the next activity finds more than one draft.
        deferAnEdit(activity, 1, "Lists draft");
        activity = start();
        activity.findViewById(R.id.alert_bar).performClick();
        Intent list = shadowOf(activity).getNextStartedActivity();
        assertEquals(PreferencesActivity.class.getName(), list.getComponent().getClassName());
        PreferencesActivity prefs = Robolectric.buildActivity(PreferencesActivity.class, list).setup().get();
        TaskFormFragmentTest.idle();
        // Checks for at least two drafts, one per deferred card, before the delete.
        assertTrue(drafts() >= 2);
        // The delete menu item raises a dialog whose positive button removes the drafts.
        shadowOf(prefs).clickMenuItem(R.id.delete_unsaved_cards);
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TaskFormFragmentTest.idle();
        assertEquals(0, drafts());
    }
}
