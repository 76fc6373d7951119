/*
 * Stateless dialog click handler that only dismisses the dialog, whatever button was pressed; the
 * backup restore prompt uses its shared INSTANCE.
 */
package app.tasks.listeners;

import android.content.DialogInterface;

import org.garvedor.dorronia.fragment.BackupsFragment;

public final class BackupDismissListener implements DialogInterface.OnClickListener {
    public static final BackupDismissListener INSTANCE = new BackupDismissListener();

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        dialogInterface.dismiss();
    }
}
