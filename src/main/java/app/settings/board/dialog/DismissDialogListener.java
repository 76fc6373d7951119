/*
 * Stateless dialog button listener, shared as one static instance, that just dismisses the dialog
 * and ignores which button was pressed.
 */
package app.settings.board.dialog;

import android.content.DialogInterface;

public final class DismissDialogListener implements DialogInterface.OnClickListener {
    public static final DismissDialogListener INSTANCE = new DismissDialogListener();

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }
}
