/*
 * List-item handler for choosing a sync profile: the tapped index picks a profile id from keys,
 * the settings dialog then shows that profile, and the chooser closes.
 */
package app.ui.dialog;

import android.content.DialogInterface;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

import org.garvedor.dorronia.dialog.sync.SyncSettingsDialogFragment;

public final class ProfileSelectListener implements DialogInterface.OnClickListener {
    public final SyncSettingsDialogFragment dialog;

    /**
     * Profile ids in the same order as the chooser's items; each entry must be a non-null String.
     */
    public final List keys;

    public ProfileSelectListener(SyncSettingsDialogFragment dialog, List keys) {
        this.dialog = dialog;
        this.keys = keys;
    }

    @Override
    public final void onClick(DialogInterface dialogise, int which) {
        SyncSettingsDialogFragment dialog = this.dialog;
        List keys = this.keys;
        Intrinsics.checkNotNullParameter(dialog, "this$0");
        Intrinsics.checkNotNullParameter(keys, "$keys");
        Object key = keys.get(which);
        Intrinsics.checkNotNull(key);
        // Set before the two update calls so that both read the new id.
        dialog.profileId = (String) key;
        dialog.updateProfileView();
        dialog.updateAutoSyncView();
        dialogise.dismiss();
    }
}
