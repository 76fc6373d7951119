/*
 * Click handler that resets the DateTimeDialog's selected date to the current moment in the
 * default zone and redraws the calendar.
 */
package app.dialog;

import android.view.View;

import kotlin.jvm.internal.Intrinsics;

import org.joda.time.DateTime;

public final class NowClickListener implements View.OnClickListener {
    public final DateTimeDialog owner;

    public NowClickListener(DateTimeDialog owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        DateTimeDialog owner = this.owner;
        Intrinsics.checkNotNullParameter(owner, "this$0");
        // The current time carries hours and minutes, but confirming later replaces them with the
        // dialog's own hour and minute fields.
        DateTime it = new DateTime();
        Intrinsics.checkNotNullExpressionValue(it, "now()");
        owner.selectedDate = it;
        owner.updateCalendar(true);
    }
}
