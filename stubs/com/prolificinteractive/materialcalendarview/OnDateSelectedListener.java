/*
 * Stand-in for the Material CalendarView library (com.prolificinteractive.materialcalendarview),
 * served only for the old support library: only the members the app uses.
 */
package com.prolificinteractive.materialcalendarview;

/**
 * Told when a tap on a day cell selects that day.
 */
public interface OnDateSelectedListener {
    void onDateSelected(MaterialCalendarView widget, CalendarDay date, boolean selected);
}
