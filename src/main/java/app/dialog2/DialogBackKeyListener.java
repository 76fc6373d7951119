/*
 * Routes the dialog's back key to the fragment's layout through goBack and leaves every other key
 * to the dialog's normal handling.
 */
package app.dialog2;

import android.content.DialogInterface;
import android.view.KeyEvent;

import org.garvedor.opsa.ui.OpsaDialogFragment;

public final class DialogBackKeyListener implements DialogInterface.OnKeyListener {
    public final OpsaDialogFragment fragment;

    public DialogBackKeyListener(OpsaDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onKey(DialogInterface dialogInterface, int i, KeyEvent keyEvent) {
        // The back key is always consumed; the layout handles it on key down.
        if (i == KeyEvent.KEYCODE_BACK) {
            // Each press delivers a down and an up event. Acting only on down gives one goBack per
            // press, and returning true for up too keeps the dialog's own back handling from
            // running.
            if (keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                fragment.opsa.goBack();
            }
            return true;
        }
        return false;
    }
}
