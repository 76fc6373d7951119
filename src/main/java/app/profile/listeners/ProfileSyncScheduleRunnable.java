/*
 * Posted runnable that passes a captured profile id and sync time to
 * AutoSyncManager.updateAutoSync; a time of zero is what ProfilePreferenceChangeTask posts when
 * auto-sync is off.
 */
package app.profile.listeners;

import app.sync.profile.AutoSyncManager;

import kotlin.jvm.internal.Intrinsics;

import org.garvedor.dorronia.fragment.profiles.ProfileFragment;

public final class ProfileSyncScheduleRunnable implements Runnable {
    public final String profileId;
    public final int syncTime;

    public ProfileSyncScheduleRunnable(String str, int i) {
        this.profileId = str;
        this.syncTime = i;
    }

    @Override
    public final void run() {
        String str = this.profileId;
        int i = this.syncTime;
        Intrinsics.checkNotNullParameter(str, "$profileId");
        AutoSyncManager.updateAutoSync(str, i);
    }
}
