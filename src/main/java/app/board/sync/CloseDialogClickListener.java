/*
 * Dialog button handler that only calls ArchiveManager.clearArchiveState, closing without any
 * Realm write.
 */
package app.board.sync;

import android.content.DialogInterface;

public final class CloseDialogClickListener
        implements DialogInterface.OnClickListener {
    public static final CloseDialogClickListener instance = new CloseDialogClickListener();

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        ArchiveManager.clearArchiveState();
    }
}
