/*
 * Closes a dialog and then notifies a callback when the clicked view fires, invoking the callback
 * with a null argument.
 */
package app.ui.pref.click;

import android.view.View;

import org.garvedor.opsa.ui.pref.frag.MainFragment;

public final class DialogDismissClickListener implements View.OnClickListener {
    public final androidx.appcompat.app.AlertDialog dialog;
    public final kotlin.jvm.functions.Function1 callback;

    public DialogDismissClickListener(androidx.appcompat.app.AlertDialog dialog, kotlin.jvm.functions.Function1 callback) {
        this.dialog = dialog;
        this.callback = callback;
    }

    @Override
    public final void onClick(View view) {
        androidx.appcompat.app.AppCompatDialog $pickerDialog = dialog;
        kotlin.jvm.functions.Function1 $callback = callback;
        MainFragment.Companion companion = MainFragment.Companion;
        // Both fields must be non-null; a null one throws before the dialog is touched.
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter($pickerDialog, "$pickerDialog");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter($callback, "$callback");
        // Dismissal comes before the callback, so the callback runs with the dialog already
        // closed.
        $pickerDialog.dismiss();
        $callback.invoke(null);
    }
}
