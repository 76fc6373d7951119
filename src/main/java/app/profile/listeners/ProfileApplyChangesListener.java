/*
 * Runs on a dialog confirmation and removes the profile shown by the fragment. It first cancels
 * auto-sync work still queued for the profile. For a community profile with the fragment's
 * syncByFileChangeEnabled flag set, it then passes the old sync-by-file path to
 * startSyncByFileIfNeeded. After that it deletes the profile and its transport settings in one
 * realm transaction through ProfileFlushTransaction, and last it posts PopBackStackRunnable. The
 * id and path are read before the delete because both come from the same profile object.
 */
package app.profile.listeners;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;

import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import com.google.common.util.concurrent.ListenableFuture;

import app.board.sync.RealmProvider;
import app.listeners.AppExtensionsKt;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutionException;

import kotlin.jvm.internal.Intrinsics;

import org.garvedor.dorronia.App;
import org.garvedor.dorronia.fragment.profiles.ProfileFragment;

public final class ProfileApplyChangesListener implements DialogInterface.OnClickListener {
    public final ProfileFragment fragment;

    public ProfileApplyChangesListener(ProfileFragment profileFragment) {
        this.fragment = profileFragment;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        ProfileFragment profileFragment = this.fragment;
        Intrinsics.checkNotNullParameter(profileFragment, "this$0");
        // A sync time of zero is what ProfilePreferenceChangeTask stores when auto-sync is off, so
        // the WorkManager lookup is skipped then.
        if (profileFragment.getProfile().getSyncTime() > 0) {
            String id = profileFragment.getProfile().getId();
            Intrinsics.checkNotNull(id);
            Intrinsics.checkNotNullParameter(id, "profileId");
            // Cancel the auto-sync work still waiting to run for this profile
            WorkManager workManager = WorkManager.getInstance(App.getContext());
            Intrinsics.checkNotNullExpressionValue(workManager, "getInstance(App.getContext())");
            // Work is found by the tag auto_sync joined directly to the profile id, so id p1 gives
            // the tag auto_syncp1.
            ListenableFuture<List<WorkInfo>> worksInfo = workManager.getWorkInfosByTag("auto_sync" + id);
            Intrinsics.checkNotNullExpressionValue(worksInfo, "workManager.getWorkInfos\u2026UTO_SYNC_TAG + profileId)");
            List<WorkInfo> infos;
            try {
                // get blocks this thread until WorkManager answers; an interruption or a failed
                // query is rethrown unchecked and ends the click handler before anything is
                // deleted.
                infos = worksInfo.get();
            } catch (InterruptedException | ExecutionException e) {
                throw new RuntimeException(e);
            }
            Intrinsics.checkNotNullExpressionValue(infos, "worksInfo.get()");
            for (WorkInfo info : infos) {
                // Only work still in the ENQUEUED state is cancelled; entries in any other state
                // are skipped.
                if (info.getState() == WorkInfo.State.ENQUEUED) {
                    workManager.cancelWorkById(info.getId());
                }
            }
        }
        if (profileFragment.getProfile().isCommunityProfile() && profileFragment.syncByFileChangeEnabled) {
            String syncByFilePath = profileFragment.getProfile().getSyncByFilePath();
            Context requireContext = profileFragment.requireContext();
            Intrinsics.checkNotNullExpressionValue(requireContext, "requireContext()");
            Intrinsics.checkNotNullParameter(requireContext, "context");
            Intrinsics.checkNotNullParameter(syncByFilePath, "oldSyncByFilePath");
            Intrinsics.checkNotNullParameter("", "newSyncByFilePath");
            // The map gets remove_file_path only when the old path is not blank, and add_file_path
            // stays out because the new path is the empty string, so a blank old path yields an
            // empty map.
            Map<String, String> linkedHashMap = new LinkedHashMap<>();
            if (!kotlin.text.StringsKt.isBlank(syncByFilePath)) {
                linkedHashMap.put("remove_file_path", syncByFilePath);
            }
            if (!kotlin.text.StringsKt.isBlank("")) {
                linkedHashMap.put("add_file_path", "");
            }
            AppExtensionsKt.startSyncByFileIfNeeded(requireContext, linkedHashMap);
        }
        RealmProvider.getRealm().executeTransaction(new ProfileFlushTransaction(profileFragment));
        // Posting to a Handler defers the runnable until after this click handler has returned.
        new Handler().post(new PopBackStackRunnable(profileFragment));
    }
}
