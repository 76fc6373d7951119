/*
 * Applies the conflict-resolution choice from a ConflictDialog: it reads the action spinner's
 * position, maps it to a ConflictMode and hands the dialog's conflict to ProfileConflictResolver
 * for merging.
 */
package app.ui.dialog;

import android.widget.Spinner;

import app.sync.ProfileConflictResolver;

import kotlin.jvm.internal.Intrinsics;

import org.garvedor.dorronia.R;
import org.garvedor.dorronia.model.data.profile.ConflictMode;

public final class ConflictModeRunnable implements Runnable {
    public final ConflictDialog owner;

    public ConflictModeRunnable(ConflictDialog owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        ConflictDialog owner = this.owner;
        Intrinsics.checkNotNullParameter(owner, "this$0");
        int position = ((Spinner) owner.dialog.findViewById(R.id.actionSpinner)).getSelectedItemPosition();
        try {

            ConflictMode mode;
            // Positions 0, 1 and 2 map to PREFER_REMOTE, PREFER_LOCAL and TAKE_REMOTE; any other
            // value, including -1 when nothing is selected, falls to TAKE_LOCAL, so the spinner's
            // item order must match this switch.
            switch (position) {
                case 0:
                    mode = ConflictMode.PREFER_REMOTE;
                    break;
                case 1:
                    mode = ConflictMode.PREFER_LOCAL;
                    break;
                case 2:
                    mode = ConflictMode.TAKE_REMOTE;
                    break;
                default:
                    mode = ConflictMode.TAKE_LOCAL;
            }

            ProfileConflictResolver.ConflictApplier.mergeConflict(owner.conflict, mode);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
