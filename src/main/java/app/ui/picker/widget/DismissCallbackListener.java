/*
 * Adapts an optional no-argument callback to a dialog dismiss listener, running it on every
 * dismiss and doing nothing when no callback was given.
 */
package app.ui.picker.widget;

import android.content.DialogInterface;

public final class DismissCallbackListener implements DialogInterface.OnDismissListener {
    public final kotlin.jvm.functions.Function0 $onDismiss;

    public DismissCallbackListener(kotlin.jvm.functions.Function0 onDismiss) {
        this.$onDismiss = onDismiss;
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        kotlin.jvm.functions.Function0 onDismiss = this.$onDismiss;
        if (onDismiss != null) {
            // The dialog argument is ignored, and the callback receives nothing.
            onDismiss.invoke();
        }
    }
}
