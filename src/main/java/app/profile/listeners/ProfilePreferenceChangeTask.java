/*
 * Copies one changed preference, named by its key, from the profile settings screen into the
 * fragment's profile or its transport settings. Most keys map to a single setter fed by the
 * fragment's string or boolean reading of that key. The sync transport key is translated to a
 * Transport value, the auto-sync keys also reschedule sync, and the sync-by-file keys call the
 * fragment first. Keys not in the switch are tried as board_<uuid> switches that add or remove a
 * board from the profile, and anything still unmatched is only printed.
 */
package app.profile.listeners;

import android.os.Handler;

import app.model3.Board;
import app.board.profile.Profile;
import app.board.profile.TransportConfig;
import app.repository.BoardRepository;

import java.util.ArrayList;
import java.util.Iterator;

import kotlin.jvm.internal.Intrinsics;

import org.garvedor.dorronia.fragment.profiles.ProfileFragment;
import org.garvedor.dorronia.synclib.setting.base.Transport;
import org.garvedor.dorronia.util.Check;

public final class ProfilePreferenceChangeTask implements Runnable {
    public final ProfileFragment fragment;
    /**
     * The preference key that changed; it selects the branch taken in run.
     */
    public final String key;

    public ProfilePreferenceChangeTask(ProfileFragment profileFragment, String str) {
        this.fragment = profileFragment;
        this.key = str;
    }

