/*
 * Click handler that closes the SetColorDialog it was built with and does nothing else.
 */
package app.dialog;

import android.app.Dialog;
import android.view.View;

import kotlin.jvm.internal.Intrinsics;

public final class DialogDismissListener implements View.OnClickListener {

    public final SetColorDialog owner;

    public DialogDismissListener(SetColorDialog owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        // Held as the Dialog supertype because only dismiss is needed.
        Dialog owner = this.owner;
        Intrinsics.checkNotNullParameter(owner, "this$0");
        owner.dismiss();
    }
}
