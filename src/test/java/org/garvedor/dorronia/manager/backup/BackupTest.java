/*
 * Exercises backups under Robolectric through the settings screens and BackupManager. Each test
 * starts with a test WorkManager and no subfolders in the backup folder. It then clicks
 * preferences, reads Prefs values and the unique "backup" work, and inspects folders on disk,
 * where a backup is a subfolder holding dorronia.realm. The tests cover backing up at once, the
 * scheduled worker pruning to a set count, changing the interval, count and folder, a folder URI
 * from the app's own provider, and restoring through the backups list.
 */
package org.garvedor.dorronia.manager.backup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.ListView;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.preference.EditTextPreference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.test.core.app.ApplicationProvider;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.testing.WorkManagerTestInitHelper;
import app.board.sync.RealmProvider;
import app.model3.Board;
import app.sort.LogTags;
import com.pixplicity.easyprefs.library.Prefs;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import org.garvedor.dorronia.App;
import org.garvedor.dorronia.R;
import org.garvedor.dorronia.activities.PreferencesActivity;
import org.garvedor.dorronia.fragment.BackupsFragment;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Back up now, scheduled backup, backup settings and folder, list and restore. */
@RunWith(RobolectricTestRunner.class)
public class BackupTest {
    private final Context context = ApplicationProvider.getApplicationContext();
    /**
     * Set by open, so a test has to call open before it reads intents started by the activity.
     */
    private PreferencesActivity activity;

