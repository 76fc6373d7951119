/*
 * Once the not-writable dialog shows, either disables its positive button or hooks it to
 * ReturnWritableSubmitClick, so only writable entries are submitted. Buttons are set here because
 * getButton returns them only after show. Only sizes are compared, so four entries with four not
 * writable disables the button.
 */
package app.dialog.submit;

import android.content.DialogInterface;

import java.util.List;

import androidx.appcompat.app.AlertDialog;

import org.garvedor.opsa.ui.core.OpsaLayout;

public final class ReturnWritableDialogShowListener implements DialogInterface.OnShowListener {
    public final List notWritableEntries;
    public final List entries;
    public final AlertDialog dialog;
    public final OpsaLayout opsaLayout;

    public ReturnWritableDialogShowListener(List notWritableEntries, List entries, AlertDialog dialog, OpsaLayout opsaLayout) {
        this.notWritableEntries = notWritableEntries;
        this.entries = entries;
        this.dialog = dialog;
        this.opsaLayout = opsaLayout;
    }

    @Override
    public final void onShow(DialogInterface dialogInterface) {
        // Nothing would remain when no entry is writable.
        if (notWritableEntries.size() == entries.size()) {
            // A disabled button fires no clicks, so the submit listener is never attached in this
            // branch.
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(false);
        } else {
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new ReturnWritableSubmitClick(dialog, opsaLayout, entries, notWritableEntries));
        }
    }
}
