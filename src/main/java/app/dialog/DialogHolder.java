package app.dialog;

/**
 * Stores the dialog it is built with; a tap on a day makes that day the dialog's selected date.
 */
public final class DialogHolder implements com.prolificinteractive.materialcalendarview.OnDateSelectedListener {
    public final DateTimeDialog dialog;

    public DialogHolder(DateTimeDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onDateSelected(com.prolificinteractive.materialcalendarview.MaterialCalendarView widget,
                               com.prolificinteractive.materialcalendarview.CalendarDay date, boolean selected) {
        dialog.selectedDate = new org.joda.time.DateTime(date.getDate());
        dialog.updateCalendar(false);
    }
}
