/*
 * Tests due alerts, reboot handling and failure notices against the test WorkManager and
 * Robolectric's notification manager. Changing a card's due time or reminders in a Realm
 * transaction is expected to enqueue work tagged "due_alerts". runAll forces that tag's enqueued
 * work to run in schedule order, and the posted notification is then looked up by TAG and the card
 * uuid's hashCode. A shown alert enqueues a "due_alerts_repeat" follow-up, which the dismiss
 * action cancels. Other tests cover the boot broadcast re-arming alerts and starting
 * SyncByFileService, failure notices from that service and from a scheduled backup, and how
 * global, per-board and per-list settings resolve to an alert mode.
 */
package org.garvedor.dorronia.notifications;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import androidx.appcompat.app.AppCompatActivity;
import androidx.preference.ListPreference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.test.core.app.ApplicationProvider;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.testing.WorkManagerTestInitHelper;
import app.board.profile.Profile;
import app.board.sync.RealmProvider;
import app.model3.Board2;
import app.model3.TaskCard;
import app.notify.DueAlertManager;
import com.pixplicity.easyprefs.library.Prefs;
import io.realm.Realm;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.garvedor.dorronia.R;
import org.garvedor.dorronia.activities.ListDetailsActivity;
import org.garvedor.dorronia.activities.PerBoardSettingsActivity;
import org.garvedor.dorronia.activities.PreferencesActivity;
import org.garvedor.dorronia.settings.entries.BasePerEntryPreferenceFragment.DueAlertsMode;
import org.garvedor.dorronia.sync.trigger.SyncByFileService;
import org.garvedor.dorronia.ui.main.MainActivity;
import org.joda.time.DateTime;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Due alerts, their dismiss button, re-arming after a reboot, failure notices. */
@RunWith(RobolectricTestRunner.class)
public class NotificationsTest {
    /**
     * The tag paired with the card uuid's hashCode as id, so each card has one alert slot and a
     * repeat replaces the earlier alert.
     */
    private static final String TAG = "org.garvedor.dorronia|due_alert|";
    private final Context context = ApplicationProvider.getApplicationContext();
    private NotificationManager notifications;

