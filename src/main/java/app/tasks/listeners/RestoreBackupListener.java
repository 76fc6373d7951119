/*
 * Restores app data from a backup folder chosen in the backups screen. A click lists the folder,
 * turns off widget listeners, closes and deletes the current realm, and copies the backup's realm
 * file into the data directory. It then reads each setting from the realm and writes it into the
 * shared preferences. A toast reports an empty folder, a successful copy or a failure; on success
 * the due alert work is rescheduled, and then the widget listeners are turned back on.
 */
package app.tasks.listeners;

import android.content.DialogInterface;
import android.util.Log;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import core.config.RealmPaths;
import app.model.transaction.RealmPrefs;
import app.duedates.DueDateValues;
import app.listeners2.CardColorModes;
import app.listeners2.ToastLabels;
import app.listeners2.ThemeValues;
import app.notify.DueAlertManager;
import app.board.sync.RealmProvider;
import app.sort.LogTags;
import app.backup.AppPreferences;
import app.widget.ListWidgetManager;

import com.pixplicity.easyprefs.library.Prefs;

import io.realm.Realm;
import io.realm.RealmConfiguration;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import kotlin.jvm.internal.Intrinsics;

import org.garvedor.dorronia.App;
import org.garvedor.dorronia.R;
import org.garvedor.dorronia.fragment.BackupsFragment;
import org.garvedor.dorronia.manager.DescriptionPreferencesManager;

/**
 * Restores a chosen backup folder, which may be a File or a DocumentFile. It copies "dorronia.realm"
 * over the live data file, then passes each setting from the restored realm on under its key.
 */
public final class RestoreBackupListener implements DialogInterface.OnClickListener {
    /**
     * Its activity shows the result toasts; requireActivity throws if the fragment is no longer
     * attached when the click arrives.
     */
    public final BackupsFragment fragment;
    /**
     * Either a java.io.File or a DocumentFile; onClick casts anything that is not a File to
     * DocumentFile, so any other type throws a ClassCastException.
     */
    public final Object file;

    public RestoreBackupListener(BackupsFragment backupsFragment, Object folder) {
        this.fragment = backupsFragment;
        this.file = folder;
    }

