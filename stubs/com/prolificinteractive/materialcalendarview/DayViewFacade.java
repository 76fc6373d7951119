/*
 * Stand-in for the Material CalendarView library (com.prolificinteractive.materialcalendarview),
 * served only for the old support library: only the members the app calls.
 */
package com.prolificinteractive.materialcalendarview;

import android.graphics.drawable.Drawable;

import java.util.ArrayList;
import java.util.List;

/**
 * What decorators may change on a day cell: later decorators replace the drawables set by earlier
 * ones, spans add up.
 */
public class DayViewFacade {
    Drawable backgroundDrawable;
    Drawable selectionDrawable;
    final List<Object> spans = new ArrayList<>();

    DayViewFacade() {
    }

    /** Drawn behind the day while it is not selected. */
    public void setBackgroundDrawable(Drawable drawable) {
        backgroundDrawable = drawable;
    }

    /** Drawn behind the day while it is selected, in place of the selection colour. */
    public void setSelectionDrawable(Drawable drawable) {
        selectionDrawable = drawable;
    }

    /** A text span (e.g. a colour) set over the day's number. */
    public void addSpan(Object span) {
        spans.add(span);
    }

    void reset() {
        backgroundDrawable = null;
        selectionDrawable = null;
        spans.clear();
    }
}
