/*
 * Exercises the settings activity. Each test builds a fresh PreferencesActivity, and afterwards
 * tears it down and clears RealmProvider.realm. shown() returns the fragment in R.id.fragment,
 * open() clicks a preference on it and returns whatever is shown after an idle, and
 * preferenceDialog() finds the dialog a preference opened under either of two tags. The tests
 * cover opening each sub-screen from the home screen, the global description lines reaching the
 * main screen's cards, the about screen's clipboard copy and terms link, custom dialogs writing to
 * Prefs, the folder picker for the data path, and the help button following its preference.
 */
package org.garvedor.dorronia.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.preference.PreferenceFragmentCompat;
import androidx.test.core.app.ApplicationProvider;
import androidx.work.testing.WorkManagerTestInitHelper;
import app.board.sync.RealmProvider;
import app.model3.Board;
import app.repository.BoardRepository;
import com.pixplicity.easyprefs.library.Prefs;
import java.io.File;
import java.util.Collections;
import org.garvedor.dorronia.App;
import org.garvedor.dorronia.R;
import org.garvedor.dorronia.fragment.UnsavedTasksFragment;
import org.garvedor.dorronia.fragment.profiles.ProfilesFragment;
import org.garvedor.dorronia.settings.dialog.FilePathHandlers;
import org.garvedor.dorronia.ui.main.MainActivity;
import org.garvedor.dorronia.settings.dialog.FilePathPreferenceDialog;
import org.garvedor.dorronia.settings.global.AboutPreferencesFragment;
import org.garvedor.dorronia.settings.global.BackupPreferencesFragment;
import org.garvedor.dorronia.settings.global.DescriptionPreferencesFragment;
import org.garvedor.dorronia.settings.global.DueDatePreferencesFragment;
import org.garvedor.dorronia.settings.global.GlobalPreferencesFragment;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;

/** The settings screens as opened from the main screen's menu (action 7). */
@RunWith(RobolectricTestRunner.class)
public class PreferencesActivityTest {
    /**
     * Kept so that close() can run the activity through pause, stop and destroy.
     */
    private ActivityController<PreferencesActivity> controller;
    private PreferencesActivity activity;

    @Before
    public void openSettings() {
        WorkManagerTestInitHelper.initializeTestWorkManager(ApplicationProvider.getApplicationContext());
        controller = Robolectric.buildActivity(PreferencesActivity.class).setup();
        activity = controller.get();
        idle();
    }

