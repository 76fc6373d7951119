/*
 * Handles the positive button: closes the dialog, removes every entry found in notWritableEntries,
 * and submits the rest through SubmissionKt.submitFiltered.
 */
package app.dialog.submit;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

import androidx.appcompat.app.AlertDialog;

import org.garvedor.opsa.model.Entry;
import org.garvedor.opsa.ui.core.OpsaLayout;

public final class ReturnWritableSubmitClick implements View.OnClickListener {
    public final AlertDialog dialog;
    public final OpsaLayout opsaLayout;
    public final List entries;
    public final List notWritableEntries;

    public ReturnWritableSubmitClick(AlertDialog dialog, OpsaLayout opsaLayout, List entries, List notWritableEntries) {
        this.dialog = dialog;
        this.opsaLayout = opsaLayout;
        this.entries = entries;
        this.notWritableEntries = notWritableEntries;
    }

    @Override
    public final void onClick(View view) {
        // The dialog is closed here because this listener took over the button's own dismissing
        // handler.
        dialog.dismiss();
        // Submit only the entries that are writable.
        ArrayList kept = new ArrayList<>();
        for (Object entry : entries) {
            // contains relies on Entry equality, and the cast throws ClassCastException for
            // non-Entry elements. Order is kept, so [a, b, c] with a not writable submits [b, c].
            if (!notWritableEntries.contains((Entry) entry)) {
                kept.add(entry);
            }
        }
        SubmissionKt.submitFiltered(opsaLayout, kept);
    }
}
