/*
 * Click handler for an input dialog that only null-checks its fragment and does nothing else, so
 * any closing of the dialog is left to the dialog's own button handling.
 */
package ui.dialog.click;

import android.content.DialogInterface;

import kotlin.jvm.internal.Intrinsics;

import org.garvedor.dorronia.dialog.text.AbstractInputDialogFragment;

public final class InputDialogCancelListener implements DialogInterface.OnClickListener {
    public final AbstractInputDialogFragment fragment;

    public InputDialogCancelListener(AbstractInputDialogFragment abstractInputDialogFragment) {
        this.fragment = abstractInputDialogFragment;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        AbstractInputDialogFragment abstractInputDialogFragment = this.fragment;
        Intrinsics.checkNotNullParameter(abstractInputDialogFragment, "this$0");
    }
}
