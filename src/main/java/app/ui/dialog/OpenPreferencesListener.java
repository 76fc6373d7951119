/*
 * Click handler that closes the sync settings dialog and opens PreferencesActivity from the
 * hosting activity.
 */
package app.ui.dialog;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import kotlin.jvm.internal.Intrinsics;

import org.garvedor.dorronia.activities.PreferencesActivity;
import org.garvedor.dorronia.dialog.sync.SyncSettingsDialogFragment;

public final class OpenPreferencesListener implements View.OnClickListener {
    public final SyncSettingsDialogFragment owner;

    public OpenPreferencesListener(SyncSettingsDialogFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        SyncSettingsDialogFragment owner = this.owner;
        Intrinsics.checkNotNullParameter(owner, "this$0");
        owner.dismiss();
        // requireActivity throws IllegalStateException when the fragment has no host activity, so
        // the intent cannot be built without one.
        FragmentActivity activity = owner.requireActivity();
        Intrinsics.checkNotNullExpressionValue(activity, "requireActivity()");
        Intent openPrefsIntent = PreferencesActivity.createIntent(activity, true);
        // Started through the fragment, which forwards the intent to its host activity.
        owner.startActivity(openPrefsIntent);
    }
}
