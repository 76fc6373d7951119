/*
 * Stateless dialog click handler that only dismisses the dialog, whatever button was pressed; its
 * single INSTANCE can be shared between dialogs.
 */
package app.tasks.listeners;

import android.content.DialogInterface;

import org.garvedor.dorronia.fragment.TaskFormFragment;

public final class TaskFormDismissListener implements DialogInterface.OnClickListener {
    public static final TaskFormDismissListener INSTANCE = new TaskFormDismissListener();

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        dialogInterface.dismiss();
    }
}
