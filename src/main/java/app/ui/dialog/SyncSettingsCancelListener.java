/*
 * Click handler that only dismisses the sync settings dialog fragment and leaves the profile and
 * sync settings untouched.
 */
package app.ui.dialog;

import android.view.View;

import androidx.fragment.app.DialogFragment;

import kotlin.jvm.internal.Intrinsics;

import org.garvedor.dorronia.dialog.sync.SyncSettingsDialogFragment;

public final class SyncSettingsCancelListener implements View.OnClickListener {
    public final SyncSettingsDialogFragment owner;

    public SyncSettingsCancelListener(SyncSettingsDialogFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View it) {
        DialogFragment owner = this.owner;
        Intrinsics.checkNotNullParameter(owner, "this$0");
        owner.dismiss();
    }
}