    /**
     * Runs on the button it is attached to; the which value is ignored. The order matters: the
     * realm is closed and deleted before its file is overwritten, and preferences are read only
     * after the copy.
     */
    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        Fragment backupsFragment = this.fragment;
        Object folder = this.file;
        Intrinsics.checkNotNullParameter(backupsFragment, "this$0");
        Intrinsics.checkNotNullParameter(folder, "$file");
        Object[] children;
        // This listing only decides whether the folder has any content; the realm file is searched
        // for separately below. A null listing, as for a path that is not a directory, counts as
        // empty.
        if (folder instanceof File) {
            children = ((File) folder).listFiles();
        } else {
            children = ((androidx.documentfile.provider.DocumentFile) folder).listFiles();
        }
        // An empty or unlistable folder skips everything else, including the widget unregister,
        // and falls through to the empty-folder toast at the end.
        if (children != null && children.length != 0) {
            boolean restored = false;
            // Widget listeners stay off for the whole restore and are turned back on just before
            // returning, on both the success path and the error path.
            ListWidgetManager.INSTANCE.unregisterListeners();
            Intrinsics.checkNotNullParameter(folder, "folder");
            Object realmFile = null;
            // Only a file named exactly "dorronia.realm" is used. A folder without one leaves
            // restored false and gets the error toast.
            if (folder instanceof androidx.documentfile.provider.DocumentFile) {
                // findFile matches by display name and returns null when there is no such child.
                realmFile = ((androidx.documentfile.provider.DocumentFile) folder).findFile("dorronia.realm");
            } else {
                File[] files = ((File) folder).listFiles();
                if (files != null) {
                    for (File candidate : files) {
                        if (Intrinsics.areEqual(candidate.getName(), "dorronia.realm")) {
                            realmFile = candidate;
                            break;
                        }
                    }
                }
            }
            if (realmFile != null) {
                RealmProvider realmProvider = RealmProvider.INSTANCE;
                // The shared open instance is closed first because Realm refuses to delete a file
                // that still has open instances, and the field is then cleared so the closed
                // object is not left in it.
                Realm openRealm = RealmProvider.realm;
                if (openRealm != null) {
                    openRealm.close();
                }
                RealmProvider.realm = null;
                RealmConfiguration configuration;
                // The configuration is read under the lock on Realm. A null one fails the check
                // before Realm.deleteRealm runs.
                synchronized (Realm.class) {
                    configuration = Realm.getDefaultConfiguration();
                }
                Intrinsics.checkNotNull(configuration);
                // Removes the database files at the default configuration's location before the
                // backup copy is written.
                Realm.deleteRealm(configuration);
                try {
                    // Plain string concatenation of the data path preference and the realm
                    // directory, with no separator added; the copied file keeps its fixed name
                    // inside that directory.
                    String directory = Intrinsics.stringPlus(AppPreferences.getString("preference_data_path"), RealmPaths.realmDirectory);
                    File target = new File(directory, "dorronia.realm");
                    InputStream stream;
                    if (realmFile instanceof androidx.documentfile.provider.DocumentFile) {
                        // A DocumentFile is read through the content resolver by its Uri;
                        // openInputStream may return null, which skips the copy and leaves
                        // restored false.
                        stream = App.instance.getContentResolver().openInputStream(((androidx.documentfile.provider.DocumentFile) realmFile).getUri());
                    } else {
                        // If the file cannot be opened this throws FileNotFoundException, an
                        // IOException, so the catch below leaves restored false.
                        stream = new FileInputStream((File) realmFile);
                    }
                    if (stream != null) {
                        // The backup stream is closed whether or not the copy fails
                        try {
                            // FileOutputStream truncates any existing target before writing, and
                            // try-with-resources closes it even when the copy throws.
                            try (FileOutputStream output = new FileOutputStream(target)) {
                                // Copies in chunks of at most 8192 bytes; a 20000-byte backup is
                                // read as 8192, 8192 and 3616 bytes.
                                kotlin.io.ByteStreamsKt.copyTo(stream, output, 8192);
                            }
                        } catch (Throwable e) {
                            kotlin.io.CloseableKt.closeFinally(stream, e);
                            throw e;
                        }
                        kotlin.io.CloseableKt.closeFinally(stream, null);
                        // Set only after the copy and both closes finished without throwing, so it
                        // means the whole file was written.
                        restored = true;
                    }
                } catch (IOException e) {
                    // A failed copy is only printed; the settings below still run against whatever
                    // getRealm returns, and only the toast and the alert work depend on restored.
                    e.printStackTrace();
                }
                Log.d(LogTags.TAG, "Data restore is done");
                // Taken after the copy, so with the copied file in place the values below come
                // from the restored data.
                Realm restoredRealm = RealmProvider.getRealm();
                // Each setting is moved the same way: RealmPrefs reads the key from this realm
                // with the value beside it as the fallback, and Prefs stores the result under the
                // same key.
                Prefs.putString("preference_boards_order",
                        RealmPrefs.getString("preference_boards_order", "time_created", restoredRealm));
                Prefs.putString("preference_ab_buttons_order",
                        RealmPrefs.getString("preference_ab_buttons_order", "most_used", restoredRealm));
                String icon = CardColorModes.colorModeIcon;
                Intrinsics.checkNotNullExpressionValue(icon, "ICON");
                Prefs.putString("preference_card_color_mode",
                        RealmPrefs.getString("preference_card_color_mode", icon, restoredRealm));
                String toast = ToastLabels.EVERYTIME;
                Intrinsics.checkNotNullExpressionValue(toast, "TOAST");
                Prefs.putString("preference_switch_on_move_string",
                        RealmPrefs.getString("preference_switch_on_move_string", toast, restoredRealm));
                Prefs.putBoolean("preference_show_help_button",
                        RealmPrefs.getBoolean("preference_show_help_button", true, restoredRealm));
                Prefs.putBoolean("preferences_is_animation_on",
                        RealmPrefs.getBoolean("preferences_is_animation_on", true, restoredRealm));
                // Read as an int and stored as a long, so the fallback 750 is stored as 750L.
                Prefs.putLong("preference_long_tap_time", RealmPrefs.getInt("preference_long_tap_time", 750, restoredRealm));
                Prefs.putBoolean("preference_dark_theme", RealmPrefs.getBoolean("preference_dark_theme", false, restoredRealm));
                String useSystem = ThemeValues.themeSystem;
                Intrinsics.checkNotNullExpressionValue(useSystem, "USE_SYSTEM");
                Prefs.putString("preference_theme_values", RealmPrefs.getString("preference_theme_values", useSystem, restoredRealm));
                Prefs.putBoolean("preference_auto_form_orientation",
                        RealmPrefs.getBoolean("preference_auto_form_orientation", true, restoredRealm));
                Prefs.putBoolean("preference_rich_text", RealmPrefs.getBoolean("preference_rich_text", true, restoredRealm));
                Prefs.putBoolean("preferences_convenient_layout",
                        RealmPrefs.getBoolean("preferences_convenient_layout", false, restoredRealm));
                Prefs.putString("preference_cards_order",
                        RealmPrefs.getString("preference_cards_order", "time_created", restoredRealm));
                Prefs.putString("preference_author", RealmPrefs.getString("preference_author", "author", restoredRealm));
                Prefs.putString("preference_author_visibility",
                        RealmPrefs.getString("preference_author_visibility", "auto", restoredRealm));
                Prefs.putInt("preference_threshold_active",
                        RealmPrefs.getInt("preference_threshold_active", 0, restoredRealm));
                Prefs.putInt("preference_threshold_archive",
                        RealmPrefs.getInt("preference_threshold_archive", 0, restoredRealm));
                DueDateValues dueDateValues = DueDateValues.INSTANCE;
                String withTimeKey = dueDateValues.getDUE_DATE_WITH_TIME();
                Intrinsics.checkNotNullExpressionValue(withTimeKey, "DueDateValues.KEY_WITH_TIME");
                // With an empty fallback, a missing key and a stored empty value look the same,
                // and both go to the derivation below.
                String withTimeValue = RealmPrefs.getString(withTimeKey, "", restoredRealm);
                // Older backups have no value here; derive it from the former due date switch
                if (withTimeValue.length() == 0) {
                    // For example, a backup whose old switch is off gets the do-not-notify value,
                    // while a missing switch counts as on and gets the notify-with-sound value.
                    if (RealmPrefs.getBoolean("preference_enable_due_date", true, restoredRealm)) {
                        withTimeValue = dueDateValues.getNOTIFY_WITH_SOUND();
                        Intrinsics.checkNotNullExpressionValue(withTimeValue, "{\n                DueDat\u2026_WITH_SOUND\n            }");
                    } else {
                        withTimeValue = dueDateValues.getValueDoNotNotify();
                        Intrinsics.checkNotNullExpressionValue(withTimeValue, "{\n                DueDat\u2026_NOT_NOTIFY\n            }");
                    }
                }
                Prefs.putString(withTimeKey, withTimeValue);
                String withoutTimeKey = dueDateValues.getDUE_DATE_WITHOUT_TIME();
                Intrinsics.checkNotNullExpressionValue(withoutTimeKey, "DueDateValues.KEY_WITHOUT_TIME");
                String notify = dueDateValues.getNOTIFY();
                Intrinsics.checkNotNullExpressionValue(notify, "DueDateValues.NOTIFY");
                Prefs.putString(withoutTimeKey, RealmPrefs.getString(withoutTimeKey, notify, restoredRealm));
                Prefs.putInt("preference_transparent_card_color",
                        RealmPrefs.getInt("preference_transparent_card_color", 0, restoredRealm));
                Prefs.putString("preference_ringtone", RealmPrefs.getString("preference_ringtone", "", restoredRealm));
                String replayDelayKey = dueDateValues.getReplayAfterKey();
                Intrinsics.checkNotNullExpressionValue(replayDelayKey, "DueDateValues.KEY_SOUND_REPLAY_DELAY");
                Prefs.putInt(replayDelayKey, RealmPrefs.getInt(replayDelayKey, dueDateValues.getWithTimeDefault(), restoredRealm));
                String maxReplaysKey = dueDateValues.getReplaysCountKey();
                Intrinsics.checkNotNullExpressionValue(maxReplaysKey, "DueDateValues.KEY_SOUND_MAX_REPLAYS");
                Prefs.putInt(maxReplaysKey, RealmPrefs.getInt(maxReplaysKey, dueDateValues.getWithoutTimeDefault(), restoredRealm));
                Prefs.putInt("pref_title_lines", RealmPrefs.getInt("pref_title_lines", 5, restoredRealm));
                Prefs.putInt("pref_description_lines", RealmPrefs.getInt("pref_description_lines", 2, restoredRealm));
                Prefs.putString("pref_description_witch_lines",
                        RealmPrefs.getString("pref_description_witch_lines",
                        DescriptionPreferencesManager.WhichLines.FROM_START.getValue(), restoredRealm));
                Prefs.putBoolean("prefs_description_is_join_mode",
                        RealmPrefs.getBoolean("prefs_description_is_join_mode", true, restoredRealm));
                String defaultProfile = RealmPrefs.getString("preference_default_profile", "", restoredRealm);
                // An empty stored profile leaves the current preference untouched instead of
                // overwriting it with an empty string.
                if (defaultProfile.length() > 0) {
                    Prefs.putString("preference_default_profile", defaultProfile);
                }
                // These three fall back to false, 6 and 30 when the restored realm lacks them.
                Prefs.putBoolean("preference_backup", RealmPrefs.getBoolean("preference_backup", false, restoredRealm));
                Prefs.putInt("preference_backup_hours", RealmPrefs.getInt("preference_backup_hours", 6, restoredRealm));
                Prefs.putInt("preference_backups_count", RealmPrefs.getInt("preference_backups_count", 30, restoredRealm));
            }
            // Reached with restored false when no realm file was found, the input stream was null,
            // or the copy threw.
            if (restored) {
                Toast.makeText(backupsFragment.requireActivity(), R.string.apply_backup_success, Toast.LENGTH_LONG).show();
                DueAlertManager dueAlertManager = DueAlertManager.INSTANCE;
                // These three alert steps run only after a successful copy, and in this order.
                dueAlertManager.scheduleAlertWork();
                dueAlertManager.cancelStaleNotifications();
                dueAlertManager.refreshTaskObserver();
            } else {
                Toast.makeText(backupsFragment.requireActivity(), R.string.apply_backup_error, Toast.LENGTH_LONG).show();
            }
            ListWidgetManager.INSTANCE.registerListeners();
            return;
        }
        // Only the empty or unlistable folder case reaches here; it shows its own toast and
        // touches neither the realm nor the widget listeners.
        Toast.makeText(backupsFragment.requireActivity(), R.string.apply_backup_folder_is_empty, Toast.LENGTH_LONG).show();
    }
}
