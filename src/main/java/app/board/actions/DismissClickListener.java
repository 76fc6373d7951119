/*
 * Stateless dialog button handler that only dismisses the dialog it fires for, so the single
 * INSTANCE can serve any number of dialogs.
 */
package app.board.actions;

import android.content.DialogInterface;

public final class DismissClickListener implements DialogInterface.OnClickListener {
    public static final DismissClickListener INSTANCE = new DismissClickListener();

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }
}
