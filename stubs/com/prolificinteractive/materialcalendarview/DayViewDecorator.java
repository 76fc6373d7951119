/*
 * Stand-in for the Material CalendarView library (com.prolificinteractive.materialcalendarview),
 * served only for the old support library: only the members the app implements.
 */
package com.prolificinteractive.materialcalendarview;

/**
 * Changes how some days look: {@link #decorate} is applied to every day for which
 * {@link #shouldDecorate} holds, whenever the calendar's decorators are invalidated.
 */
public interface DayViewDecorator {
    boolean shouldDecorate(CalendarDay day);

    void decorate(DayViewFacade view);
}
