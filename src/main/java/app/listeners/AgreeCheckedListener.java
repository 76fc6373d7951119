/*
 * Keeps the terms screen's continue button enabled only while the watched compound button is
 * checked. The button is looked up in TermsActivity on every change.
 */
package app.listeners;

import android.widget.Button;
import android.widget.CompoundButton;

import kotlin.jvm.internal.Intrinsics;

import org.garvedor.dorronia.R;
import org.garvedor.dorronia.activities.TermsActivity;

public final class AgreeCheckedListener implements CompoundButton.OnCheckedChangeListener {
    public final TermsActivity activity;

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        TermsActivity activity = this.activity;

        Intrinsics.checkNotNullParameter(activity, "this$0");

        // Checking enables the button and unchecking disables it, so the user can continue only
        // after agreeing.
        Button continueButton = (Button) activity.findViewById(R.id.continueButton);
        continueButton.setEnabled(isChecked);
    }

    public AgreeCheckedListener(TermsActivity activity) {
        this.activity = activity;
    }
}
