/*
 * On click, closes the picker dialog and submits only the entries that are absent from the binary
 * list, handing the filtered list to the charset check and submission step. All four collaborators
 * are captured at construction but only null-checked when the click happens.
 */
package app.dialog.submit;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;
import org.garvedor.opsa.model.Entry;
import org.garvedor.opsa.ui.core.OpsaLayout;

public final class EntryFilterClickListener implements View.OnClickListener {
    public final androidx.appcompat.app.AlertDialog dialog;
    public final OpsaLayout layout;
    public final List entries;
    public final List binaryEntries;

    public EntryFilterClickListener(androidx.appcompat.app.AlertDialog pickerDialog, OpsaLayout opsaLayout, List entries, List binaryEntries) {
        this.dialog = pickerDialog;
        this.layout = opsaLayout;
        this.entries = entries;
        this.binaryEntries = binaryEntries;
    }

    @Override
    public final void onClick(View view) {
        androidx.appcompat.app.AlertDialog pickerDialog = this.dialog;
        OpsaLayout opsaLayout = this.layout;
        Iterable iterable = this.entries;
        List list = this.binaryEntries;
        Intrinsics.checkNotNullParameter(pickerDialog, "$dialog");
        Intrinsics.checkNotNullParameter(opsaLayout, "$this_checkBinaryAndSubmit");
        Intrinsics.checkNotNullParameter(iterable, "$entries");
        Intrinsics.checkNotNullParameter(list, "$binaryEntries");
        // Dismissing first means the dialog is already closing even if filtering or submission
        // throws.
        pickerDialog.dismiss();
        // Submit only the entries that are not binary
        ArrayList arrayList = new ArrayList<>();
        for (Object obj : iterable) {
            // Membership uses List.contains, so equals decides, and each check scans the binary
            // list. Kept entries keep their order. Every element is cast to Entry, so an element
            // of another type throws ClassCastException.
            if (!list.contains((Entry) obj)) {
                arrayList.add(obj);
            }
        }
        // An empty result is still passed on. For example, entries [a, b, c] with binary [b]
        // submits [a, c].
        SubmissionKt.checkCharsetAndSubmit(opsaLayout, arrayList);
    }
}
