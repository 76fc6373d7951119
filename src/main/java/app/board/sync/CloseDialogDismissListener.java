/*
 * Dismiss handler that calls ArchiveManager.clearArchiveState, so closing the dialog without
 * pressing a button also resets the archive state.
 */
package app.board.sync;

import android.content.DialogInterface;

public final class CloseDialogDismissListener
        implements DialogInterface.OnDismissListener {
    public static final CloseDialogDismissListener instance = new CloseDialogDismissListener();

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        ArchiveManager.clearArchiveState();
    }
}