    @After
    public void close() {
        controller.pause().stop().destroy();
        // Resets the static realm field, so a following test does not start with the instance this
        // one left behind.
        RealmProvider.realm = null;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Fragment shown() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.fragment);
    }

    private Fragment open(String key) {
        ((PreferenceFragmentCompat) shown()).findPreference(key).performClick();
        idle();
        // For a sub-screen this returns the new fragment; for a dialog preference the screen stays
        // the same, and the dialog is reached through preferenceDialog().
        return shown();
    }

    private DialogFragment preferenceDialog() {
        // The idle lets the dialog fragment transaction queued by the click commit before the
        // lookup.
        idle();
        // the library's dialogs and the app's own ones (BasePreferencesFragment) use these tags
        Fragment dialog = shown().getParentFragmentManager().findFragmentByTag("androidx.preference.PreferenceFragment.DIALOG");
        // The androidx tag is tried first, and the older support-library tag is the fallback when
        // no fragment carries it.
        return (DialogFragment) (dialog != null ? dialog
                : shown().getParentFragmentManager().findFragmentByTag("android.support.v7.preference.PreferenceFragment.DIALOG"));
    }

    @Test
    public void settingsHomeOpensEachScreen() {
        assertTrue(shown() instanceof GlobalPreferencesFragment);
        // screens and keys are parallel arrays: keys[i] must open an instance of screens[i], so
        // both must keep the same order.
        Class<?>[] screens = {ProfilesFragment.class, BackupPreferencesFragment.class, DescriptionPreferencesFragment.class,
                DueDatePreferencesFragment.class, UnsavedTasksFragment.class, AboutPreferencesFragment.class};
        String[] keys = {"profiles", "backup_preferences", "description_preferences", "due_alerts_preferences", "unsaved_cards", "about_preferences"};
        for (int i = 0; i < keys.length; i++) {
            // The key is the assertion message, so a failure names the preference that opened the
            // wrong screen.
            assertEquals(keys[i], screens[i], open(keys[i]).getClass());
            // Back has to bring the home screen back each time, because the next key is looked up
            // on it.
            activity.onBackPressed();
            idle();
            assertTrue(shown() instanceof GlobalPreferencesFragment);
        }
        // The "boards" preference starts BoardsActivity rather than swapping in a fragment, so it
        // is checked through the started intent.
        open("boards");
        assertEquals(BoardsActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void descriptionLinesChangeTheCards() {
        open("description_preferences");
        open("pref_description_lines");
        AlertDialog dialog = (AlertDialog) preferenceDialog().getDialog();
        ((EditText) dialog.findViewById(android.R.id.edit)).setText("0");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        // The default of 2 only applies if the key was never written, so reading 0 proves the
        // dialog stored it.
        assertEquals(0, Prefs.getInt("pref_description_lines", 2));
        // the main screen's cards, on a board that leaves its description lines to the global setting, show none
        Prefs.putBoolean("terns_agreed_key", true);
        Board welcome = BoardRepository.INSTANCE.getBoardsSortedByPreference().get(0);
        // Realm allows changes to a managed object only inside a transaction, so the setter sits
        // between begin and commit.
        RealmProvider.INSTANCE.getRealm().beginTransaction();
        welcome.setSortDirection(-1);
        RealmProvider.INSTANCE.getRealm().commitTransaction();
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        View card = main.get().findViewById(R.id.descriptionView);
        assertNotNull(card);
        // With 0 description lines, the card's description view is present but GONE.
        assertEquals(View.GONE, card.getVisibility());
        // This main screen is destroyed here because close() only tears down the settings
        // controller.
        main.pause().stop().destroy();
    }

    @Test
    public void aboutCopiesTheVersionAndOpensTheTerms() {
        open("about_preferences");
        open("app_version");
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("Dorronia 3.1.0-community (157)", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        open("terms");
        Intent help = shadowOf(activity).getNextStartedActivity();
        assertEquals(HelpActivity.class.getName(), help.getComponent().getClassName());
        // The terms link opens HelpActivity with "_terms" as the page name, matching the help's
        // _terms.html page.
        assertEquals("_terms", help.getStringExtra("arg_page_name"));
    }

    @Test
    public void customPreferenceDialogsStoreTheirValues() {
        open("preference_transparent_card_color");
        // The blue button is clicked inside the dialog's own view, and the assertion expects 6 in
        // Prefs.
        preferenceDialog().getDialog().findViewById(R.id.blueColorButton).performClick();
        idle();
        assertEquals(6, Prefs.getInt("preference_transparent_card_color", 0));
        open("preference_threshold_active");
        AlertDialog dialog = (AlertDialog) preferenceDialog().getDialog();
        ((EditText) dialog.findViewById(android.R.id.edit)).setText("7");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        // Confirming the number dialog stores 7, and reading 7 against the default 0 shows the
        // write happened.
        assertEquals(7, Prefs.getInt("preference_threshold_active", 0));
        open("due_alerts_preferences");
        open("preference_ringtone");
        // The ringtone preference hands off to the system ringtone picker through an intent, not
        // to an in-app dialog.
        assertEquals("android.intent.action.RINGTONE_PICKER", shadowOf(activity).getNextStartedActivity().getAction());
    }

    @Test
    public void dataPathIsChosenInTheFolderPicker() {
        // the host's part, as a device has them: the app's uid names its package, shared storage exists
        Context context = ApplicationProvider.getApplicationContext();
        // Maps the app's uid to its own package name, as the package manager does on a device.
        shadowOf(context.getPackageManager()).setPackagesForUid(context.getApplicationInfo().uid, context.getPackageName());
        ShadowEnvironment.addExternalDir("sdcard");
        // The target folder is created inside the app's current data path before the picker opens,
        // so it exists when it is chosen.
        File folder = new File(((App) context).getDataPath(), "moved");
        folder.mkdirs();
        open("preference_data_path");
        FilePathPreferenceDialog picker = (FilePathPreferenceDialog) preferenceDialog();
        // The presence of opsaLayout shows that the picker's own layout was inflated into the
        // dialog.
        assertNotNull(picker.getDialog().findViewById(R.id.opsaLayout));
        // the picker's confirm hands the chosen folder to the dialog's handler
        new FilePathHandlers(picker).open(Collections.singletonList(Uri.fromFile(folder)), null, null, null);
        idle();
        assertEquals(folder.getPath(), Prefs.getString("preference_data_path", ""));
        // The preference summary on the screen shows the new path as well as the stored value.
        assertEquals(folder.getPath(), ((PreferenceFragmentCompat) shown()).findPreference("preference_data_path").getSummary().toString());
    }

    @Test
    public void helpButtonOpensTheHelpOfTheScreenAndFollowsItsPreference() {
        open("description_preferences");
        View helpButton = activity.findViewById(R.id.help_button);
        // The help button is visible once the description sub-screen is open.
        assertEquals(View.VISIBLE, helpButton.getVisibility());
        helpButton.performClick();
        idle();
        Intent help = shadowOf(activity).getNextStartedActivity();
        assertEquals("preferences", help.getStringExtra("arg_page_name"));
        // The description sub-screen asks the "preferences" help page for its "desc" paragraph.
        assertEquals("desc", help.getStringExtra("arg_page_paragraph"));
        Prefs.putBoolean("preference_show_help_button", false);
        idle();
        // Only a Prefs write and an idle come before this check, so the open screen must react to
        // changes of "preference_show_help_button".
        assertEquals(View.GONE, helpButton.getVisibility());
    }
}
