/*
 * Cancel-button handler for DateTimeDialog: it closes the dialog, then reports the cancellation to
 * the dialog's optional cancel listener.
 */
package app.dialog;

import android.view.View;

import kotlin.jvm.internal.Intrinsics;

public final class CancelClickListener implements View.OnClickListener {

    public final DateTimeDialog owner;

    public CancelClickListener(DateTimeDialog owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        DateTimeDialog owner = this.owner;
        Intrinsics.checkNotNullParameter(owner, "this$0");
        owner.dismiss();
        // The dialog is dismissed first, so the listener runs after it has closed; with no
        // listener set, the click only dismisses.
        DateTimeDialog.OnCancelListener listener = owner.onCancelListener;
        if (listener != null) {
            Intrinsics.checkNotNull(listener);
            listener.onCancel(owner);
        }
    }
}
