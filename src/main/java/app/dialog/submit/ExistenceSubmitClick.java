/*
 * Dialog button handler that confirms submission by passing its stored layout and entries to
 * SubmissionKt.submitConfirmed. Unlike the View-based submit clicks, it calls no dismiss itself.
 */
package app.dialog.submit;

import android.content.DialogInterface;

import java.util.List;

import org.garvedor.opsa.ui.core.OpsaLayout;

public final class ExistenceSubmitClick implements DialogInterface.OnClickListener {
    public final OpsaLayout opsaLayout;
    public final List entries;

    public ExistenceSubmitClick(OpsaLayout opsaLayout, List entries) {
        this.opsaLayout = opsaLayout;
        this.entries = entries;
    }

    @Override
    public final void onClick(DialogInterface p0, int p1) {
        SubmissionKt.submitConfirmed(opsaLayout, entries);
    }
}
