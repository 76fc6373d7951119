/*
 * Drives the profile screens of PreferencesActivity. Each test starts from the list of profiles,
 * opened by clicking the "profiles" preference of the global settings. It reaches one profile's
 * screen by tapping a row of that list. Menu items are clicked through the activity's shadow and
 * dialogs are confirmed with their positive button. Results are checked through ProfileRepository,
 * Prefs and the fragment shown in R.id.fragment.
 */
package org.garvedor.dorronia.fragment.profiles;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import android.widget.TextView;
import androidx.appcompat.app.AlertDialog;
import androidx.test.core.app.ApplicationProvider;
import androidx.work.testing.WorkManagerTestInitHelper;
import app.board.profile.Profile;
import app.repository.ProfileRepository;
import org.garvedor.dorronia.R;
import org.garvedor.dorronia.activities.PreferencesActivity;
import org.garvedor.dorronia.dialog.text.create.CreateProfileDialogFragment;
import org.garvedor.dorronia.settings.global.GlobalPreferencesFragment;
import androidx.preference.EditTextPreference;
import androidx.preference.ListPreference;
import org.garvedor.dorronia.settings.preferences.UrlPreference;
import androidx.recyclerview.widget.RecyclerView;
import com.pixplicity.easyprefs.library.Prefs;
import org.garvedor.dorronia.dialog.text.profile.CopyProfileDialogFragment;
import org.robolectric.shadows.ShadowDialog;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.junit.After;

@RunWith(RobolectricTestRunner.class)
public class ProfilesTest {
    private ActivityController<PreferencesActivity> controller;
    private PreferencesActivity activity;

    @Before
    public void openProfiles() {
        WorkManagerTestInitHelper.initializeTestWorkManager(ApplicationProvider.getApplicationContext());
        controller = Robolectric.buildActivity(PreferencesActivity.class).setup();
        activity = controller.get();
        GlobalPreferencesFragment home = (GlobalPreferencesFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fragment);
        // The profiles list replaces the global settings in the same R.id.fragment container,
        // where the tests look it up by id.
        home.findPreference("profiles").performClick();
        idle();
    }

    @After
    public void closeProfiles() {
        // Ends the activity, so the next test's setup builds a new one.
        controller.pause().stop().destroy();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The profiles list, and a new profile made from its menu. */
    @Test
    public void createProfile() {
        ProfilesFragment list = (ProfilesFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fragment);
        // The row count before creating; a confirmed name should add one row.
        int before = list.adapter.getItemCount();
        shadowOf(activity).clickMenuItem(R.id.add_profile);
        idle();
        // The dialog is found by its tag. Its input is set directly and confirmed with the
        // positive button.
        CreateProfileDialogFragment dialog = (CreateProfileDialogFragment) activity.getSupportFragmentManager().findFragmentByTag("AddProfileDialog");
        dialog.input.setText("Office");
        ((AlertDialog) dialog.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(before + 1, list.adapter.getItemCount());
        // A profile without auto sync says so in its row.
        RecyclerView rows = list.requireView().findViewById(R.id.recyclerView);
        // Row 0 is checked here, which is not necessarily the new row. Its summary must contain
        // the not-scheduled text.
        TextView summary = rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.summary);
        assertTrue(summary.getText().toString().contains(activity.getString(R.string.sync_not_scheduled)));
        boolean found = false;
        // The new profile must exist under this name with at least one board.
        for (Profile p : ProfileRepository.INSTANCE.getProfiles()) found |= "Office".equals(p.getName()) && !p.getBoards().isEmpty();
        assertTrue(found);
    }

    /**
     * Taps the main layout of the row at the given position. That profile's screen replaces the
     * list in the same container and is returned.
     */
    private ProfileFragment openProfile(int position) {
        ProfilesFragment list = (ProfilesFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fragment);
        RecyclerView view = list.requireView().findViewById(R.id.recyclerView);
        view.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.mainLayout).performClick();
        idle();
        return (ProfileFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fragment);
    }

    /** The profile screen makes its profile the default one. */
    @Test
    public void makeDefaultProfile() {
        // The default is cleared first, so only the menu action can make it match the profile's
        // id.
        Prefs.putString("preference_default_profile", "");
        ProfileFragment screen = openProfile(0);
        shadowOf(activity).clickMenuItem(R.id.make_default);
        assertEquals(screen.getProfile().getId(), Prefs.getString("preference_default_profile", ""));
    }

    /** A WebDAV URL with a user name in it is stored, and the screen carries on. */
    @Test
    public void baseUrlWithUserName() {
        ProfileFragment screen = openProfile(0);
        ((ListPreference) screen.findPreference("preference_sync_transport")).setValue("WebDAV");
        // The URL goes to the screen's submit handler directly, with no URL dialog.
        screen.onUrlSubmitted("https://user@host/dav");
        assertEquals("https://user@host/dav", ((UrlPreference) screen.findPreference("preference_base_url")).getText());
        // The server terms preference stays hidden after this URL.
        assertFalse(screen.findPreference("server_terms").isVisible());
    }

    /** Copy, rename and delete a profile from its screen. */
    @Test
    public void copyRenameAndDeleteProfile() {
        ProfileFragment screen = openProfile(0);
        String id = screen.getProfile().getId();
        // The baseline count: the copy adds one profile and the delete removes one.
        int before = ProfileRepository.INSTANCE.getProfiles().size();
        shadowOf(activity).clickMenuItem(R.id.copy_profile);
        idle();
        // The copy dialog is found by its tag, "enter profile name".
        CopyProfileDialogFragment copy = (CopyProfileDialogFragment) activity.getSupportFragmentManager().findFragmentByTag("enter profile name");
        copy.input.setText("The copy");
        ((AlertDialog) copy.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(before + 1, ProfileRepository.INSTANCE.getProfiles().size());
        assertTrue(names().contains("The copy"));

        ((EditTextPreference) screen.findPreference("preference_profile_name")).setText("Renamed");
        assertEquals("Renamed", screen.getProfile().getName());

        shadowOf(activity).clickMenuItem(R.id.delete_profile);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // The count is back to its start and "Renamed" is gone, so the profile removed is the one
        // on screen, not the copy. The container then shows the list again.
        assertEquals(before, ProfileRepository.INSTANCE.getProfiles().size());
        assertTrue(!names().contains("Renamed"));
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.fragment) instanceof ProfilesFragment);
    }

    private static java.util.List<String> names() {
        // Collects the names of all stored profiles, in repository order.
        java.util.List<String> names = new java.util.ArrayList<>();
        for (Profile p : ProfileRepository.INSTANCE.getProfiles()) names.add(p.getName());
        return names;
    }
}
