/*
 * Click handler that steps the DateTimeDialog's hour down by one and refreshes its time fields.
 */
package app.dialog;

import android.view.View;

import kotlin.jvm.internal.Intrinsics;

public final class HourDecrementListener implements View.OnClickListener {
    public final DateTimeDialog owner;

    public HourDecrementListener(DateTimeDialog owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        DateTimeDialog owner = this.owner;
        Intrinsics.checkNotNullParameter(owner, "this$0");
        int hour = owner.hours - 1;
        // Wraps around the 0–23 range, so hour 0 becomes 23 instead of -1.
        if (hour < 0) {
            hour = 23;
        } else if (hour > 23) {
            hour = 0;
        }

        owner.hours = hour;
        owner.updateTimeFields();
    }
}
