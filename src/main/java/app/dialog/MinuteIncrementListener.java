/*
 * Click handler that moves the DateTimeDialog's minutes forward one quarter-hour step and
 * refreshes its time fields.
 */
package app.dialog;

import android.view.View;

import kotlin.jvm.internal.Intrinsics;

public final class MinuteIncrementListener implements View.OnClickListener {
    public final DateTimeDialog owner;

    public MinuteIncrementListener(DateTimeDialog owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        DateTimeDialog owner = this.owner;
        Intrinsics.checkNotNullParameter(owner, "this$0");
        int minute = owner.minutes;
        int i = 1;
        // Truncating division snaps the result up to the next multiple of 15: 20 gives 30, 30
        // gives 45, and 45 gives 60, which the check below wraps to 0.
        int minute2 = ((minute + i * 15) / 15) * i * 15;
        if (minute2 < 0) {
            minute2 = 45;
        } else if (minute2 > 45) {
            minute2 = 0;
        }
        owner.minutes = minute2;
        owner.updateTimeFields();
    }
}
