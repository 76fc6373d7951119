/*
 * Runnable that shows a stored AlertDialog when run, so that showing the dialog can be handed to
 * any code that runs a Runnable.
 */
package app.openwith;

import android.app.Dialog;

import androidx.appcompat.app.AlertDialog;

import kotlin.jvm.internal.Intrinsics;

public final class DialogShowRunnable implements Runnable {
    public final AlertDialog dialog;

    public DialogShowRunnable(AlertDialog alertDialog) {
        this.dialog = alertDialog;
    }

    @Override
    public final void run() {
        Dialog dialog = this.dialog;
        Intrinsics.checkNotNullParameter(dialog, "$dialog");
        dialog.show();
    }
}
