/*
 * Handles a tap on one picker row. It closes the dialog and passes the row's item and the checkbox
 * state to the adapter's pick callback.
 */
package app.ui.picker.widget;

import android.view.View;

import app.sorting.ListItem;
import kotlin.jvm.internal.Intrinsics;
import org.garvedor.opsa.ui.core.common.PickerAdapter;

public final class PickerItemClickListener implements View.OnClickListener {
    public final PickerAdapter adapter;
    public final ListItem item;

    public PickerItemClickListener(PickerAdapter pickerAdapter, ListItem listItem) {
        this.adapter = pickerAdapter;
        this.item = listItem;
    }

    @Override
    public final void onClick(View view) {
        PickerAdapter pickerAdapter = this.adapter;
        ListItem listItem = this.item;
        Intrinsics.checkNotNullParameter(pickerAdapter, "this$0");
        Intrinsics.checkNotNullParameter(listItem, "$item");
        // This is replaced by false below when the checkbox is hidden, so a picker built without a
        // hint always reports false.
        Boolean checked = pickerAdapter.checkbox.getChecked();
        // The checkbox state is only reported while the checkbox is shown
        Boolean pickedChecked = !pickerAdapter.checkbox.isShown() ? Boolean.FALSE : checked;
        // Dismissal comes before the callback, so the picker is closing even if the callback
        // throws.
        pickerAdapter.dialog.dismiss();
        pickerAdapter.onPickedListener.invoke(listItem, pickedChecked);
    }
}
