/*
 * Stand-in for the Material CalendarView library (com.prolificinteractive.materialcalendarview),
 * served only for the old support library: only the members the app calls.
 */
package com.prolificinteractive.materialcalendarview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.text.DateFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * A month grid: a title row (previous month, month and year, next month), a row of weekday names
 * and six weeks of day cells. A tap on a day of the shown month selects it and tells the listener.
 */
public class MaterialCalendarView extends ViewGroup {

    /** The settings of the calendar as last committed. */
    public class State {
        final int firstDayOfWeek;

        State(int firstDayOfWeek) {
            this.firstDayOfWeek = firstDayOfWeek;
        }

        /** A builder starting from these settings; its commit applies them to the calendar. */
        public StateBuilder edit() {
            return new StateBuilder(firstDayOfWeek);
        }
    }

    public class StateBuilder {
        private int firstDayOfWeek;

        StateBuilder(int firstDayOfWeek) {
            this.firstDayOfWeek = firstDayOfWeek;
        }

        /** A {@link Calendar} day constant, e.g. {@link Calendar#MONDAY} (2). */
        public StateBuilder setFirstDayOfWeek(int day) {
            firstDayOfWeek = day;
            return this;
        }

        public void commit() {
            state = new State(firstDayOfWeek);
            updateWeekdays();
            updateDays();
        }
    }

    private static final int COLUMNS = 7;
    private static final int WEEKS = 6;
    /** Title row, weekday row, six weeks. */
    private static final int ROWS = WEEKS + 2;

    private State state = new State(Calendar.getInstance().getFirstDayOfWeek());
    /** First day of the shown month. */
    private CalendarDay currentMonth = firstOfMonth(CalendarDay.today());
    private CalendarDay selectedDate;
    private OnDateSelectedListener onDateSelectedListener;
    private final List<DayViewDecorator> decorators = new ArrayList<>();
    private final DayViewFacade facade = new DayViewFacade();
    private int selectionColor;

    private final TextView previousButton;
    private final TextView titleView;
    private final TextView nextButton;
    private final TextView[] weekdayViews = new TextView[COLUMNS];
    private final DayView[] dayViews = new DayView[COLUMNS * WEEKS];

    public MaterialCalendarView(Context context) {
        this(context, null);
    }

    public MaterialCalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedValue accent = new TypedValue();
        selectionColor = context.getTheme().resolveAttribute(android.R.attr.colorAccent, accent, true)
                ? accent.data : Color.GRAY;

