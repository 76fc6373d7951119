/*
 * Applies a chosen sync interval: the picked index selects a value from syncVariants, a Realm
 * transaction stores it on the profile, auto-sync is rescheduled with the new time, and the
 * settings view refreshes before the chooser closes.
 */
package app.ui.dialog;

import android.content.DialogInterface;

import app.board.profile.Profile;
import app.board.sync.RealmProvider;
import app.sync.profile.AutoSyncManager;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

import org.garvedor.dorronia.dialog.sync.SyncSettingsDialogFragment;

public final class SyncVariantConfirmListener implements DialogInterface.OnClickListener {
    public final Profile profile;

    public final SyncSettingsDialogFragment dialog;

    public final List syncVariants;

    public SyncVariantConfirmListener(Profile profile, SyncSettingsDialogFragment dialog, List syncVariants) {
        this.profile = profile;
        this.dialog = dialog;
        this.syncVariants = syncVariants;
    }

    @Override
    public final void onClick(DialogInterface dialogise, int which) {
        Profile profile = this.profile;
        SyncSettingsDialogFragment dialog = this.dialog;
        List syncVariants = this.syncVariants;
        Intrinsics.checkNotNullParameter(profile, "$profile");
        Intrinsics.checkNotNullParameter(dialog, "this$0");
        Intrinsics.checkNotNullParameter(syncVariants, "$syncVariants");
        // executeTransaction runs synchronously, so getSyncTime below already returns the value
        // just written.
        RealmProvider.getRealm().executeTransaction(new SyncVariantTask(profile, syncVariants, which));
        String profileId = profile.getId();
        Intrinsics.checkNotNull(profileId);
        // Needs a non-null profile id; checkNotNull throws otherwise.
        AutoSyncManager.updateAutoSync(profileId, profile.getSyncTime());
        dialog.updateAutoSyncView();
        dialogise.dismiss();
    }
}
