/*
 * Runnable that hands the hosting activity and a map of file paths to
 * AppExtensionsKt.startSyncByFileIfNeeded after a profile's sync file path changed. The map holds
 * the old path under remove_file_path and the new path under add_file_path, and leaves out
 * whichever path is blank.
 */
package app.profile.listeners;

import androidx.fragment.app.FragmentActivity;

import java.util.LinkedHashMap;
import java.util.Map;

import app.listeners.AppExtensionsKt;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import org.garvedor.dorronia.fragment.profiles.ProfileFragment;

public final class SyncFilePathsRunnable
        implements Runnable {
    public final ProfileFragment fragment;
    public final String oldSyncByFilePath;
    public final String newSyncByFilePath;

    public SyncFilePathsRunnable(ProfileFragment profileFragment, String oldSyncByFilePath,
            String newSyncByFilePath) {
        this.fragment = profileFragment;
        this.oldSyncByFilePath = oldSyncByFilePath;
        this.newSyncByFilePath = newSyncByFilePath;
    }

    @Override
    public final void run() {
        ProfileFragment profileFragment = this.fragment;
        String oldPath = this.oldSyncByFilePath;
        String newPath = this.newSyncByFilePath;
        Intrinsics.checkNotNullParameter(profileFragment, "this$0");
        Intrinsics.checkNotNullParameter(oldPath, "$oldSyncByFilePath");
        Intrinsics.checkNotNullParameter(newPath, "$newSyncByFilePath");
        // requireActivity throws IllegalStateException when the fragment is not attached to an
        // activity.
        FragmentActivity activity = profileFragment.requireActivity();
        Intrinsics.checkNotNullExpressionValue(activity, "requireActivity()");
        Intrinsics.checkNotNullParameter(activity, "context");
        Intrinsics.checkNotNullParameter(oldPath, "oldSyncByFilePath");
        Intrinsics.checkNotNullParameter(newPath, "newSyncByFilePath");
        // LinkedHashMap keeps insertion order, so the remove entry always comes before the add
        // entry when both are present.
        Map<String, String> paths = new LinkedHashMap<>();
        // isBlank treats empty and whitespace-only strings as absent. Example: a blank old path
        // and the new path "a/b" give only add_file_path; two blank paths give an empty map.
        if (!StringsKt.isBlank(oldPath)) {
            paths.put("remove_file_path", oldPath);
        }
        if (!StringsKt.isBlank(newPath)) {
            paths.put("add_file_path", newPath);
        }
        AppExtensionsKt.startSyncByFileIfNeeded(activity, paths);
    }
}
