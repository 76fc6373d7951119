/*
 * On a click, closes the picker dialog and passes the clicked ListItem's value, not the item
 * itself, to the callback.
 */
package app.ui.pref.click;

import android.view.View;

import app.sorting.ListItem;

public final class PickerItemSelectListener implements View.OnClickListener {
    public final kotlin.jvm.functions.Function1 callback;
    public final androidx.appcompat.app.AlertDialog pickerDialog;
    public final ListItem pickerItem;

    public PickerItemSelectListener(androidx.appcompat.app.AlertDialog pickerDialog, kotlin.jvm.functions.Function1 fileCallback, ListItem listItem) {
        this.pickerDialog = pickerDialog;
        this.callback = fileCallback;
        this.pickerItem = listItem;
    }

    @Override
    public final void onClick(View view) {
        // Unlike FilterItemSelectListener, this dismisses the dialog before the callback runs.
        pickerDialog.dismiss();
        callback.invoke(pickerItem.value);
    }
}
