package app.ui.picker.widget;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.attrs.OpsaHelpers;
import g.h.a.p;
import g.h.b.Intrinsics;

import java.util.List;

import org.garvedor.dorronia.R;
import org.garvedor.opsa.ui.core.common.OpsaCheckBox;
import org.garvedor.opsa.ui.core.common.PickerAdapter;

/**
 * Fills in the picker dialog's views when it is shown, because the views are looked up from the
 * dialog itself.
 */
public final class PickerDialogShowListener implements DialogInterface.OnShowListener {
    public final String $description;
    public final g.h.a.a $onLoad;
    public final Context context;
    public final boolean defaultChecked;
    public final c.b.c.i_2 dialog;
    public final String hintKey;
    public final List items;
    public final p onPickedListener;
    public final int selectedIndex;

    public PickerDialogShowListener(c.b.c.i_2 pickerDialog, String description, String hintKey, boolean defaultChecked, g.h.a.a onLoad, Context context, List items, int selectedIndex, p onPickedListener) {
        this.dialog = pickerDialog;
        this.$description = description;
        this.hintKey = hintKey;
        this.defaultChecked = defaultChecked;
        this.$onLoad = onLoad;
        this.context = context;
        this.items = items;
        this.selectedIndex = selectedIndex;
        this.onPickedListener = onPickedListener;
    }

    @Override
    public final void onShow(DialogInterface dialogInterface) {
        c.b.c.i_2 pickerDialog = this.dialog;
        String description = this.$description;
        String hintKey = this.hintKey;
        boolean defaultChecked = this.defaultChecked;
        g.h.a.a onLoad = this.$onLoad;
        Context context = this.context;
        List items = this.items;
        int selectedIndex = this.selectedIndex;
        p onPickedListener = this.onPickedListener;
        Intrinsics.e(pickerDialog, "$dialog");
        Intrinsics.e(context, "$context");
        Intrinsics.e(items, "$items");
        Intrinsics.e(onPickedListener, "$onPickedListener");
        // Each of these views must exist in the dialog layout. A missing one fails here at show
        // time.
        View descriptionView = pickerDialog.findViewById(R.id.descriptionText);
        Intrinsics.checkNotNull(descriptionView);
        Intrinsics.d(descriptionView, "dialog.findViewById<AppC\u2026>(R.id.descriptionText)!!");
        AppCompatTextView appCompatTextView = (AppCompatTextView) descriptionView;
        // The description view is hidden when there is no description, and its text is set only
        // when one exists.
        OpsaHelpers.setVisible$default((View) appCompatTextView, description != null, false, 2);
        if (description != null) {
            appCompatTextView.setText(description);
        }
        View recyclerViewView = pickerDialog.findViewById(R.id.recyclerView);
        Intrinsics.checkNotNull(recyclerViewView);
        Intrinsics.d(recyclerViewView, "dialog.findViewById<Recy\u2026iew>(R.id.recyclerView)!!");
        RecyclerView recyclerView = (RecyclerView) recyclerViewView;
        View checkboxView = pickerDialog.findViewById(R.id.checkbox);
        Intrinsics.checkNotNull(checkboxView);
        Intrinsics.d(checkboxView, "dialog.findViewById<OpsaCheckBox>(R.id.checkbox)!!");
        OpsaCheckBox opsaCheckBox = (OpsaCheckBox) checkboxView;
        // Without a hint key the check box is made invisible. Otherwise it gets the hint text and
        // the given starting state.
        if (hintKey == null) {
            OpsaHelpers.setInvisible$default((View) opsaCheckBox, false, 1);
        } else {
            opsaCheckBox.setText(hintKey);
            opsaCheckBox.setChecked(defaultChecked);
        }
        // Turn off all item animation durations
        RecyclerView.ItemAnimator itemAnimator = recyclerView.getItemAnimator();
        // With no animator there is nothing to zero, and changes already appear without animation.
        if (itemAnimator != null) {
            itemAnimator.c_4 = 0L;
            itemAnimator.f = 0L;
            itemAnimator.e_4 = 0L;
            itemAnimator.d = 0L;
        }
        recyclerView.setLayoutManager(new LinearLayoutManager(1, false));
        // The adapter gets the dialog and the check box so that a picked item can close the dialog
        // and report the box's state.
        recyclerView.setAdapter(new PickerAdapter(pickerDialog, items, selectedIndex, onPickedListener, opsaCheckBox));
        // onLoad runs last, after the adapter is attached, and only when one was given.
        if (onLoad != null) {
            onLoad.a();
        }
    }
}
