/*
 * Click handler that flips the terms agree checkbox, so the view it is attached to can toggle
 * agreement.
 */
package app.listeners;

import android.view.View;
import android.widget.CheckBox;

import kotlin.jvm.internal.Intrinsics;

import org.garvedor.dorronia.R;
import org.garvedor.dorronia.activities.TermsActivity;

public final class ToggleAgreeListener implements View.OnClickListener {
    public final TermsActivity activity;


    @Override
    public final void onClick(View view) {
        TermsActivity activity = this.activity;

        Intrinsics.checkNotNullParameter(activity, "this$0");
        CheckBox checkbox = (CheckBox) activity.findViewById(R.id.agree_checkbox);
        CheckBox checkbox2 = (CheckBox) activity.findViewById(R.id.agree_checkbox);
        // Both lookups return the same box. setChecked fires any checked-change listener attached
        // to it, just as a direct tap does.
        checkbox.setChecked(!checkbox2.isChecked());
    }

    public ToggleAgreeListener(TermsActivity acti) {
        activity = acti;
    }
}
