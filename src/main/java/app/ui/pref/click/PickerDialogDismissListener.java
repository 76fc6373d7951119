package app.ui.pref.click;

import android.view.View;

/**
 * On click listener that passes no value to the callback and dismisses the picker dialog.
 */
public final class PickerDialogDismissListener implements View.OnClickListener {
    /**
     * Callback to notify changes.
     */
    public final kotlin.jvm.functions.Function1 callback;
    /**
     * Picker dialog instance.
     */
    public final androidx.appcompat.app.AlertDialog pickerDialog;

    /**
     * Constructor.
     *
     * @param cb     callback to use
     * @param dialog dialog to use
     */
    public PickerDialogDismissListener(final kotlin.jvm.functions.Function1 cb,
                                       final androidx.appcompat.app.AlertDialog dialog) {
        this.callback = cb;
        this.pickerDialog = dialog;
    }

    @Override
    public final void onClick(final View view) {
        // The callback receives null, meaning no value, before the dialog is dismissed.
        this.callback.invoke(null);
        this.pickerDialog.dismiss();
    }
}
