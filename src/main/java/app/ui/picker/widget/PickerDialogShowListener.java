/*
 * Finishes setting up a picker dialog when it is shown. It fills or hides the description, sets up
 * or hides the optional checkbox, and attaches a vertical list whose adapter gets the dialog,
 * items, preselected index, pick callback and checkbox. The views are found by id on the shown
 * dialog, and a missing one fails its not-null check. The optional onLoad callback runs last,
 * after the adapter is set.
 */
package app.ui.picker.widget;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.attrs.OpsaHelpers;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

import java.util.List;

import org.garvedor.dorronia.R;
import org.garvedor.opsa.ui.core.common.OpsaCheckBox;
import org.garvedor.opsa.ui.core.common.PickerAdapter;

public final class PickerDialogShowListener implements DialogInterface.OnShowListener {
    /**
     * Optional text above the list. Null hides the description view.
     */
    public final String $description;
    public final kotlin.jvm.functions.Function0 $onLoad;
    public final Context context;
    public final boolean defaultChecked;
    public final androidx.appcompat.app.AlertDialog dialog;
    /**
     * Checkbox label. When null the checkbox is hidden and defaultChecked is unused.
     */
    public final String hintKey;
    public final List items;
    /**
     * Given to the adapter as its pick callback.
     */
    public final Function2 onPickedListener;
    /**
     * Row to preselect, passed to the adapter unchanged.
     */
    public final int selectedIndex;

    public PickerDialogShowListener(androidx.appcompat.app.AlertDialog pickerDialog, String description, String hintKey, boolean defaultChecked, kotlin.jvm.functions.Function0 onLoad, Context context, List items, int selectedIndex, Function2 onPickedListener) {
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
        androidx.appcompat.app.AlertDialog pickerDialog = this.dialog;
        String description = this.$description;
        String hintKey = this.hintKey;
        boolean defaultChecked = this.defaultChecked;
        kotlin.jvm.functions.Function0 onLoad = this.$onLoad;
        Context context = this.context;
        List items = this.items;
        int selectedIndex = this.selectedIndex;
        Function2 onPickedListener = this.onPickedListener;
        Intrinsics.checkNotNullParameter(pickerDialog, "$dialog");
        Intrinsics.checkNotNullParameter(context, "$context");
        Intrinsics.checkNotNullParameter(items, "$items");
        Intrinsics.checkNotNullParameter(onPickedListener, "$onPickedListener");
        View descriptionView = pickerDialog.findViewById(R.id.descriptionText);
        // Each lookup is checked for null, so a layout without the id fails here rather than at
        // the cast.
        Intrinsics.checkNotNull(descriptionView);
        Intrinsics.checkNotNullExpressionValue(descriptionView, "dialog.findViewById<AppC\u2026>(R.id.descriptionText)!!");
        AppCompatTextView appCompatTextView = (AppCompatTextView) descriptionView;
        // The visibility follows whether a description exists. The text is only set when one does,
        // so null never reaches setText.
        OpsaHelpers.setShown((View) appCompatTextView, description != null, true);
        if (description != null) {
            appCompatTextView.setText(description);
        }
        View recyclerViewView = pickerDialog.findViewById(R.id.recyclerView);
        Intrinsics.checkNotNull(recyclerViewView);
        Intrinsics.checkNotNullExpressionValue(recyclerViewView, "dialog.findViewById<Recy\u2026iew>(R.id.recyclerView)!!");
        RecyclerView recyclerView = (RecyclerView) recyclerViewView;
        View checkboxView = pickerDialog.findViewById(R.id.checkbox);
        Intrinsics.checkNotNull(checkboxView);
        Intrinsics.checkNotNullExpressionValue(checkboxView, "dialog.findViewById<OpsaCheckBox>(R.id.checkbox)!!");
        OpsaCheckBox opsaCheckBox = (OpsaCheckBox) checkboxView;
        // A hidden checkbox also changes what picks report: PickerItemClickListener checks isShown
        // and sends false for a hidden checkbox.
        if (hintKey == null) {
            OpsaHelpers.setGoneOrInvisible((View) opsaCheckBox, true);
        } else {
            opsaCheckBox.setText(hintKey);
            opsaCheckBox.setChecked(defaultChecked);
        }
        // Turn off all item animation durations
        RecyclerView.ItemAnimator itemAnimator = recyclerView.getItemAnimator();
        // Zero durations make adapter changes appear at once. A list with no animator skips this
        // step.
        if (itemAnimator != null) {
            itemAnimator.setAddDuration(0L);
            itemAnimator.setChangeDuration(0L);
            itemAnimator.setMoveDuration(0L);
            itemAnimator.setRemoveDuration(0L);
        }
        // Orientation 1 is vertical, and false means the layout is not reversed.
        recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext(), 1, false));
        recyclerView.setAdapter(new PickerAdapter(pickerDialog, items, selectedIndex, onPickedListener, opsaCheckBox));
        // onLoad runs only after the adapter is set, so the list already has its items.
        if (onLoad != null) {
            onLoad.invoke();
        }
    }
}
