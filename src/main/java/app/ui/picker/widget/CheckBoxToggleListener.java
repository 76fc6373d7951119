/*
 * Flips a checkbox each time the view it listens to is clicked, by reading the current state and
 * setting its opposite.
 */
package app.ui.picker.widget;

import android.view.View;

import kotlin.jvm.internal.Intrinsics;
import org.garvedor.opsa.ui.core.common.OpsaCheckBox;

public final class CheckBoxToggleListener implements View.OnClickListener {
    public final OpsaCheckBox checkBox;

    public CheckBoxToggleListener(OpsaCheckBox opsaCheckBox) {
        this.checkBox = opsaCheckBox;
    }

    @Override
    public final void onClick(View view) {
        OpsaCheckBox opsaCheckBox = this.checkBox;
        Intrinsics.checkNotNullParameter(opsaCheckBox, "this$0");
        // The clicked view is ignored and the captured checkbox is toggled, so this listener can
        // sit on a label or row.
        opsaCheckBox.setChecked(!opsaCheckBox.getChecked());
    }
}
