/*
 * Drives profile sharing end to end under Robolectric. It opens the first profile from the
 * profiles list in the settings activity, ticks a board, and opens its QR code screen. It then
 * checks the rendered bitmap, the chooser share, which leaves a PNG under the storage path, and a
 * save into a temporary file. Finally it decodes the same bitmap with ZXing and hands the text to
 * a new main activity as a scan result, expecting exactly one new profile with the same name and
 * at least one board.
 */
package org.garvedor.dorronia.fragment.profiles;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import app.ui.listeners.MenuActionHandler;
import android.os.Looper;
import androidx.test.core.app.ApplicationProvider;
import androidx.work.testing.WorkManagerTestInitHelper;
import app.board.profile.Profile;
import app.board.sync.RealmProvider;
import app.repository.ProfileRepository;
import app.repository.BoardRepository;
import androidx.preference.CheckBoxPreference;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.pixplicity.easyprefs.library.Prefs;
import java.io.File;
import org.garvedor.dorronia.App;
import org.garvedor.dorronia.R;
import org.garvedor.dorronia.activities.PreferencesActivity;
import org.garvedor.dorronia.ui.main.MainActivity;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class QrCodeTest {
    /**
     * Gives the save-to-file step a fresh file that is removed after the test.
     */
    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Runs every task queued on the main looper, so clicks, fragment transactions and posted work
     * have finished before the next line reads their effects.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A profile's QR code shown, shared as a PNG and saved to a file; a scanned code imports the profile. */
    @Test
    public void shareAndImportProfileQrCode() throws Exception {
        WorkManagerTestInitHelper.initializeTestWorkManager(ApplicationProvider.getApplicationContext());
        Prefs.putBoolean("flag_profile_built_in_name_was_changed", true);
        PreferencesActivity activity = Robolectric.buildActivity(PreferencesActivity.class,
                PreferencesActivity.createIntent(ApplicationProvider.getApplicationContext(), true)).setup().get();
        idle();
        ProfilesFragment list = (ProfilesFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fragment);
        androidx.recyclerview.widget.RecyclerView view = list.requireView().findViewById(R.id.recyclerView);
        // Clicking the first row replaces the fragment in the same container with that profile's
        // screen, which is read back after idling.
        view.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.mainLayout).performClick();
        idle();
        ProfileFragment screen = (ProfileFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fragment);
        Profile profile = screen.getProfile();
        // a profile is shared with its boards: tick the board
        CheckBoxPreference board = screen.findPreference("board_" + BoardRepository.INSTANCE.getAllBoards().get(0).getId());
        if (!board.isChecked()) board.performClick();
        idle();
        assertTrue(!profile.getBoards().isEmpty());
        shadowOf(activity).clickMenuItem(R.id.share_profile);
        idle();
        GenerateQRCodeFragment qr = (GenerateQRCodeFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fragment);
        // The image is read back through its BitmapDrawable, so a drawable of any other type would
        // fail the cast.
        Bitmap code = ((BitmapDrawable) ((ImageView) qr.requireView().findViewById(R.id.qrCodeImage)).getDrawable()).getBitmap();
        assertNotNull(code);

        shadowOf(activity).clickMenuItem(R.id.share_qr_code);
        // getNextStartedActivity pops the latest started intent, so each menu click is checked
        // against its own intent.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // A length above zero shows the PNG was written, not just created.
        assertTrue(new File(App.instance.getStoragePath() + "/qr_temp/qr_code_" + profile.getId() + ".png").length() > 0);

        shadowOf(activity).clickMenuItem(R.id.share_qr_code_to_file);
        Intent save = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CREATE_DOCUMENT, save.getAction());
        File png = tmp.newFile("profile.png");
        // Instead of going through a document picker, the result is handed straight to the
        // fragment with a file URI, so the fragment writes the PNG into the temporary file.
        qr.onActivityResult(102, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
        assertTrue(png.length() > 0);

        // the camera reads the code: the main screen gets the scanner's result (request 124)
        int[] pixels = new int[code.getWidth() * code.getHeight()];
        // Copies ARGB ints row by row with a stride equal to the width, the layout
        // RGBLuminanceSource expects.
        code.getPixels(pixels, 0, code.getWidth(), 0, 0, code.getWidth(), code.getHeight());
        // PURE_BARCODE lets the reader treat the bitmap as nothing but the code, instead of
        // searching a larger picture for it.
        String text = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(code.getWidth(), code.getHeight(), pixels))), java.util.Map.of(com.google.zxing.DecodeHintType.PURE_BARCODE, true)).getText();
        // Counting first lets the later assertion demand exactly one new profile.
        int before = ProfileRepository.INSTANCE.getProfiles().size();
        Prefs.putBoolean("terns_agreed_key", true);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Menu item 8 starts an activity for result on the main activity; its intent is then
        // answered with RESULT_OK and the decoded text in the SCAN_RESULT extra.
        new MenuActionHandler(main).onItemClick(8);
        Intent scan = shadowOf(main).getNextStartedActivityForResult().intent;
        shadowOf(main).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", text));
        idle();
        assertEquals(before + 1, ProfileRepository.INSTANCE.getProfiles().size());
        boolean imported = false;
        // A match needs a different id, the same name and a non-empty board list, so the shared
        // profile itself never counts; |= holds true once any profile matches.
        for (Profile p : ProfileRepository.INSTANCE.getProfiles())
            imported |= !p.getId().equals(profile.getId()) && p.getName().equals(profile.getName()) && !p.getBoards().isEmpty();
        assertTrue(imported);
    }
}
