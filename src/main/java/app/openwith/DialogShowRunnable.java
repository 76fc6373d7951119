package app.openwith;

import android.app.Dialog;

import c.b.c.i_2;

import g.h.b.g_2;

/**
 * Shows the captured dialog when run, so showing it can be deferred by posting this runnable.
 */
public final class DialogShowRunnable implements Runnable {
    public final i_2 dialog;

    public DialogShowRunnable(i_2 alertDialog) {
        this.dialog = alertDialog;
    }

    @Override
    public final void run() {
        Dialog dialog = this.dialog;
        g_2.e(dialog, "$dialog");
        dialog.show();
    }
}
