/*
 * Dialog button handler, shared as one singleton, that turns RealmProvider's debug flag off and
 * then dismisses the dialog.
 */
package app.listeners;

import android.content.DialogInterface;

import app.board.sync.RealmProvider;

public final class ClearFlagDismissListener implements DialogInterface.OnClickListener {
    public static final ClearFlagDismissListener INSTANCE = new ClearFlagDismissListener();

    @Override
    public final void onClick(DialogInterface dialog, int id) {
        RealmProvider.INSTANCE.setDebugEnabled(false);
        dialog.dismiss();
    }
}
