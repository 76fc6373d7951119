/*
 * Sets up process-wide state when the application starts and reacts to later configuration changes
 * and backup failures. onCreate publishes the object as a static instance that the static resource
 * helpers read. It then sets up the preference stores, seeds default settings on a first run and
 * decides the Realm storage directory, falling back to the app's own data path when storage
 * permission is missing. Further steps configure the default Realm, write a marker file, create
 * notification channels, import the welcome board once and register backup, sync, due-alert and
 * widget listeners. Order matters: preferences come before any setting is read,
 * "preference_data_path" is settled before the Realm directory and the marker file are built from
 * it, and Realm.setDefaultConfiguration comes before any later step that reaches Realm through
 * RealmProvider or the repositories.
 */
package org.garvedor.dorronia;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.StrictMode;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.TypedValue;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.modules.main.BaseApplication;
import app.cleanup.BoardCleanupCallback;
import app.modules.main.SyncListener;
import core.config.RealmPaths;
import app.board.sync.LoadTasksTransaction;
import app.board.sync.RealmProvider;
import app.board.sync.ViewModeState;
import l.c.a.k.cache.TaskRecycledViewPool;
import app.file.codec.BoardFileCodec;
import app.backup.Backups;
import app.duedates.DueDateValues;
import app.model3.Board;
import app.board.profile.Profile;
import app.sync.model.BoardEntry;
import app.listeners2.CardColorModes;
import app.listeners2.ThemeValues;
import app.listeners2.ToastLabels;
import app.notify.DueAlertManager;
import app.backup.AppPreferences;
import app.backup.PreferenceChangeListener;
import static app.backup.Backups.Paths.BackupSettings;
import app.repository.BoardRepository;
import app.repository.ProfileRepository;
import app.sync.SyncBoardTransaction;
import app.sync.SyncEntityFactory;
import app.sync.SyncManager;
import app.sync.WelcomeBoardCopier;
import app.sync.WelcomeBoardTransaction;
import app.text.spans.custom.IconChipSpan;
import app.timeline.holders.view.CellView;
import app.listeners.AppExtensionsKt;
import app.listeners.StorageActivity;
import app.widget.ListWidgetManager;
import pub.devrel.easypermissions.EasyPermissions;
import app.files.saf.CounterHolder;

import com.pixplicity.easyprefs.library.Prefs;

import io.realm.Realm;
import io.realm.RealmConfiguration;
import io.realm.RealmResults;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;

import net.danlew.android.joda.JodaTimeAndroid;

import org.garvedor.dorronia.db.RealmMigrations;
import org.garvedor.dorronia.manager.DescriptionPreferencesManager;
import org.garvedor.dorronia.manager.backup.BackupManager;
import org.garvedor.dorronia.ui.main.MainActivity;
import org.garvedor.opsa.OpsaLib;

public class App extends BaseApplication implements BackupManager.BackupListener {
    /**
     * Assigned first in onCreate; the static helpers below dereference it, so they work only after
     * onCreate has started.
     */
    public static App instance;
    /**
     * Last font scale seen; onConfigurationChanged compares against it, and it stays 0 until
     * onCreate stores the current scale.
     */
    public float fontScale = 0;

    public static int getColorById(int res) {
        return ContextCompat.getColor(instance, res);
    }

    public static int getDimensionOffset(int res) {
        return instance.getResources().getDimensionPixelOffset(res);
    }

    /**
     * The argument is passed as a String, so the resource needs a %s slot: with "%s cards" and arg
     * 3 the result is "3 cards", while a %d slot would throw IllegalFormatConversionException and
     * a null arg throws NullPointerException.
     */
    public static String formatResource(int res, Object arg) {
        return String.format(getResourceString(res), arg.toString());
    }

    public static String getResourceString(int res) {
        return instance.getString(res);
    }