    @Override
    public final void run() {
        ProfileFragment profileFragment = this.fragment;
        String str = this.key;
        Intrinsics.checkNotNullParameter(profileFragment, "this$0");
        Intrinsics.checkNotNullParameter(str, "$key");
        TransportConfig transportPrefs = profileFragment.getProfile().getTransportPrefs();
        // Read before the switch, so a profile without transport settings throws even for keys
        // that only touch the profile or its boards.
        Intrinsics.checkNotNull(transportPrefs);
        switch (str) {
            case "preference_key_file_path":
                transportPrefs.setKeyFile(profileFragment.getStringSetting(str));
                return;
            case "preference_username":
                transportPrefs.setUsername(profileFragment.getStringSetting(str));
                return;
            case "profile_encryption_algorithm":
                profileFragment.getProfile().setEncryptionAlgorithm(profileFragment.getStringSetting(str));
                return;
            case "profile_hash_algorithm":
                profileFragment.getProfile().setHashAlgorithm(profileFragment.getStringSetting(str));
                return;
            case "preference_profile_name": {
                profileFragment.getProfile().setName(profileFragment.getStringSetting(str));
                String id = profileFragment.getProfile().getId();
                Profile.Factory factory = Profile.Factory;
                // Only the built-in default profile, matched by id, records a rename in the shared
                // preferences flag.
                if (Intrinsics.areEqual(id, Profile.defaultProfile.getId())) {
                    // Record the rename of the built-in profile without re-triggering this listener
                    profileFragment.getPreferenceManager().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(profileFragment);
                    com.pixplicity.easyprefs.library.Prefs.putBoolean("flag_profile_built_in_name_was_changed", true);
                    // Re-registering right after the write keeps the fragment listening for later
                    // edits.
                    profileFragment.getPreferenceManager().getSharedPreferences().registerOnSharedPreferenceChangeListener(profileFragment);
                }
                return;
            }
            case "preference_sync_mode":
                profileFragment.getProfile().setMode(profileFragment.getStringSetting(str));
                return;
            case "preference_add_new_boards_to_profile":
                profileFragment.getProfile().setAddNewBoardsToThisProfiles(profileFragment.getBooleanSetting(str));
                return;
            case "profile_secret":
                profileFragment.getProfile().setSecret(profileFragment.getStringSetting(str));
                return;
            case "preference_sync_by_file_path": {
                // beforeSyncByFileChange runs while the profile still holds the old path.
                profileFragment.beforeSyncByFileChange();
                Profile profile = profileFragment.getProfile();
                String value = profileFragment.getStringSetting(str);
                Intrinsics.checkNotNullParameter(value, "<set-?>");
                profile.setSyncByFilePath(value);
                return;
            }
            case "profile_enable_auto_sync_by_file_changing":
                // As with the path, the fragment is called while the old enabled flag is still
                // stored.
                profileFragment.beforeSyncByFileChange();
                profileFragment.getProfile().setSyncByFileEnabled(profileFragment.getBooleanSetting(str));
                return;
            case "preference_password":
                transportPrefs.setPassword(profileFragment.getStringSetting(str));
                return;
            case "preference_sync_conflicts_mode":
                profileFragment.getProfile().setConflictMode(profileFragment.getStringSetting(str));
                return;
            case "preference_sync_transport": {
                String value = profileFragment.getStringSetting(str);
                Intrinsics.checkNotNullParameter(value, "value");
                // The stored setting names map to Transport values, e.g. sftp gives
                // Transport.SFTP; AndroidShare has no enum case here and is kept as its raw type
                // string.
                switch (value) {
                    case "WebDAV":
                        transportPrefs.setTransport(Transport.WebDAV);
                        return;
                    case "AndroidShare":
                        transportPrefs.setTransportType(value);
                        return;
                    case "ftp":
                        transportPrefs.setTransport(Transport.FTP);
                        return;
                    case "sftp":
                        transportPrefs.setTransport(Transport.SFTP);
                        return;
                    case "local_file":
                        transportPrefs.setTransport(Transport.LocalFile);
                        return;
                    default:
                        break;
                }
                // Any other transport name falls out of the inner switch and throws an assertion
                // error.
                throw new Check.AssertionException("Should not happen");
            }
            case "preference_base_url":
                transportPrefs.setUrl(profileFragment.getStringSetting(str));
                return;
            case "pass_or_key_selector": {
                String value = profileFragment.getStringSetting(str);
                Intrinsics.checkNotNullParameter(value, "<set-?>");
                transportPrefs.setAuthenticationMode(value);
                return;
            }
            case "preference_file_path":
                transportPrefs.setLocalFilePath(profileFragment.getStringSetting(str));
                return;
            case "preference_sync_corruption_mode":
                profileFragment.getProfile().setCorruptionMode(profileFragment.getStringSetting(str));
                return;
            case "preference_root_path":
                transportPrefs.setTransportId(profileFragment.getStringSetting(str));
                return;
            case "profile_is_encrypted":
                profileFragment.getProfile().setEncrypted(profileFragment.getBooleanSetting(str));
                return;
            case "preference_sync_time":
            case "profile_enable_auto_sync": {
                // Both keys recompute the same value from the global Prefs rather than from the
                // fragment: auto-sync on with a sync time of 30 stores 30, and auto-sync off
                // stores 0 whatever the time is.
                profileFragment.getProfile().setSyncTime(com.pixplicity.easyprefs.library.Prefs.getBoolean("profile_enable_auto_sync", false) ? com.pixplicity.easyprefs.library.Prefs.getInt("preference_sync_time", 0) : 0);
                String id = profileFragment.getProfile().getId();
                Intrinsics.checkNotNull(id);
                int syncTime = profileFragment.getProfile().getSyncTime();
                // Rescheduling is posted to run after this task, with the id and time captured
                // now, so later edits to the profile don't change what is scheduled.
                new Handler().post(new ProfileSyncScheduleRunnable(id, syncTime));
                return;
            }
            default:
                break;
        }
        // Remaining keys are "board_<id>" switches that add or remove a board from the profile
        io.realm.RealmResults<Board> allBoards = BoardRepository.INSTANCE.getAllBoards();
        io.realm.RealmList profileBoards = profileFragment.getProfile().getBoards();
        // Uuids of the profile's current boards, in the same order as the profile's board list, so
        // an index here is also an index into that list.
        ArrayList list = new ArrayList<>(kotlin.collections.CollectionsKt.collectionSizeOrDefault(profileBoards, 10));
        for (Board board : (io.realm.RealmList<Board>) profileBoards) {
            list.add(board.getUuid());
        }
        Iterator<Board> iterator = allBoards.iterator();
        while (iterator.hasNext()) {
            Board board = iterator.next();
            String boardId = board.getUuid();
            Intrinsics.checkNotNullExpressionValue(boardId, "boardId");
            // A key matches when it is board_ followed by this board's uuid; a key for a board
            // missing from getAllBoards never matches and falls through to the print.
            if (Intrinsics.areEqual(str, "board_" + boardId)) {
                boolean checked = profileFragment.getBooleanSetting(str);
                io.realm.RealmList boards = profileFragment.getProfile().getBoards();
                int indexOf = list.indexOf(boardId);
                // Checked adds the board only if absent and unchecked removes it only if present,
                // so repeated events change nothing; e.g. profile boards [a, b] with board_b
                // unchecked removes index 1.
                if (checked) {
                    if (indexOf < 0) {
                        boards.add(board);
                    }
                } else if (indexOf >= 0) {
                    boards.remove(indexOf);
                }
                return;
            }
        }
        // A key that matched neither a setting nor a board is only written to standard output;
        // nothing is changed.
        System.out.println((Object) ("Unhandled key: " + str));
    }
}
