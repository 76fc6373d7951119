/*
 * Once the inaccessible-entries dialog shows, either disables its positive button or hooks it to
 * InaccessibleSubmitClick, which submits what is left. The wiring waits for show because getButton
 * returns buttons only after that. Only list sizes are compared, so five entries with five
 * inaccessible disables the button.
 */
package app.dialog.submit;

import android.content.DialogInterface;

import java.util.List;

import androidx.appcompat.app.AlertDialog;

import org.garvedor.opsa.ui.core.OpsaLayout;

public final class InaccessibleDialogShowListener implements DialogInterface.OnShowListener {
    public final List inaccessibleEntries;
    public final List entries;
    public final AlertDialog dialog;
    public final OpsaLayout opsaLayout;

    public InaccessibleDialogShowListener(List inaccessibleEntries, List entries, AlertDialog dialog, OpsaLayout opsaLayout) {
        this.inaccessibleEntries = inaccessibleEntries;
        this.entries = entries;
        this.dialog = dialog;
        this.opsaLayout = opsaLayout;
    }

    @Override
    public final void onShow(DialogInterface dialogInterface) {
        // Nothing would remain when every entry is inaccessible.
        if (inaccessibleEntries.size() == entries.size()) {
            // A disabled button fires no clicks, so no listener is attached in this case.
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(false);
        } else {
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new InaccessibleSubmitClick(dialog, opsaLayout, entries, inaccessibleEntries));
        }
    }
}
