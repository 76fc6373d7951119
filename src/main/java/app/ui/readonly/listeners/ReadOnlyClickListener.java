package app.ui.readonly.listeners;

import android.view.View;

import org.garvedor.opsa.ui.core.common.OpsaCheckBox;
import org.garvedor.opsa.ui.core.components.readonly.ReadOnlyView;

/**
 * On click listener for read-only item view.
 */
public final class ReadOnlyClickListener implements View.OnClickListener {
    /**
     * Read-only view whose check box is toggled.
     */
    public final ReadOnlyView readOnlyView;

    /**
     * Constructor.
     *
     * @param view view
     */
    public ReadOnlyClickListener(final ReadOnlyView view) {
        this.readOnlyView = view;
    }

    @Override
    public final void onClick(final View view) {
        // The clicked view is ignored. Each click flips the check box state of the bound read-only
        // view.
        final OpsaCheckBox checkbox = this.readOnlyView.binding.checkBox;
        checkbox.setChecked(!checkbox.getChecked());
    }
}
