/*
 * Closes the dialog and submits the entries with one chosen charset through
 * SubmissionKt.submitWithCharset.
 */
package app.dialog.submit;

import android.view.View;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

import androidx.appcompat.app.AlertDialog;

import org.garvedor.opsa.ui.core.OpsaLayout;

public final class CharsetSubmitClick implements View.OnClickListener {
    public final AlertDialog dialog;
    public final OpsaLayout opsaLayout;
    public final List entries;
    public final ArrayList charsets;

    public CharsetSubmitClick(AlertDialog dialog, OpsaLayout opsaLayout, List entries, ArrayList charsets) {
        this.dialog = dialog;
        this.opsaLayout = opsaLayout;
        this.entries = entries;
        this.charsets = charsets;
    }

    @Override
    public final void onClick(View view) {
        dialog.dismiss();
        // Only the first charset is used. Kotlin's first throws NoSuchElementException on an empty
        // list, so charsets must hold at least one Charset by click time.
        SubmissionKt.submitWithCharset(opsaLayout, entries, (Charset) kotlin.collections.CollectionsKt.first(charsets));
    }
}