    @Before
    public void initWork() {
        WorkManagerTestInitHelper.initializeTestWorkManager(context);
        // the backup folder's default is fixed once per JVM (Backups.Paths), so earlier tests' backups lie there
        for (File old : backups()) kotlin.io.FilesKt.deleteRecursively(old);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Settings home, then the row with the key; returns the screen it opens. */
    private Fragment open(String key) {
        // A fresh activity is built on each call and kept in the field so the test can read the
        // intents it starts.
        activity = Robolectric.buildActivity(PreferencesActivity.class).setup().get();
        idle();
        PreferenceFragmentCompat home = (PreferenceFragmentCompat) activity.getSupportFragmentManager().findFragmentById(R.id.fragment);
        home.findPreference(key).performClick();
        idle();
        // After the click, R.id.fragment holds the screen the row opened, so the container is read
        // again rather than reusing home.
        return activity.getSupportFragmentManager().findFragmentById(R.id.fragment);
    }

    private static void tap(PreferenceFragmentCompat screen, String key) {
        screen.findPreference(key).performClick();
        idle();
    }

    private static File[] backups() {
        // Only directories count. listFiles gives null when the folder is missing or unreadable,
        // and that becomes an empty array so callers can always take length.
        File[] folders = new File(LogTags.getBackupFolder().getPath()).listFiles(File::isDirectory);
        return folders == null ? new File[0] : folders;
    }

    private static List<WorkInfo> backupWork() throws Exception {
        // Blocks on the future for the work enqueued under the unique name "backup".
        return WorkManager.getInstance(App.instance).getWorkInfosForUniqueWork("backup").get();
    }

    @Test
    public void backUpNowWritesAFolderWithTheDataFile() {
        PreferenceFragmentCompat screen = (PreferenceFragmentCompat) open("backup_preferences");
        tap(screen, "create_backup");
        // One tap makes exactly one subfolder with a non-empty data file.
        assertEquals(1, backups().length);
        assertTrue(new File(backups()[0], "dorronia.realm").length() > 0);
        assertEquals(context.getString(R.string.backup_was_created_message), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void scheduledBackupRunsAtTheSetHoursAndKeepsTheSetCount() throws Exception {
        idle(); // App.onCreate posted BackupStarter
        List<WorkInfo> work = backupWork();
        assertEquals(1, work.size());
        assertEquals(WorkInfo.State.ENQUEUED, work.get(0).getState());
        // Bounds only the earliest next run: more than five hours ahead.
        assertTrue(Prefs.getLong("next_backup_time", 0) > System.currentTimeMillis() + 5 * 3600_000L);
        File dir = new File(LogTags.getBackupFolder().getPath());
        // Three fake backups modified 1, 2 and 3 seconds after the epoch, older than anything the
        // worker writes; old0 is the oldest.
        for (int i = 0; i < 3; i++) {
            File old = new File(dir, "old" + i);
            assertTrue(new File(old, "dorronia.realm").getParentFile().mkdirs());
            new File(old, "dorronia.realm").createNewFile();
            old.setLastModified(1000L * (i + 1));
        }
        // With a limit of 2, keeping the newest by modification time means old0 must go while old2
        // stays.
        Prefs.putInt("preference_backups_count", 2);
        // Marks the enqueued run's initial delay as met, so it runs now instead of hours later.
        WorkManagerTestInitHelper.getTestDriver(context).setInitialDelayMet(work.get(0).getId());
        idle();
        assertEquals(WorkInfo.State.SUCCEEDED, backupWork().get(0).getState());
        File[] left = backups();
        assertEquals(2, left.length);
        assertTrue(new File(dir, "old2").exists());
        assertFalse(new File(dir, "old0").exists());
    }

    @Test
    public void settingsEnableIntervalCountAndFolder() throws Exception {
        PreferenceFragmentCompat screen = (PreferenceFragmentCompat) open("backup_preferences");
        // The first tap turns scheduling off, so the work is finished and the summary reports no
        // schedule; the second tap turns it back on and the summary shows next_backup_time as
        // HH:mm in the default zone.
        tap(screen, "preference_backup");
        assertTrue(backupWork().get(0).getState().isFinished());
        assertTrue(summary(screen, "backups_activity").contains(context.getString(R.string.backup_not_scheduled)));
        tap(screen, "preference_backup");
        String at = new SimpleDateFormat("HH:mm").format(new Date(Prefs.getLong("next_backup_time", 0)));
        assertTrue(summary(screen, "backups_activity").contains(at));
        ((EditTextPreference) screen.findPreference("preference_backup_hours")).setText("12");
        idle();
        long next = Prefs.getLong("next_backup_time", 0);
        assertTrue(next > System.currentTimeMillis() + 11 * 3600_000L);
        assertFalse(backupWork().get(backupWork().size() - 1).getState().isFinished());

        tap(screen, "preference_backup_path");
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_OPEN_DOCUMENT_TREE, pick.getAction());
        File folder = new File(context.getFilesDir(), "my_backups");
        // older holds dorronia.realm and is dated at 1 s, so it counts as an old backup; Notes has
        // no data file.
        File older = new File(folder, "older"), notes = new File(folder, "Notes");
        assertTrue(notes.mkdirs() && older.mkdirs() && new File(older, "dorronia.realm").createNewFile());
        older.setLastModified(1000L);
        // The tree picker's result is faked with a plain file URI.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(folder)));
        idle();
        assertEquals(folder.getAbsolutePath(), summary(screen, "preference_backup_path"));
        tap(screen, "create_backup");
        assertEquals(2, LogTags.getBackupFiles().size()); // the user's own folder Notes is no backup
        ((EditTextPreference) screen.findPreference("preference_backups_count")).setText("1");
        assertFalse(older.exists());
        assertEquals(1, LogTags.getBackupFiles().size());
        assertTrue(notes.exists());
    }

    @Test
    public void aFolderFromTheAppsOwnPickerTakesTheBackups() {
        PreferenceFragmentCompat screen = (PreferenceFragmentCompat) open("backup_preferences");
        tap(screen, "preference_backup_path");
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        File folder = new File(context.getFilesDir(), "MyBackups");
        assertTrue(folder.mkdirs());
        // The URI is the app's own authority, then "root", then the absolute path; the backup must
        // still land in that folder.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://org.garvedor.dorronia/root" + folder)));
        tap(screen, "create_backup");
        // The folder was empty, so its first entry is the new backup's subfolder.
        assertTrue(new File(folder.listFiles()[0], "dorronia.realm").exists());
    }

    private static String summary(PreferenceFragmentCompat screen, String key) {
        // Throws NullPointerException when the key is not on the screen or the row has no summary.
        return screen.findPreference(key).getSummary().toString();
    }

    @Test
    public void restoreReturnsTheDataToTheBackup() {
        // Backs up directly, then deletes every board in one transaction, so a working restore has
        // to bring the count back.
        int boards = RealmProvider.getRealm().where(Board.class).findAll().size();
        assertTrue(BackupManager.INSTANCE.performBackup());
        RealmProvider.getRealm().executeTransaction(r -> r.where(Board.class).findAll().deleteAllFromRealm());
        assertEquals(0, RealmProvider.getRealm().where(Board.class).findAll().size());

        PreferenceFragmentCompat screen = (PreferenceFragmentCompat) open("backup_preferences");
        tap(screen, "backups_activity");
        BackupsFragment list = (BackupsFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fragment);
        ListView view = list.requireView().findViewById(R.id.list);
        // Exactly one entry, since @Before emptied the folder and only one backup was made.
        assertEquals(1, view.getAdapter().getCount());
        view.performItemClick(null, 0, 0);
        idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Restoring waits for confirmation; the positive button runs it.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(context.getString(R.string.apply_backup_success), ShadowToast.getTextOfLatestToast());
        assertEquals(boards, RealmProvider.getRealm().where(Board.class).findAll().size());
        assertTrue(boards > 0);
    }
}
