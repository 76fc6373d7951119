/*
 * On a click, hands the filter item fixed at construction to the callback, then closes the picker
 * dialog.
 */
package app.ui.pref.click;

import android.view.View;

import org.garvedor.opsa.model.FileFilter;

public final class FilterItemSelectListener implements View.OnClickListener {
    public final kotlin.jvm.functions.Function1 callback;
    public final FileFilter.FilterItem filterItem;
    public final androidx.appcompat.app.AlertDialog pickerDialog;

    public FilterItemSelectListener(kotlin.jvm.functions.Function1 fileCallback, FileFilter.FilterItem filterItem, androidx.appcompat.app.AlertDialog pickerDialog) {
        this.callback = fileCallback;
        this.filterItem = filterItem;
        this.pickerDialog = pickerDialog;
    }

    @Override
    public final void onClick(View view) {
        callback.invoke(filterItem);
        // Dismiss comes after the callback, so the callback runs while the dialog is still
        // showing.
        pickerDialog.dismiss();
    }
}