    @Before
    public void initWork() {
        WorkManagerTestInitHelper.initializeTestWorkManager(context);
        // Robolectric shadows this manager, so posted notifications can be read back by tag and
        // id.
        notifications = context.getSystemService(NotificationManager.class);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Only ENQUEUED entries count; finished or cancelled work under the same tag stays in
     * WorkManager's records and would skew the counts.
     */
    private List<WorkInfo> pending(String tag) throws Exception {
        List<WorkInfo> out = new ArrayList<>();
        for (WorkInfo w : WorkManager.getInstance(context).getWorkInfosByTag(tag).get()) {
            if (w.getState() == WorkInfo.State.ENQUEUED) out.add(w);
        }
        return out;
    }

    /** Runs the pending work in the order of its times. */
    private void runAll(String tag) throws Exception {
        List<WorkInfo> due = pending(tag);
        // Marking delays met in schedule order makes the work run in that order, so the last one
        // run decides what the shared tag and id show.
        due.sort(java.util.Comparator.comparingLong(WorkInfo::getNextScheduleTimeMillis));
        for (WorkInfo w : due) WorkManagerTestInitHelper.getTestDriver(context).setInitialDelayMet(w.getId());
        // Lets main-looper work posted by the runs, such as repeats being enqueued, finish before
        // callers check.
        idle();
    }

    /** A welcome card gets a due time tomorrow at 15:30 and a reminder half an hour before, as the card form saves them. */
    private TaskCard cardDueTomorrow() {
        Realm realm = RealmProvider.getRealm();
        // first() throws on an empty result, so the default data has to hold at least one card.
        TaskCard card = realm.where(TaskCard.class).findAll().first();
        // Tomorrow at 15:30 in the default time zone; minus 1,800,000 ms puts the reminder at
        // 15:00.
        long due = new DateTime().plusDays(1).withTime(15, 30, 0, 0).getMillis();
        realm.executeTransaction(r -> {
            card.changeDueTime(due);
            card.changeDueTimeNotifications(Arrays.asList(due - 1800_000L));
        });
        // Lets the reactions to the Realm change enqueue their work before callers count it.
        idle();
        return card;
    }

    @Test
    public void dueCardGetsItsAlertShownAndRepeated() throws Exception {
        TaskCard card = cardDueTomorrow();
        assertEquals(2, pending("due_alerts").size()); // the due day and the reminder
        runAll("due_alerts");
        Notification shown = shadowOf(notifications).getNotification(TAG, card.getUuid().hashCode());
        assertNotNull(shown);
        assertEquals(card.getTitle(), shown.extras.getString(Notification.EXTRA_TITLE));
        // The saved intent behind a tap carries the card's uuid as "card_id".
        Intent open = shadowOf(shown.contentIntent).getSavedIntent();
        assertEquals(card.getUuid(), open.getStringExtra("card_id"));
        assertEquals(1, pending("due_alerts_repeat").size());
        // Clearing everything first proves the repeat posts the alert again itself, rather than
        // the old notification lingering.
        notifications.cancelAll();
        runAll("due_alerts_repeat");
        assertNotNull(shadowOf(notifications).getNotification(TAG, card.getUuid().hashCode()));
    }

    /** A reminder already past is not scheduled (it once fired as far in the future as it was past). */
    @Test
    public void pastReminderIsNotScheduled() throws Exception {
        Realm realm = RealmProvider.getRealm();
        TaskCard card = realm.where(TaskCard.class).findAll().first();
        realm.executeTransaction(r -> {
            card.changeDueTime(new DateTime().plusDays(1).withTime(15, 30, 0, 0).getMillis());
            card.changeDueTimeNotifications(Arrays.asList(System.currentTimeMillis() - 3600_000L));
        });
        idle();
        assertEquals(1, pending("due_alerts").size()); // the due day only, not the reminder an hour ago
    }

    /** A due time moved outside the card form (e.g. dragged on the timeline) moves the due day's alert too. */
    @Test
    public void movedDueTimeMovesTheAlert() throws Exception {
        TaskCard card = cardDueTomorrow();
        DateTime later = new DateTime().plusDays(3).withTime(9, 0, 0, 0);
        RealmProvider.getRealm().executeTransaction(r -> card.changeDueTime(later.getMillis()));
        idle();
        // Moving the due time to 09:00 three days ahead should move the due day's alert to 00:00
        // that day, allowed to be a minute off either way.
        long midnight = later.withTimeAtStartOfDay().getMillis();
        assertTrue(pending("due_alerts").stream().anyMatch(w -> Math.abs(w.getNextScheduleTimeMillis() - midnight) < 60_000));
    }

    @Test
    public void dismissButtonRemovesTheAlertAndItsRepeat() throws Exception {
        TaskCard card = cardDueTomorrow();
        runAll("due_alerts");
        Notification shown = shadowOf(notifications).getNotification(TAG, card.getUuid().hashCode());
        assertEquals(context.getString(R.string.dismiss), shown.actions[0].title.toString());
        // Sending the first action's PendingIntent is what a tap on Dismiss does; it should remove
        // both the notification and the pending repeat.
        shown.actions[0].actionIntent.send();
        idle();
        assertNull(shadowOf(notifications).getNotification(TAG, card.getUuid().hashCode()));
        assertEquals(0, pending("due_alerts_repeat").size());
    }

    @Test
    public void rebootSetsAlertsAgainAndRestartsSyncByFile() throws Exception {
        cardDueTomorrow();
        // With the alerts cancelled, a count of 2 after the broadcast shows the boot handling
        // re-arms both the due day and the reminder.
        WorkManager.getInstance(context).cancelAllWorkByTag("due_alerts");
        File watched = new File(context.getFilesDir(), "gone/board.dorronia");
        Realm realm = RealmProvider.getRealm();
        realm.executeTransaction(r -> {
            Profile profile = r.where(Profile.class).findAll().first();
            // Sync by file is switched on for the first profile with a path whose folder "gone"
            // does not exist, so boot starts the service and the service then fails.
            profile.setSyncByFilePath(watched.getPath());
            profile.setSyncByFileEnabled(true);
        });
        context.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        idle();
        assertEquals(2, pending("due_alerts").size());
        // Reads the next service started through the application, which should be the one from the
        // boot handling.
        Intent start = shadowOf((android.app.Application) context).getNextStartedService();
        assertEquals(SyncByFileService.class.getName(), start.getComponent().getClassName());

        // the watched file's folder is missing: the service turns sync by file off and says so
        Robolectric.buildService(SyncByFileService.class, start).create().startCommand(0, 1);
        // The sync failure is posted with id 1 and no tag, and tapping it opens MainActivity.
        Notification failed = shadowOf(notifications).getNotification(1);
        assertEquals(context.getString(R.string.auto_sync_faild), failed.extras.getString(Notification.EXTRA_TITLE));
        assertEquals(MainActivity.class.getName(),
                shadowOf(failed.contentIntent).getSavedIntent().getComponent().getClassName());
        assertTrue(!RealmProvider.getRealm().where(Profile.class).findAll().first().isSyncByFileEnabled());
    }

    @Test
    public void failedScheduledBackupPostsANotice() throws Exception {
        // the host's part: a device has shared storage (Environment.isExternalStorageManager asks for it)
        org.robolectric.shadows.ShadowEnvironment.addExternalDir("sdcard");
        // A plain file sits where a folder of the backup path is needed, so the backup folder
        // can't be created and the scheduled backup fails.
        File blocker = new File(context.getFilesDir(), "not_a_folder");
        blocker.createNewFile();
        Prefs.putString("preference_backup_path", new File(blocker, "backups").getPath());
        idle(); // App.onCreate posted BackupStarter
        runAll("backup_job");
        Notification failed = shadowOf(notifications).getNotification(0);
        assertEquals(context.getString(R.string.backup_failed_dialog_title), failed.extras.getString(Notification.EXTRA_TITLE));
        assertEquals(MainActivity.class.getName(),
                shadowOf(failed.contentIntent).getSavedIntent().getComponent().getClassName());
        // The failed run leaves next_backup_time stored as -1.
        assertEquals(-1L, Prefs.getLong("next_backup_time", 0));
    }

    /** Opens the row with the key on the activity's settings screen and returns the screen it opens. */
    private static PreferenceFragmentCompat open(AppCompatActivity activity, String key) {
        // Idling first lets the activity attach its initial fragment before it is looked up.
        idle();
        ((PreferenceFragmentCompat) activity.getSupportFragmentManager().findFragmentById(R.id.fragment)).findPreference(key).performClick();
        idle();
        return (PreferenceFragmentCompat) activity.getSupportFragmentManager().findFragmentById(R.id.fragment);
    }

    /** Chooses a value in the list preference, as its dialog does. */
    private void choose(PreferenceFragmentCompat screen, int key, int value) {
        ListPreference preference = screen.findPreference(context.getString(key));
        // The value is stored only when the change listener accepts it; if the listener rejects
        // it, the preference keeps its old value.
        if (preference.callChangeListener(context.getString(value))) preference.setValue(context.getString(value));
        idle();
    }

    @Test
    public void dueAlertSettingsGlobalPerBoardAndPerList() {
        // The card's list gives both the board, through findProxyRow, and the list id for the
        // per-board and per-list screens.
        Board2 list = cardDueTomorrow().getParentList();
        PreferenceFragmentCompat screen = open(Robolectric.buildActivity(PreferencesActivity.class).setup().get(), "due_alerts_preferences");
        choose(screen, R.string.pref_key_due_date_with_time, R.string.pref_due_value_do_not_notify);
        assertEquals(DueAlertsMode.OFF, DueAlertManager.INSTANCE.resolveDueTimeAlertsMode(list));

        Intent board = new Intent(context, PerBoardSettingsActivity.class).putExtra("board_id", list.findProxyRow().getId());
        screen = open(Robolectric.buildActivity(PerBoardSettingsActivity.class, board).setup().get(), "due_alerts_preferences");
        // The board's "notify" overrides the global "do not notify", so the list's mode turns ON.
        choose(screen, R.string.pref_key_due_date_with_time, R.string.pref_due_value_notify);
        assertEquals(DueAlertsMode.ON, DueAlertManager.INSTANCE.resolveDueTimeAlertsMode(list));

        Intent details = new Intent(context, ListDetailsActivity.class).putExtra("list_id", list.getId());
        screen = open(Robolectric.buildActivity(ListDetailsActivity.class, details).setup().get(), "due_alerts_preferences");
        choose(screen, R.string.pref_key_due_date_without_time, R.string.pref_due_value_notify_with_sound);
        assertEquals(DueAlertsMode.ON_WITH_SOUND, DueAlertManager.INSTANCE.resolveDueDateAlertsMode(list));
        // The list's own setting wins over the board's, turning the with-time mode back OFF; the
        // without-time mode is resolved separately by resolveDueDateAlertsMode.
        choose(screen, R.string.pref_key_due_date_with_time, R.string.pref_due_value_do_not_notify);
        assertEquals(DueAlertsMode.OFF, DueAlertManager.INSTANCE.resolveDueTimeAlertsMode(list));
    }
}
