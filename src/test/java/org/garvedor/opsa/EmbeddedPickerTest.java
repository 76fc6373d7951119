/*
 * Opens the app's settings, clicks the data folder preference, and uses the picker inside the
 * FilePathPreferenceDialog to enter and submit a sub-folder of the test storage. The submitted
 * folder must come back as the new preference_data_path value, ending with the separator.
 */
package org.garvedor.opsa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import androidx.fragment.app.Fragment;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceManager;
import androidx.test.core.app.ApplicationProvider;
import java.io.File;
import org.garvedor.dorronia.R;
import org.garvedor.dorronia.activities.PreferencesActivity;
import org.garvedor.dorronia.settings.dialog.FilePathPreferenceDialog;
import org.garvedor.opsa.pref._Preferences;
import org.garvedor.opsa.ui.core.OpsaLayout;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The picker embedded in the app's settings: the data folder preference opens it. */
@RunWith(RobolectricTestRunner.class)
public class EmbeddedPickerTest {

    @Test
    public void dataFolderIsPickedInTheEmbeddedPicker() throws Exception {
        Context app = ApplicationProvider.getApplicationContext();
        // A boards folder is made under the storage root so the picker has a folder to enter.
        File root = Ui.storage();
        new File(root, "boards").mkdirs();
        // The picker opens at the current data folder; here it is the storage root.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("preference_data_path", root.getAbsolutePath()).commit();

        PreferencesActivity activity = Robolectric.buildActivity(PreferencesActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The settings screen is found among the activity's fragments by type, the last match
        // winning.
        PreferenceFragmentCompat settings = null;
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof PreferenceFragmentCompat) settings = (PreferenceFragmentCompat) f;
        }
        assertNotNull(settings);
        // Clicking the preference shows the dialog as a fragment of the same manager, found the
        // same way.
        settings.findPreference("preference_data_path").performClick();
        Ui.settle();
        FilePathPreferenceDialog dialog = null;
        for (Fragment f : settings.getParentFragmentManager().getFragments()) {
            if (f instanceof FilePathPreferenceDialog) dialog = (FilePathPreferenceDialog) f;
        }
        assertNotNull(dialog);
        OpsaLayout opsa = dialog.getLayout();
        // Waits until the boards row is listed, taps it, then waits until it is gone, meaning the
        // picker has moved into that folder before submitting.
        Ui.settle(() -> Ui.find(opsa, "boards") != null);
        Ui.tapRow(opsa, "boards");
        Ui.settle(() -> Ui.find(opsa, "boards") == null);
        Ui.click(opsa.findViewById(R.id.actionSubmit));
        // a folder path ends with the separator, as the app appends "realm/" and "dorronia.data" to it
        assertEquals(new File(root, "boards").getAbsolutePath() + File.separator,
                PreferenceManager.getDefaultSharedPreferences(app).getString("preference_data_path", null));
    }
}
