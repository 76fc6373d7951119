package app.ui.pref.click;

import android.view.View;

import app.sorting.ListItem;

/**
 * Picker row handler that closes the dialog and passes the row's value to the callback.
 */
public final class PickerItemSelectListener implements View.OnClickListener {
    public final g.h.a.l_2 callback;
    public final c.b.c.i_2 pickerDialog;
    public final ListItem pickerItem;

    public PickerItemSelectListener(c.b.c.i_2 pickerDialog, g.h.a.l_2 fileCallback, ListItem listItem) {
        this.pickerDialog = pickerDialog;
        this.callback = fileCallback;
        this.pickerItem = listItem;
    }

    @Override
    public final void onClick(View view) {
        // Dismissed before the callback runs.
        pickerDialog.dismiss();
        callback.e(pickerItem.value);
    }
}