    /**
     * The result ends with a separator so file names can be appended directly, as with
     * "dorronia.data" in onCreate.
     */
    public String getDataPath() {
        // With a storage path of "/x/files/" this yields "/x/files/data/".
        return getStoragePath() + "data" + File.separator;
    }

    public String getStoragePath() {
        // getExternalFilesDir returns null when shared storage is unavailable, in which case
        // internal app storage is used instead.
        File dataDir = getExternalFilesDir(null);
        if (dataDir == null) {
            dataDir = getFilesDir();
        }
        return dataDir.getAbsolutePath() + File.separator;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Only a real change in font scale resets the cached task views, the cell font sizes and
        // the chip icon size, since all were sized for the old scale.
        if (newConfig.fontScale != fontScale) {
            RecyclerView.RecycledViewPool viewPool = TaskRecycledViewPool.Companion.getInstance();
            if (viewPool != null) {
                viewPool.clear();
            }
            // Dropping the shared pool means no view inflated at the old size is reused.
            TaskRecycledViewPool.Companion.setInstance(null);
            CellView.Companion.initFontSizes();
            // Chip icons are 24sp, converted to pixels with the current scale.
            IconChipSpan.setIconSize((int) CellView.Companion.spToPx(24.0F, App.instance));
        }
        // Stored on every change, so the next comparison is against the latest scale.
        fontScale = newConfig.fontScale;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Must precede everything else, because getResourceString, getDataPath and other static
        // helpers dereference instance.
        instance = this;
        Context context = this;

        // region Android settings
        fontScale = getResources().getConfiguration().fontScale;
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
        // Configures the Prefs library on the default shared preferences; every later Prefs.getX
        // or putX call depends on this.
        new Prefs.Builder()
                .setContext(this)
                .setMode(Context.MODE_PRIVATE)
                .setPrefsName(getPackageName())
                .setUseDefaultSharedPreference(true)
                .build();

        JodaTimeAndroid.init(this);

        // Guarded so the preference objects and the change listener are set up once per process
        // even if this runs again.
        if (AppPreferences.prefs == null) {
            AppPreferences.prefs = PreferenceManager.getDefaultSharedPreferences(this);
            AppPreferences.editor = AppPreferences.prefs.edit();
            AppPreferences.boardListeners = new ArrayList<>();
            AppPreferences.allListeners = new ArrayList<>();
            AppPreferences.prefs.registerOnSharedPreferenceChangeListener(PreferenceChangeListener.INSTANCE);
        }

        // region Theme preference
        if (AppPreferences.getBoolean("global_settings_inited")
                && !AppPreferences.hasKey("preference_theme_values")) {
            // Only existing installs without a theme value reach here, and the old dark-theme flag
            // picks dark or light; fresh installs get the system theme in the defaults block
            // below.
            boolean darkTheme = AppPreferences.prefs.getBoolean("preference_dark_theme", false);
            if (darkTheme) {
                AppPreferences.putString("preference_theme_values", ThemeValues.themeDark);
            } else {
                AppPreferences.putString("preference_theme_values", ThemeValues.themeLight);
            }
        }
        // endregion

        boolean settingsInited = AppPreferences.getBoolean("global_settings_inited");
        int currentVersion = Prefs.getInt("install_app_version", 0);
        // A fresh install (no stored version, settings never initialised) is stamped with 157;
        // older installs keep whatever value they had, including 0.
        if (currentVersion == 0 && !settingsInited) {
            Prefs.putInt("install_app_version", 157);
        }
        // endregion

        // region Settings flags
        if (!AppPreferences.hasKey("preference_transparent_card_color")) {
            AppPreferences.putInt("preference_transparent_card_color", 0);
        }
        if (!AppPreferences.hasKey("preference_ab_buttons_order")) {
            AppPreferences.putString("preference_ab_buttons_order", "most_used");
        }
        // Initialize due date preferences
        String withTimeValue = AppPreferences.getStringWithDefault(DueDateValues.INSTANCE.getDUE_DATE_WITH_TIME(), "");
        // An empty value means the setting was never written; it is then derived from the older
        // "preference_enable_due_date" flag, whose default true gives NOTIFY_WITH_SOUND and false
        // gives the do-not-notify value, while the no-time setting becomes NOTIFY in both cases.
        if (withTimeValue.isEmpty()) {
            String newValue = DueDateValues.INSTANCE.getValueDoNotNotify();
            boolean oldPreference = Prefs.getBoolean("preference_enable_due_date", true);
            if (oldPreference) newValue = DueDateValues.INSTANCE.getNOTIFY_WITH_SOUND();
            AppPreferences.putString(DueDateValues.INSTANCE.getDUE_DATE_WITH_TIME(), newValue);
            AppPreferences.putString(DueDateValues.INSTANCE.getDUE_DATE_WITHOUT_TIME(), DueDateValues.INSTANCE.getNOTIFY());
        }

        // First-run defaults; since "global_settings_inited" is written last, a start interrupted
        // part way leaves the flag false and the whole block runs again next launch.
        if (!settingsInited) {
            AppPreferences.putString("preference_boards_order", "time_created");
            AppPreferences.putString("preference_cards_order", "time_created");
            AppPreferences.putString("preference_author_visibility", "auto");
            AppPreferences.putInt("preference_threshold_active", 5);
            AppPreferences.putInt("preference_threshold_archive", 0);
            // The long value goes through the shared editor directly and is applied at once.
            AppPreferences.editor.putLong("preference_long_tap_time", 750L);
            AppPreferences.editor.apply();
            AppPreferences.putString("preference_card_color_mode", CardColorModes.colorModeBoth);
            AppPreferences.putString("preference_switch_on_move_string", ToastLabels.switchOnMoveString);
            AppPreferences.putBoolean("preferences_is_animation_on", true);
            AppPreferences.putInt("pref_description_lines", 2);
            AppPreferences.putInt("pref_title_lines", 5);
            AppPreferences.putString("pref_description_witch_lines",
                    DescriptionPreferencesManager.WhichLines.FROM_START.getValue());
            AppPreferences.putBoolean("prefs_description_is_join_mode", true);

            AppPreferences.putString("preference_data_path", BackupSettings.getDefaultDataPath());
            AppPreferences.putBoolean("preference_backup", true);
            AppPreferences.putString("preference_backup_path", BackupSettings.getBackupDir());
            AppPreferences.putInt("preference_backup_hours", 6);
            AppPreferences.putInt("preference_backups_count", 30);
            AppPreferences.putStringList("preference_synced_boards", BackupSettings.getBackupList());
            AppPreferences.putBoolean("preference_sync_new_boards", true);
            AppPreferences.putString("preference_sync_mode", "SYNC");
            AppPreferences.putString("preference_sync_transport", "local_file");
            AppPreferences.putBoolean("preference_encryption", true);
            AppPreferences.putString("preference_algorithm", "AES-256-GCM");
            AppPreferences.putString("preference_hash", "SHA-256");

            AppPreferences.putBoolean("preference_show_help_button", true);
            AppPreferences.putString("preference_theme_values", ThemeValues.themeSystem);
            AppPreferences.putBoolean("global_settings_inited", true);
        }

        // View mode is reset to 0 on every start.
        ViewModeState.INSTANCE.setViewMode(0);
        // endregion

        String realmPath = AppPreferences.getString("preference_data_path");
        // Realm must be initialised before a RealmConfiguration can be built below.
        Realm.init(instance);

        // Without the storage permission the data path must lie inside the default data path
        boolean hasPermission = EasyPermissions.hasPermissions(instance, "android.permission.WRITE_EXTERNAL_STORAGE");
        // Without write permission, a configured path is kept only when it lies inside the app's
        // own data path: ".../files/data/boards/" is kept, while "/sdcard/Dorronia/" or an empty
        // or null path is replaced by getDataPath, saved back to the preference, and RealmProvider
        // debugging is switched on.
        if (!hasPermission) {
            boolean validPath;
            if (!TextUtils.isEmpty(realmPath)) {
                validPath = realmPath.equals(instance.getDataPath())
                        || realmPath.startsWith(instance.getDataPath());
            } else {
                validPath = false;
            }
            if (!validPath) {
                String newPath = instance.getDataPath();
                realmPath = newPath;
                AppPreferences.putString("preference_data_path", newPath);
                RealmProvider.INSTANCE.setDebugEnabled(true);
            }
        }

        // Plain concatenation, so the data path must end with a separator, as getDataPath's result
        // does.
        File realmDir = new File(realmPath + RealmPaths.realmDirectory);

        // Create Realms
        RealmConfiguration realmConfiguration = new RealmConfiguration.Builder()
                .directory(realmDir)
                .name("dorronia.realm")
                .schemaVersion(46L)
                .migration(new RealmMigrations())
                .build();
        // Schema version 46 makes Realm run RealmMigrations when opening an older file; the
        // default configuration is what Realm.getDefaultInstance uses from here on.
        Realm.setDefaultConfiguration(realmConfiguration);

        // When first time user opens the app during smartphone setup
        // We create default Profile to not show 0 profiles to the user
        if (!Prefs.getBoolean("flag_built_in_profile_was_created", false)
                && ProfileRepository.INSTANCE.getProfiles(RealmProvider.INSTANCE.getRealm()).isEmpty()) {
            // Runs LoadTasksTransaction and records the built-in profile's id as default when the
            // flag is unset and no profile exists. The flag is not written in this branch; on the
            // next launch the profile list is no longer empty, so the else branch sets it.
            RealmProvider.INSTANCE.getRealm().executeTransaction(LoadTasksTransaction.instance);
            Profile defaultProfile = Profile.defaultProfile;
            Prefs.putString("preference_default_profile", defaultProfile.getId());
        } else {
            Prefs.putBoolean("flag_built_in_profile_was_created", true);
        }

        // Create "dorronia.data" file if not exists
        String dataPath = AppPreferences.getString("preference_data_path");
        // Re-read because the permission check above may have replaced the path; the file name is
        // appended directly, relying on the trailing separator.
        String filePath = dataPath + "dorronia.data";
        File dataFile = new File(filePath);
        // The marker file is written only when missing, so an existing one keeps its original
        // creation date.
        if (!dataFile.exists()) {
            String creationDate = RealmProvider.INSTANCE.getDateFormatter().print(System.currentTimeMillis());
            String fileContent =
                    "This directory contains data of Dorronia - a task planner for Android.\n\n" +
                            "Set the Data Path preference to the location of this file.\n\n" +
                            "Created by Dorronia v3.1.0-community" +
                            " at " + creationDate + ".\n";
            byte[] bytes = fileContent.getBytes(StandardCharsets.UTF_8);
            try (FileOutputStream stream = new FileOutputStream(dataFile)) {
                stream.write(bytes);
            } catch (IOException e) {
                // A write failure escapes onCreate as an unchecked exception and stops the app
                // from starting.
                throw rethrow(e);
            }
        }

        BackupSettings.getBackupDir();

        // Notification channels exist only on API 26 and later; earlier versions skip this block.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager notificationManager =
                    instance.getSystemService(NotificationManager.class);
            CharSequence backupName = getResourceString(R.string.pref_backup);
            String backupDescription = getResourceString(R.string.pref_backup);
            // This id must match the one onBackupFailed passes to NotificationCompat.Builder.
            String notificationChannelIdBackups = "notificationChannelIdBackups";
            NotificationChannel channel = new NotificationChannel(
                    notificationChannelIdBackups,
                    backupName,
                    NotificationManager.IMPORTANCE_DEFAULT);
            channel.setDescription(backupDescription);

            CharSequence autoSyncName = getResourceString(R.string.auto_sync);
            String autoSyncDescription = getResourceString(R.string.auto_sync);
            String notificationChannelIdAutoSync = "notificationChannelIdAutoSync";
            NotificationChannel autoSyncChannel = new NotificationChannel(
                    notificationChannelIdAutoSync,
                    autoSyncName,
                    NotificationManager.IMPORTANCE_DEFAULT);
            autoSyncChannel.setDescription(autoSyncDescription);

            CharSequence syncByFileName = getResourceString(R.string.sync_by_file_notification);
            String syncByFileDescription = getResourceString(R.string.sync_by_file_notification);
            String notificationChannelIdSyncByFile = "notificationChannelIdSyncByFile";
            NotificationChannel syncByFilechannel = new NotificationChannel(
                    notificationChannelIdSyncByFile,
                    syncByFileName,
                    NotificationManager.IMPORTANCE_DEFAULT);
            syncByFilechannel.setDescription(syncByFileDescription);

            CharSequence dueAlertChannel =
                    getResourceString(R.string.pref_due_alerts_title_with_time);
            String dueAlertDescription =
                    getResourceString(R.string.pref_due_alerts_title_with_time);
            String notificationChannelIdDueAlerts = "notificationChannelIdDueAlerts";
            NotificationChannel dueAlertsChannel = new NotificationChannel(
                    notificationChannelIdDueAlerts,
                    dueAlertChannel,
                    NotificationManager.IMPORTANCE_DEFAULT);
            dueAlertsChannel.setDescription(dueAlertDescription);

            // Creating channels whose ids already exist does not duplicate them; the system keeps
            // one channel per id and updates its name and description.
            notificationManager.createNotificationChannels(
                    Arrays.asList(channel, autoSyncChannel,
                            syncByFilechannel, dueAlertsChannel));
        }

