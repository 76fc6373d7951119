/*
 * Wires the submit dialog's buttons once it is showing, because AlertDialog.getButton returns them
 * only after show. The positive button submits every entry, binary ones included. The neutral
 * button submits the rest, or is disabled when no entries would remain.
 */
package app.dialog.submit;

import android.content.DialogInterface;

import java.util.List;

import androidx.appcompat.app.AlertDialog;

import org.garvedor.opsa.ui.core.OpsaLayout;

public final class BinaryDialogShowListener implements DialogInterface.OnShowListener {
    public final AlertDialog dialog;
    public final List binaryEntries;
    public final List entries;
    public final OpsaLayout opsaLayout;

    public BinaryDialogShowListener(AlertDialog dialog, List binaryEntries, List entries, OpsaLayout opsaLayout) {
        this.dialog = dialog;
        this.binaryEntries = binaryEntries;
        this.entries = entries;
        this.opsaLayout = opsaLayout;
    }

    @Override
    public final void onShow(DialogInterface dialogInterface) {
        // A View listener set on the button replaces the dialog's own click handling, so the
        // dialog stays open until BinarySubmitClick dismisses it.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new BinarySubmitClick(dialog, opsaLayout, entries));
        // Nothing would remain when every entry is binary.
        if (binaryEntries.size() == entries.size()) {
            dialog.getButton(DialogInterface.BUTTON_NEUTRAL).setEnabled(false);
        } else {
            dialog.getButton(DialogInterface.BUTTON_NEUTRAL).setOnClickListener(new NonBinarySubmitClick(dialog, opsaLayout, entries, binaryEntries));
        }
    }
}
