/*
 * Handles the positive button of the binary prompt: closes the dialog, then passes the whole entry
 * list, binary entries included, to SubmissionKt.submitIncludingBinary.
 */
package app.dialog.submit;

import android.view.View;

import java.util.List;

import androidx.appcompat.app.AlertDialog;

import org.garvedor.opsa.ui.core.OpsaLayout;

public final class BinarySubmitClick implements View.OnClickListener {
    public final AlertDialog dialog;
    public final OpsaLayout opsaLayout;
    public final List entries;

    public BinarySubmitClick(AlertDialog dialog, OpsaLayout opsaLayout, List entries) {
        this.dialog = dialog;
        this.opsaLayout = opsaLayout;
        this.entries = entries;
    }

    @Override
    public final void onClick(View view) {
        // Dismiss is called here because this listener took over the button's own dismissing
        // handler.
        dialog.dismiss();
        SubmissionKt.submitIncludingBinary(opsaLayout, entries);
    }
}
