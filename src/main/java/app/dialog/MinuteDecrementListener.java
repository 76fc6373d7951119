/*
 * Click handler that moves the DateTimeDialog's minutes back one quarter-hour step and refreshes
 * its time fields.
 */
package app.dialog;

import android.view.View;

import kotlin.jvm.internal.Intrinsics;

public final class MinuteDecrementListener implements View.OnClickListener {
    public final DateTimeDialog owner;

    public MinuteDecrementListener(DateTimeDialog owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        DateTimeDialog owner = this.owner;
        Intrinsics.checkNotNullParameter(owner, "this$0");
        int minute = owner.minutes;
        int i = 1;
        // Integer division truncates toward zero and snaps the result to a multiple of 15: 20
        // gives 0, 30 gives 15, and 0 gives -15, which the check below wraps to 45.
        int minute2 = ((minute - i * 15) / 15) * i * 15;
        if (minute2 < 0) {
            minute2 = 45;
        } else if (minute2 > 45) {
            minute2 = 0;
        }
        owner.minutes = minute2;
        owner.updateTimeFields();
    }
}
