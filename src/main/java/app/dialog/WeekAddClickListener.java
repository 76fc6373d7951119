/*
 * Click handler that moves the DateTimeDialog's selected date forward by seven days and redraws
 * the calendar.
 */
package app.dialog;

import android.view.View;

import kotlin.jvm.internal.Intrinsics;

import org.joda.time.DateTime;

public final class WeekAddClickListener implements View.OnClickListener {
    public final DateTimeDialog owner;

    public WeekAddClickListener(DateTimeDialog owner) {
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
        DateTime it2 = it.plusDays(7);
        Intrinsics.checkNotNullExpressionValue(it2, "selectedDate.plusDays(WEEK_DAYS_COUNT)");
        owner.selectedDate = it2;
        // Passes true to updateCalendar, as the month and now handlers do, whereas a direct tap on
        // a day passes false.
        owner.updateCalendar(true);
    }
}
