/*
 * Handles a dialog's submit button by closing the dialog and passing on only the entries absent
 * from binaryEntries. Both lists are kept by reference, so changes made to them before the click
 * are seen.
 */
package app.dialog.submit;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

import androidx.appcompat.app.AlertDialog;

import org.garvedor.opsa.model.Entry;
import org.garvedor.opsa.ui.core.OpsaLayout;

public final class NonBinarySubmitClick implements View.OnClickListener {
    public final AlertDialog dialog;
    public final OpsaLayout opsaLayout;
    public final List entries;
    public final List binaryEntries;

    public NonBinarySubmitClick(AlertDialog dialog, OpsaLayout opsaLayout, List entries, List binaryEntries) {
        this.dialog = dialog;
        this.opsaLayout = opsaLayout;
        this.entries = entries;
        this.binaryEntries = binaryEntries;
    }

    @Override
    public final void onClick(View view) {
        // Dismiss by hand, because this listener replaces the button's automatic dismissal.
        dialog.dismiss();
        // Submit only the entries not listed as binary.
        ArrayList kept = new ArrayList<>();
        for (Object entry : entries) {
            // Membership is tested with equals through contains. Each element is cast to Entry, so
            // a non-Entry element throws, and an empty or all-binary list still submits an empty
            // list.
            if (!binaryEntries.contains((Entry) entry)) {
                kept.add(entry);
            }
        }
        SubmissionKt.submitIncludingBinary(opsaLayout, kept);
    }
}
