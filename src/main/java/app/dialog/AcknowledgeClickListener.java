/*
 * Dialog button handler that stops a running sync: any click sets the shared sync engine's
 * cancelled flag, whichever button was pressed.
 */
package app.dialog;

import android.content.DialogInterface;

import app.sync.SyncManager;

import org.garvedor.dorronia.dialog.SyncInProgressDialog;

public final class AcknowledgeClickListener implements DialogInterface.OnClickListener {
    /**
     * Stateless singleton, so one shared instance serves every dialog.
     */
    public static final AcknowledgeClickListener INSTANCE = new AcknowledgeClickListener();

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        SyncManager manager = SyncManager.instance;
        SyncManager.syncEngine.cancelled = true;
    }
}
