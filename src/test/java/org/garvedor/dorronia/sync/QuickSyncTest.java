/*
 * Drives the main screen's quick sync dialog against a profile that syncs to a local file, first
 * by syncing now and then by picking an auto-sync interval. The test WorkManager gets a
 * single-thread executor, so scheduled work runs off the main looper while the test pumps that
 * looper in await. After the immediate sync it checks the file and the pager. After the interval
 * choice it checks the stored sync time and the enqueued work, forces its delay, and waits for the
 * file to be rewritten and a new enqueued work to replace the first.
 */
package org.garvedor.dorronia.sync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.widget.ListView;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.test.core.app.ApplicationProvider;
import androidx.work.Configuration;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.testing.WorkManagerTestInitHelper;
import app.board.profile.Profile;
import app.board.sync.RealmProvider;
import app.board.sync.BoardSelection;
import androidx.viewpager.widget.ViewPager;
import app.sync.SyncManager;
import app.ui.listeners.MenuActionHandler;
import com.pixplicity.easyprefs.library.Prefs;
import java.io.File;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.Executors;
import org.garvedor.dorronia.R;
import org.garvedor.dorronia.synclib.setting.base.Transport;
import org.garvedor.dorronia.ui.main.MainActivity;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class QuickSyncTest {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Polls up to 300 times; each round sleeps 100 ms for worker threads and runs 100 ms of
     * main-looper tasks, about 30 s in all. The final assert fails the test on timeout.
     */
    private static void await(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertTrue(done.getAsBoolean());
    }

    private static List<WorkInfo> works(String tag) throws Exception {
        // Blocks on the future so callers get the current list for the tag.
        return WorkManager.getInstance(ApplicationProvider.getApplicationContext()).getWorkInfosByTag(tag).get();
    }

    /** The quick sync dialog from the main screen's menu syncs now; its interval schedules SyncJob, which syncs and re-arms. */
    @Test
    public void quickSyncDialogAndScheduledSync() throws Exception {
        Context context = ApplicationProvider.getApplicationContext();
        // workers run on a thread of their own, as on a device: SyncJob waits for the sync's events on the main thread
        WorkManagerTestInitHelper.initializeTestWorkManager(context, new Configuration.Builder().setExecutor(Executors.newSingleThreadExecutor()).build());
        Prefs.putBoolean("terns_agreed_key", true);
        // The activity is built before the profile is stored, so the sync dialog has to read the
        // default profile when it opens, not at startup.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        File file = new File(tmp.getRoot(), "board.dorronia");
        Profile p = Profile.defaultProfile.copy();
        p.setName("Local");
        // The profile holds only the selected board, so the local file carries that single board.
        p.getBoards().clear();
        // the board shown on the main screen, which the sync replaces
        p.getBoards().add(BoardSelection.selectedBoard);
        p.getTransportPrefs().setTransport(Transport.LocalFile);
        p.getTransportPrefs().setLocalFilePath(file.getPath());
        RealmProvider.getRealm().executeTransaction(r -> r.copyToRealm(p));
        // The profile is made the default, which is what the main screen's menu syncs.
        Prefs.putString("preference_default_profile", p.getId());

        // Menu item 3 opens the fragment tagged "sync_preferences_dialog"; idling the looper
        // commits its transaction before the lookup.
        new MenuActionHandler(main).onItemClick(3);
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment quick = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("sync_preferences_dialog");
        quick.getDialog().findViewById(R.id.start_sync).performClick();
        // Both conditions are needed: the file has content, and the engine has stopped, so the
        // main screen has already reloaded before the pager is checked.
        await(() -> file.length() > 0 && !SyncManager.syncEngine.running);
        // the main screen shows the new board's lists
        assertEquals(BoardSelection.selectedBoard.getOrCreateLists().size(), ((ViewPager) main.findViewById(R.id.pager)).getAdapter().getCount());

        // Deleting the file makes its length 0, so the later wait for a non-zero length proves
        // that the scheduled job wrote it again.
        file.delete();
        new MenuActionHandler(main).onItemClick(3);
        shadowOf(Looper.getMainLooper()).idle();
        quick = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("sync_preferences_dialog");
        quick.getDialog().findViewById(R.id.auto_sync).performClick();
        // Auto sync opens an interval list as the latest AlertDialog; item 1 is stored as sync
        // time 1.
        ListView intervals = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        shadowOf(intervals).performItemClick(1);
        shadowOf(Looper.getMainLooper()).idle();
        // The profile is queried again from Realm because the dialog saved it there.
        assertEquals(1, RealmProvider.getRealm().where(Profile.class).equalTo("id", p.getId()).findFirst().getSyncTime());
        WorkInfo scheduled = works("auto_sync" + p.getId()).get(0);
        assertEquals(WorkInfo.State.ENQUEUED, scheduled.getState());
        // The test driver treats the initial delay as over, so the enqueued SyncJob runs now on
        // the worker thread.
        WorkManagerTestInitHelper.getTestDriver(context).setInitialDelayMet(scheduled.getId());
        await(() -> file.length() > 0);
        // Re-arming is seen as another ENQUEUED work under the same tag with a new id. The checked
        // exceptions of get() are wrapped because BooleanSupplier cannot throw them.
        await(() -> {
            try {
                return works("auto_sync" + p.getId()).stream().anyMatch(w -> w.getState() == WorkInfo.State.ENQUEUED && !w.getId().equals(scheduled.getId()));
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
    }
}
