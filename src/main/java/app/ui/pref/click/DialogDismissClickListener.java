package app.ui.pref.click;

import android.view.View;

import org.garvedor.opsa.ui.pref.frag.MainFragment;

/**
 * Closes the picker dialog and then hands the callback null.
 */
public final class DialogDismissClickListener implements View.OnClickListener {
    public final c.b.c.i_2 dialog;
    public final g.h.a.l_2 callback;

    public DialogDismissClickListener(c.b.c.i_2 dialog, g.h.a.l_2 callback) {
        this.dialog = dialog;
        this.callback = callback;
    }

    @Override
    public final void onClick(View view) {
        c.b.c.t $pickerDialog = dialog;
        g.h.a.l_2 $callback = callback;
        MainFragment.Companion companion = MainFragment.Companion;
        g.h.b.g_2.e($pickerDialog, "$pickerDialog");
        g.h.b.g_2.e($callback, "$callback");
        // Dismissal comes first, so the callback always runs with the dialog already closed.
        $pickerDialog.dismiss();
        $callback.e(null);
    }
}
