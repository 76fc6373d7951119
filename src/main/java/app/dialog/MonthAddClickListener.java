/*
 * Click handler that moves the DateTimeDialog's selected date forward by 30 days and redraws the
 * calendar.
 */
package app.dialog;

import android.view.View;

import kotlin.jvm.internal.Intrinsics;

import org.joda.time.DateTime;

public final class MonthAddClickListener implements View.OnClickListener {
    public final DateTimeDialog owner;

    public MonthAddClickListener(DateTimeDialog owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        DateTimeDialog owner = this.owner;
        Intrinsics.checkNotNullParameter(owner, "this$0");
        DateTime it = owner.selectedDate;
        // selectedDate must have been set before this click; otherwise Kotlin's
        // uninitialized-property exception is thrown.
        if (it == null) {
            Intrinsics.throwUninitializedPropertyAccessException("selectedDate");
            throw null;
        }
        // This is a fixed 30-day step, not a calendar month, so the day of the month shifts
        // whenever the month has other than 30 days.
        DateTime it2 = it.plusDays(30);
        Intrinsics.checkNotNullExpressionValue(it2, "selectedDate.plusDays(MONTH_DAYS_COUNT)");
        owner.selectedDate = it2;
        owner.updateCalendar(true);
    }
}
