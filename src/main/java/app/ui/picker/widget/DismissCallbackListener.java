package app.ui.picker.widget;

import android.content.DialogInterface;

/**
 * Runs the optional callback each time the dialog is dismissed. A null callback does nothing.
 */
public final class DismissCallbackListener implements DialogInterface.OnDismissListener {
    public final g.h.a.a $onDismiss;

    public DismissCallbackListener(g.h.a.a onDismiss) {
        this.$onDismiss = onDismiss;
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        g.h.a.a onDismiss = this.$onDismiss;
        if (onDismiss != null) {
            onDismiss.a();
        }
    }
}
