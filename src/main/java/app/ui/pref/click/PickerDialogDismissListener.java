package app.ui.pref.click;

import android.view.View;

/**
 * On click listener that passes no value to the callback and dismisses the picker dialog.
 */
public final class PickerDialogDismissListener implements View.OnClickListener {
    /**
     * Callback to notify changes.
     */
    public final g.h.a.l_2 callback;
    /**
     * Picker dialog instance.
     */
    public final c.b.c.i_2 pickerDialog;

    /**
     * Constructor.
     *
     * @param cb     callback to use
     * @param dialog dialog to use
     */
    public PickerDialogDismissListener(final g.h.a.l_2 cb,
                                       final c.b.c.i_2 dialog) {
        this.callback = cb;
        this.pickerDialog = dialog;
    }

    @Override
    public final void onClick(final View view) {
        // The callback receives null, meaning no value, before the dialog is dismissed.
        this.callback.e(null);
        this.pickerDialog.dismiss();
    }
}
