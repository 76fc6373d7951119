/*
 * Dialog button handler that starts a sync through SyncManager for the profile and context
 * captured when the dialog was built; it ignores which dialog and button fired it.
 */
package app.board.recent;

import android.content.Context;
import android.content.DialogInterface;

import app.board.profile.Profile;

import app.sync.SyncManager;

public final class SyncClickListener implements DialogInterface.OnClickListener {
    public final Profile profile;
    public final Context context;

    public SyncClickListener(Profile profile, Context context) {
        this.profile = profile;
        this.context = context;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        Profile profile = this.profile;
        Context context = this.context;
        SyncManager.INSTANCE.startSync(profile, context);
    }
}
