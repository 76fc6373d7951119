/*
 * Click handler that passes the input field's text to the fragment's saveInput; the text is read
 * at the moment of the click and turned into a String. The pressed button is not checked.
 */
package ui.dialog.click;

import android.content.DialogInterface;

import kotlin.jvm.internal.Intrinsics;

import org.garvedor.dorronia.dialog.text.AbstractInputDialogFragment;

public final class InputDialogConfirmListener implements DialogInterface.OnClickListener {
    public final AbstractInputDialogFragment fragment;

    public InputDialogConfirmListener(AbstractInputDialogFragment abstractInputDialogFragment) {
        this.fragment = abstractInputDialogFragment;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        AbstractInputDialogFragment abstractInputDialogFragment = this.fragment;
        Intrinsics.checkNotNullParameter(abstractInputDialogFragment, "this$0");
        abstractInputDialogFragment.saveInput(abstractInputDialogFragment.getInput().getText().toString());
    }
}
