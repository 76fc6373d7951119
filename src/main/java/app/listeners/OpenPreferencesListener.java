/*
 * Dialog button handler that turns RealmProvider's debug flag off, opens PreferencesActivity and
 * then dismisses the dialog.
 */
package app.listeners;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

import app.board.sync.RealmProvider;

import kotlin.jvm.internal.Intrinsics;

import org.garvedor.dorronia.activities.PreferencesActivity;

public final class OpenPreferencesListener implements DialogInterface.OnClickListener {
    public final SettingsActivity activity;

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        Activity tmp = activity;

        Intrinsics.checkNotNullParameter(tmp, "this$0");
        // The flag is cleared before the preferences screen starts, in the same way
        // ClearFlagDismissListener clears it without navigating.
        RealmProvider.INSTANCE.setDebugEnabled(false);
        Intent localIntent = new Intent(tmp, PreferencesActivity.class);
        tmp.startActivity(localIntent);
        dialog.dismiss();
    }

    public OpenPreferencesListener(SettingsActivity activity) {
        this.activity = activity;
    }
}
