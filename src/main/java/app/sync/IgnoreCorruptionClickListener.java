/*
 * Dialog button listener that records IGNORE as the corruption resolution by writing it into slot
 * 0 of the callback's actions array. The resolution passed in must be a CorruptionCallback, or the
 * cast fails on click.
 */
package app.sync;

import android.content.DialogInterface;

import app.sync.util.CorruptionCallback;

import org.garvedor.dorronia.synclib.listener.ICorruptionResolver;

public final class IgnoreCorruptionClickListener implements DialogInterface.OnClickListener {
    public final ICorruptionResolver.Resolution callback;

    public IgnoreCorruptionClickListener(ICorruptionResolver.Resolution resolution) {
        this.callback = resolution;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        ICorruptionResolver.Resolution resolution = this.callback;
        ((CorruptionCallback) resolution).actions[0] = ICorruptionResolver.Action.IGNORE;
    }
}