        // Registering here makes this App one of the backup listeners that onBackupFailed counts.
        BackupManager.INSTANCE.addListener(this);
        // The backup start is queued on the handler rather than run inline in onCreate.
        BackupManager.mainHandler.post(app.sort.BackupStarter.INSTANCE);

        // Runs after the default Realm configuration is set, since the import writes boards
        // through RealmProvider.
        copyWelcomeBoardIfNeeded(context);

        // region Initialize Library
        OpsaLib.INSTANCE.setWeakContext(new WeakReference<>(this));
        // A VmPolicy built with no detections or penalties replaces any previous VM policy.
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
        // endregion

        // region Set ripple effect resource
        TypedValue outValue = new TypedValue();
        int themeAttr = android.R.attr.selectableItemBackgroundBorderless;
        // The same TypedValue is reused; each resourceId is read right after its own resolve, so
        // the borderless ripple becomes the secondary value and the regular ripple the primary.
        getTheme().resolveAttribute(themeAttr, outValue, true);
        CounterHolder.INSTANCE.setSecondaryCount(outValue.resourceId);
        getTheme().resolveAttribute(android.R.attr.selectableItemBackground,
                outValue, true);
        CounterHolder.INSTANCE.setPrimaryCount(outValue.resourceId);
        // endregion