        previousButton = newLabel(context, "\u2039");
        // Months change only through these two arrow labels, with no swiping and no page
        // animation, unlike the library, which shows its months in a pager that can also be
        // swiped.
        previousButton.setOnClickListener(v -> showMonth(-1));
        titleView = newLabel(context, "");
        titleView.setTypeface(Typeface.DEFAULT_BOLD);
        nextButton = newLabel(context, "\u203a");
        nextButton.setOnClickListener(v -> showMonth(1));
        addView(previousButton);
        addView(titleView);
        addView(nextButton);
        for (int i = 0; i < COLUMNS; i++) {
            weekdayViews[i] = newLabel(context, "");
            weekdayViews[i].setAlpha(0.6f);
            addView(weekdayViews[i]);
        }
        for (int i = 0; i < dayViews.length; i++) {
            dayViews[i] = new DayView(context);
            addView(dayViews[i]);
        }
        updateWeekdays();
        updateDays();
    }

    private static TextView newLabel(Context context, String text) {
        TextView label = new TextView(context);
        label.setGravity(Gravity.CENTER);
        label.setText(text);
        return label;
    }

    private static CalendarDay firstOfMonth(CalendarDay day) {
        Calendar calendar = day.toCalendar();
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        return CalendarDay.from(calendar);
    }

    public State state() {
        return state;
    }

    /** Colour of the circle behind the selected day where no decorator sets a selection drawable. */
    public void setSelectionColor(int color) {
        selectionColor = color;
        updateDays();
    }

    public int getSelectionColor() {
        return selectionColor;
    }

    public void addDecorator(DayViewDecorator decorator) {
        decorators.add(decorator);
        invalidateDecorators();
    }

    public void removeDecorators() {
        decorators.clear();
        invalidateDecorators();
    }

    /** Applies the decorators again, e.g. after their own state changed. */
    public void invalidateDecorators() {
        updateDays();
    }

    public void setOnDateChangedListener(OnDateSelectedListener listener) {
        onDateSelectedListener = listener;
    }

    /** Shows the month holding the given day. */
    public void setCurrentDate(CalendarDay day) {
        currentMonth = firstOfMonth(day);
        updateDays();
    }

    /** The first day of the shown month. */
    public CalendarDay getCurrentDate() {
        return currentMonth;
    }

    /** Selects the given day (null: none) without telling the listener. */
    public void setSelectedDate(CalendarDay day) {
        selectedDate = day;
        updateDays();
    }

    /** The selected day, or null while none is selected. */
    public CalendarDay getSelectedDate() {
        return selectedDate;
    }

    private void showMonth(int monthDelta) {
        Calendar calendar = currentMonth.toCalendar();
        calendar.add(Calendar.MONTH, monthDelta);
        currentMonth = CalendarDay.from(calendar);
        updateDays();
    }

    private void onDayClicked(CalendarDay day) {
        selectedDate = day;
        updateDays();
        if (onDateSelectedListener != null) {
            onDateSelectedListener.onDateSelected(this, day, true);
        }
    }

    private void updateWeekdays() {
        String[] names = DateFormatSymbols.getInstance().getShortWeekdays();
        for (int i = 0; i < COLUMNS; i++) {
            weekdayViews[i].setText(names[dayOfWeekAt(i)]);
        }
    }

    /** The {@link Calendar} day-of-week constant shown in the given column. */
    private int dayOfWeekAt(int column) {
        return (state.firstDayOfWeek - 1 + column) % COLUMNS + 1;
    }

    private void updateDays() {
        Calendar calendar = currentMonth.toCalendar();
        titleView.setText(new SimpleDateFormat("LLLL yyyy", Locale.getDefault()).format(calendar.getTime()));
        // Step back to the first column's weekday, so the month starts in its own column.
        int leading = (calendar.get(Calendar.DAY_OF_WEEK) - state.firstDayOfWeek + COLUMNS) % COLUMNS;
        calendar.add(Calendar.DAY_OF_MONTH, -leading);
        for (DayView dayView : dayViews) {
            CalendarDay day = CalendarDay.from(calendar);
            boolean inMonth = day.getMonth() == currentMonth.getMonth() && day.getYear() == currentMonth.getYear();
            dayView.bind(inMonth ? day : null);
            calendar.add(Calendar.DAY_OF_MONTH, 1);
        }
    }

    private static Drawable copy(Drawable drawable) {
        if (drawable == null || drawable.getConstantState() == null) {
            return drawable;
        }
        return drawable.getConstantState().newDrawable().mutate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            width = Math.round(COLUMNS * 48 * getResources().getDisplayMetrics().density);
        }
        int tileWidth = (width - getPaddingLeft() - getPaddingRight()) / COLUMNS;
        int tileHeight = tileWidth;
        int height = tileHeight * ROWS + getPaddingTop() + getPaddingBottom();
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        if (heightMode == MeasureSpec.EXACTLY || (heightMode == MeasureSpec.AT_MOST && height > heightSize)) {
            height = heightSize;
            tileHeight = (height - getPaddingTop() - getPaddingBottom()) / ROWS;
        }
        setMeasuredDimension(width, height);

        int tileWidthSpec = MeasureSpec.makeMeasureSpec(tileWidth, MeasureSpec.EXACTLY);
        int tileHeightSpec = MeasureSpec.makeMeasureSpec(tileHeight, MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int childWidthSpec = child == titleView
                    ? MeasureSpec.makeMeasureSpec(tileWidth * (COLUMNS - 2), MeasureSpec.EXACTLY) : tileWidthSpec;
            child.measure(childWidthSpec, tileHeightSpec);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft();
        int top = getPaddingTop();
        int tileWidth = previousButton.getMeasuredWidth();
        int tileHeight = previousButton.getMeasuredHeight();
        previousButton.layout(left, top, left + tileWidth, top + tileHeight);
        titleView.layout(left + tileWidth, top, left + tileWidth * (COLUMNS - 1), top + tileHeight);
        nextButton.layout(left + tileWidth * (COLUMNS - 1), top, left + tileWidth * COLUMNS, top + tileHeight);
        for (int i = 0; i < COLUMNS; i++) {
            int x = left + i * tileWidth;
            weekdayViews[i].layout(x, top + tileHeight, x + tileWidth, top + 2 * tileHeight);
        }
        for (int i = 0; i < dayViews.length; i++) {
            int x = left + (i % COLUMNS) * tileWidth;
            int y = top + (i / COLUMNS + 2) * tileHeight;
            dayViews[i].layout(x, y, x + tileWidth, y + tileHeight);
        }
    }

    /** One day cell; empty and not clickable for days outside the shown month. */
    private class DayView extends TextView {
        private CalendarDay day;
        private final int defaultTextColor;

        DayView(Context context) {
            super(context);
            setGravity(Gravity.CENTER);
            defaultTextColor = getCurrentTextColor();
            setOnClickListener(v -> {
                if (day != null) {
                    onDayClicked(day);
                }
            });
        }

        void bind(CalendarDay day) {
            this.day = day;
            if (day == null) {
                setText("");
                setBackground(null);
                setClickable(false);
                return;
            }
            setClickable(true);
            facade.reset();
            for (DayViewDecorator decorator : decorators) {
                if (decorator.shouldDecorate(day)) {
                    decorator.decorate(facade);
                }
            }
            SpannableString text = new SpannableString(String.valueOf(day.getDay()));
            boolean selected = day.equals(selectedDate);
            setSelected(selected);
            if (selected) {
                Drawable selection = copy(facade.selectionDrawable);
                if (selection == null) {
                    GradientDrawable circle = new GradientDrawable();
                    circle.setShape(GradientDrawable.OVAL);
                    circle.setColor(selectionColor);
                    selection = circle;
                }
                setBackground(selection);
                setTextColor(Color.WHITE);
            } else {
                setBackground(copy(facade.backgroundDrawable));
                setTextColor(defaultTextColor);
                for (Object span : facade.spans) {
                    text.setSpan(span, 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
            setText(text);
        }
    }
}
