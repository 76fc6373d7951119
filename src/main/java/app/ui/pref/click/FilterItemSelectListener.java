package app.ui.pref.click;

import android.view.View;

import org.garvedor.opsa.model.FileFilter;

/**
 * Picker row for a listed filter. It hands the item to the callback and then closes the dialog.
 */
public final class FilterItemSelectListener implements View.OnClickListener {
    public final g.h.a.l_2 callback;
    public final FileFilter.FilterItem filterItem;
    public final c.b.c.i_2 pickerDialog;

    public FilterItemSelectListener(g.h.a.l_2 fileCallback, FileFilter.FilterItem filterItem, c.b.c.i_2 pickerDialog) {
        this.callback = fileCallback;
        this.filterItem = filterItem;
        this.pickerDialog = pickerDialog;
    }

    @Override
    public final void onClick(View view) {
        // No validity check here, unlike the typed filter in CustomFilterKeyListener.
        callback.e(filterItem);
        pickerDialog.dismiss();
    }
}
