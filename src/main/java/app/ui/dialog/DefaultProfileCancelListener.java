/*
 * Dialog-button handler that dismisses the SelectDefaultProfileDialog fragment, whichever button
 * or item index is passed.
 */
package app.ui.dialog;

import android.content.DialogInterface;

import androidx.fragment.app.DialogFragment;

import kotlin.jvm.internal.Intrinsics;

import org.garvedor.dorronia.dialog.sync.SelectDefaultProfileDialog;

public final class DefaultProfileCancelListener implements DialogInterface.OnClickListener {
    public final SelectDefaultProfileDialog owner;

    public DefaultProfileCancelListener(SelectDefaultProfileDialog owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Typed as DialogFragment because only dismiss is needed.
        DialogFragment owner = this.owner;
        Intrinsics.checkNotNullParameter(owner, "this$0");
        owner.dismiss();
    }
}
