/*
 * Stateless listener shared through INSTANCE that dismisses the dialog it belongs to on any button
 * click.
 */
package app.tasks.listeners;

import android.content.DialogInterface;

import org.garvedor.dorronia.fragment.TaskFormFragment;

public final class DismissDialogListener2 implements DialogInterface.OnClickListener {
    public static final DismissDialogListener2 INSTANCE = new DismissDialogListener2();

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }
}
