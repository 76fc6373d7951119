/*
 * Asks the user how to handle sync data corruption. When run, it shows a dialog whose buttons
 * write CANCEL, IGNORE or OVERRIDE into slot 0 of the shared callback's actions array through the
 * three click listeners. OVERRIDE is offered only in sync mode.
 */
package app.sync;

import android.content.Context;

import app.sync.util.CorruptionCallback;

import androidx.appcompat.app.AlertDialog;

import org.garvedor.dorronia.R;
import org.garvedor.dorronia.synclib.listener.ICorruptionResolver;

public final class ShowCorruptionDialogRunnable implements Runnable {
    public final CorruptionResolver resolver;
    public final ICorruptionResolver.Resolution callback;

    public ShowCorruptionDialogRunnable(CorruptionResolver corruptionResolver, ICorruptionResolver.Resolution resolution) {
        this.resolver = corruptionResolver;
        this.callback = resolution;
    }

    @Override
    public final void run() {
        CorruptionResolver corruptionResolver = this.resolver;
        ICorruptionResolver.Resolution resolution = this.callback;
        Context context = corruptionResolver.context;
        // Without a context no dialog can be built, so the callback gets CANCEL straight away and
        // nothing is shown.
        if (context == null) {
            System.out.println("Error: ProfileCorruptionResolver: context == null");
            ((CorruptionCallback) resolution).actions[0] = ICorruptionResolver.Action.CANCEL;
            return;
        }
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
        alertDialogBuilder.setTitle(R.string.pref_sync_corruption_mode);
        alertDialogBuilder.setNegativeButton(android.R.string.cancel, new CancelCorruptionClickListener(resolution));
        alertDialogBuilder.setNeutralButton(R.string.ignore, new IgnoreCorruptionClickListener(resolution));
        // The dialog cannot be dismissed by back press or an outside tap, so one of the buttons
        // always decides the action.
        alertDialogBuilder.setCancelable(false);
        if (corruptionResolver.isSyncMode) {
            alertDialogBuilder.setPositiveButton(R.string.override, new OverrideCorruptionClickListener(resolution));
        }
        alertDialogBuilder.show();
    }
}