        DueAlertManager.INSTANCE.refreshTaskObserver();

        // Register sync listener
        SyncManager.INSTANCE.addListener(new SyncListener());

        // Clear deleted cards once
        boolean hasFlag = Prefs.getBoolean("clear_deleted_cards", true);
        // The default true makes the cleanup run on the first launch only; afterwards the stored
        // false skips it.
        if (hasFlag) {
            RealmProvider.INSTANCE.getRealm().executeTransaction(BoardCleanupCallback.INSTANCE);
            Prefs.putBoolean("clear_deleted_cards", false);
        }

        ListWidgetManager.INSTANCE.registerListeners();
    }

    /**
     * Copies the bundled welcome board to a temporary file, reads it, imports it unless a board
     * with the same id exists, deletes the file and applies WelcomeBoardTransaction. Any exception
     * is caught and printed. If it comes before the flag is written, the import is retried on the
     * next launch; if it comes from the final transaction, the flag is already set and no retry
     * happens.
     */
    private void copyWelcomeBoardIfNeeded(Context context) {
        boolean booleanValue = Prefs.getBoolean("welcome_board_was_imported", false);
        if (!booleanValue) {
            try {
                // 1. Copy Welcome Board to the storage
                File tempBoardFile = WelcomeBoardCopier.INSTANCE.copyWelcomeBoard(context);

                // 2. Import Welcome Board
                String pathToBoard = tempBoardFile.getAbsolutePath();
                SyncEntityFactory syncEntityFactory = new SyncEntityFactory();
                AppExtensionsKt.assertTrue(pathToBoard.endsWith(".dorronia"));
                BoardEntry board = (BoardEntry)
                        new BoardFileCodec(syncEntityFactory).readBoard(pathToBoard, null, null, false);

                RealmResults<Board> allBoards = BoardRepository.INSTANCE.getAllBoards();
                String boardId = null;
                boolean alreadyExists = false;
                for (Board realmBoard : allBoards) {
                    // The imported entry's path is compared with each stored board id; on a match
                    // the user is told and the existing board's id is kept, so step 4 still runs
                    // on that board.
                    if (TextUtils.equals(realmBoard.getId(), board.getPath())) {
                        Toast.makeText(App.instance, "You can't import this board." +
                                " Board with same id already exist!", Toast.LENGTH_LONG).show();
                        boardId = realmBoard.getId();
                        alreadyExists = true;
                        break;
                    }
                }

                // Import Welcome Board only if no board has the same id
                if (!alreadyExists) {
                    RealmProvider.INSTANCE.getRealm().executeTransaction(
                            new SyncBoardTransaction(board));
                    // After a new import the entry's path is the id used to look the board up in
                    // step 4.
                    boardId = board.getPath();
                }

                // 3. Delete Welcome Board from the storage and mark complete
                tempBoardFile.delete();
                Prefs.putBoolean("welcome_board_was_imported", true);

                // 4. Run the welcome board transaction on the imported board
                Board boardById = BoardRepository.INSTANCE.getBoardById(boardId);
                RealmProvider.INSTANCE.getRealm().executeTransaction(
                        new WelcomeBoardTransaction(boardById));

            } catch (Exception e) {
                System.out.println("Can't import Welcome Board!");
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onBackupDone() {

    }

    @Override
    public void onBackupFailed(BackupManager.FailReason failReason) {
        // Posted only when exactly one listener is registered, which after onCreate is this App
        // itself; with more listeners registered, nothing is posted here.
        if (BackupManager.listeners.size() == 1) {
            NotificationManagerCompat notificationManager = NotificationManagerCompat.from(this);
            Intent intent = new Intent(this, MainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            // From API 31 a PendingIntent must declare its mutability, so FLAG_MUTABLE is passed
            // there and no flags on earlier versions.
            PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent,
                    Build.VERSION.SDK_INT >= 31 ? PendingIntent.FLAG_MUTABLE : 0);
            String title = getResourceString(R.string.backup_failed_dialog_title);
            String message = StorageActivity.failReasonMessage(failReason);
            NotificationCompat.Builder builder = new NotificationCompat.Builder(this, "notificationChannelIdBackups")
                    .setSmallIcon(R.drawable.ic_sync_24dp)
                    .setContentTitle(title)
                    .setContentText(message)
                    .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                    .setContentIntent(pendingIntent)
                    .setAutoCancel(true);
            // A fixed null tag and id 0 mean each new failure notification replaces the previous
            // one.
            notificationManager.notify(null, 0, builder.build());
        }
    }

    // Rethrows a checked exception without wrapping it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // Generic erasure makes this cast unchecked, so a checked exception is thrown without
        // being declared or wrapped; the method never returns, and its RuntimeException return
        // type only lets callers write "throw rethrow(e)" so the compiler sees the branch end.
        throw (T) thrown;
    }
}
