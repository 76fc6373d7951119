/*
 * Click handler that only dismisses its DateTimeDialog, with no listener callback, unlike the
 * cancel and confirm handlers.
 */
package app.dialog;

import android.view.View;

import kotlin.jvm.internal.Intrinsics;

public final class DismissClickListener implements View.OnClickListener {
    public final DateTimeDialog owner;

    public DismissClickListener(DateTimeDialog owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View it) {
        DateTimeDialog owner = this.owner;
        Intrinsics.checkNotNullParameter(owner, "this$0");
        owner.dismiss();
    }
}
