/*
 * Dialog button handler that only closes the layout's panel through closePanel. It ignores the
 * button that fired it and touches no entries or callbacks.
 */
package app.dialog.submit;

import android.content.DialogInterface;

import org.garvedor.opsa.ui.core.OpsaLayout;

public final class ClosePanelClick implements DialogInterface.OnClickListener {
    public final OpsaLayout opsaLayout;

    public ClosePanelClick(OpsaLayout opsaLayout) {
        this.opsaLayout = opsaLayout;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        opsaLayout.closePanel();
    }
}
