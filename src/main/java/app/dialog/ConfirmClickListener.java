/*
 * Confirm-button handler for DateTimeDialog: it closes the dialog, merges the chosen day with the
 * dialog's hour and minute fields, stores that back as selectedDate and passes its epoch
 * milliseconds to the optional date-time listener.
 */
package app.dialog;

import android.view.View;

import com.prolificinteractive.materialcalendarview.MaterialCalendarView;

import kotlin.jvm.internal.Intrinsics;

import org.joda.time.DateTime;
import org.garvedor.dorronia.R;

public final class ConfirmClickListener implements View.OnClickListener {

    public final DateTimeDialog owner;

    public ConfirmClickListener(DateTimeDialog owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View it) {
        DateTimeDialog owner = this.owner;
        Intrinsics.checkNotNullParameter(owner, "this$0");
        owner.dismiss();

        // Stays 0 when the calendar has no selected day, so the listener then receives 0 instead
        // of a time.
        long result = 0L;
        if (((MaterialCalendarView) owner.findViewById(R.id.calendarView)).getSelectedDate() != null) {
            DateTime it2 = owner.selectedDate;
            if (it2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("selectedDate");
                throw null;
            }
            // Seconds and milliseconds are zeroed, so the selected day with hours 14 and minutes
            // 30 becomes 14:30:00.000 in the DateTime's own zone.
            DateTime it3 = it2.withHourOfDay(owner.hours).withMinuteOfHour(owner.minutes).withSecondOfMinute(0).withMillisOfSecond(0);
            Intrinsics.checkNotNullExpressionValue(it3, "selectedDate.withHourOfD\u2026   .withMillisOfSecond(0)");
            owner.selectedDate = it3;

            result = it3.getMillis();
        }
        DateTimeDialog.OnDateTimeSetListener listener = owner.onDateTimeSetListener;
        if (listener != null) {
            Intrinsics.checkNotNull(listener);
            listener.onDateTimeSet(owner, result);
        }
    }
}
