/*
 * Click handler that closes the sync settings dialog and starts a sync of that dialog's profile
 * through the shared SyncManager.
 */
package app.ui.dialog;

import android.view.View;

import app.board.profile.Profile;
import app.sync.SyncManager;

import kotlin.jvm.internal.Intrinsics;

import org.garvedor.dorronia.dialog.sync.SyncSettingsDialogFragment;

public final class SyncNowClickListener implements View.OnClickListener {
    public final SyncSettingsDialogFragment owner;

    public SyncNowClickListener(SyncSettingsDialogFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View it) {
        SyncSettingsDialogFragment owner = this.owner;
        Intrinsics.checkNotNullParameter(owner, "this$0");
        owner.dismiss();
        Profile profile = owner.getProfile();
        // requireContext throws if the fragment no longer has a context.
        SyncManager.instance.startSync(profile, owner.requireContext());
    }
}
