/*
 * A dialog for choosing a day on a MaterialCalendarView and a time in two two-digit text fields.
 * The constructor reads drawables and a colour from the theme, inflates the layout, adds three day
 * decorators, wires the listeners and sets the window width. `setSelectedMillis` fills
 * `selectedDate`, `hours` and `minutes`, then `updateTimeFields` writes them into the views and
 * refreshes the calendar. It must run before `updateCalendar` or `updateTimeFields`, because
 * `selectedDate` is `lateinit`. The text watchers keep `hours` and `minutes` in step with typing
 * and share the `inputText` scratch field, and `dismiss` detaches the watchers, listeners and
 * decorators before closing.
 */
package app.dialog

import android.app.Dialog
import android.content.Context
import android.content.res.Configuration
import android.graphics.drawable.Drawable
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.text.style.ForegroundColorSpan
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.Window
import com.prolificinteractive.materialcalendarview.CalendarDay
import com.prolificinteractive.materialcalendarview.DayViewDecorator
import com.prolificinteractive.materialcalendarview.DayViewFacade
import java.util.Calendar
import kotlinx.android.synthetic.main.dialog_date_time.*
import org.joda.time.DateTime
import org.garvedor.dorronia.App
import org.garvedor.dorronia.R

class DateTimeDialog(context: Context) : Dialog(context)
{
    /**
     * A `fun interface`, so Kotlin callers can pass a lambda; it receives the dialog and the
     * chosen value as a `Long`.
     */
    fun interface OnDateTimeSetListener
    {
        fun onDateTimeSet(dialog: DateTimeDialog, value: Long)
    }

    fun interface OnCancelListener
    {
        fun onCancel(dialog: DateTimeDialog)
    }

    companion object
    {
        // Returns the epoch millis of midnight today in Joda's default time zone, for example
        // 00:00:00.000 of the current day.
        @JvmStatic
        fun startOfToday() = DateTime().withHourOfDay(0).withMinuteOfHour(0).withSecondOfMinute(0).withMillisOfSecond(0).millis
    }

    lateinit var selectedDateDecorator: SelectedDateDecorator
    lateinit var holidaysDecorator: HolidaysDecorator
    lateinit var todayDecorator: TodayDecorator
    /**
     * Assigned only in `setSelectedMillis`; reading it earlier throws
     * `UninitializedPropertyAccessException`.
     */
    lateinit var selectedDate: DateTime
    /**
     * The last value given to `setSelectedMillis`; a value of zero or less means no date was
     * supplied, and `updateTimeFields` then does not select a day on the calendar.
     */
    var millis: Long = 0
    @JvmField var hours: Int = 0
    @JvmField var minutes: Int = 0
    @JvmField var onDateTimeSetListener: OnDateTimeSetListener? = null
    @JvmField var onCancelListener: OnCancelListener? = null

    /**
     * Resource ids read from theme attributes in `init`; the decorators turn them into drawables
     * and a colour.
     */
    val todayDrawableRes: Int
    val selectedTodayDrawableRes: Int
    val selectedDayDrawableRes: Int
    val selectedColorRes: Int
    /**
     * Both watchers write the current field text here, so its value belongs to whichever watcher
     * ran last.
     */
    var inputText: String = ""

    // Accepts hours 00-23 and moves focus to the minutes field once two digits are entered
    val hoursWatcher = object : TextWatcher
    {
        override fun afterTextChanged(s: Editable?)
        {
            inputText = hoursView.text.toString()

            // An empty field counts as 0 and skips every range check, so the user can clear the
            // field without it being rewritten.
            if (TextUtils.isEmpty(inputText))
            {
                hours = 0
                return
            }

            // Text that is not a number falls back to 0 through `toIntOrNull`.
            hours = if (!TextUtils.isEmpty(inputText)) inputText.toIntOrNull() ?: 0 else 0

            if (hours < 0)
            {
                hoursView.setText("")
            }

            // `setText` inside `afterTextChanged` runs this watcher again, so clearing the text
            // re-enters through the empty branch. A first digit of 0–2 is kept, for example "2",
            // while 3–9 is cleared because no valid hour begins with it.
            if (inputText.length == 1)
            {
                if (hours in 0..2)
                {
                    hoursView.setSelection(inputText.length)
                }
                else
                {
                    hoursView.setText("")
                }
            }
            else if (inputText.length == 2)
            {
                // A two-digit value such as "24" is cut back to "2", which re-enters the watcher
                // as a valid one-digit value. A value in range such as "14" moves focus to the
                // minutes field.
                if (hours in 0..23)
                {
                    hoursView.clearFocus()
                    minutesView.clearFocus()
                    minutesView.requestFocus()
                }
                else
                {
                    hoursView.setText(inputText.substring(0, 1))
                }
            }
        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int)
        {

        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int)
        {

        }
    }

    // Accepts minutes 00-59 and moves focus to the hours field once two digits are entered
    val minutesWatcher = object : TextWatcher
    {
        override fun afterTextChanged(s: Editable?)
        {
            inputText = minutesView.text.toString()

            if (TextUtils.isEmpty(inputText))
            {
                minutes = 0
                return
            }

            minutes = if (!TextUtils.isEmpty(inputText)) inputText.toIntOrNull() ?: 0 else 0

            if (minutes < 0)
            {
                minutesView.setText("")
            }

            // A first digit of 0–5 is kept and anything higher is cleared, so typing "7" empties
            // the field.
            if (inputText.length == 1)
            {
                if (minutes in 0..5)
                {
                    minutesView.setSelection(inputText.length)
                }
                else
                {
                    minutesView.setText("")
                }
            }
            else if (inputText.length == 2)
            {
                if (minutes in 0..59)
                {
                    minutesView.clearFocus()
                    hoursView.clearFocus()
                    hoursView.requestFocus()
                }
                else
                {
                    // An out-of-range two-digit value is cut back to its first digit, which the
                    // watcher then checks again.
                    minutesView.setText(inputText.substring(0, 1))
                }
            }
        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int)
        {

        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int)
        {

        }
    }

    /**
     * Pads single-digit values: 7 becomes "07" and 12 stays "12".
     */
    fun padTwoDigits(value: Int): String
    {
        return if (value.toString().length == 1) "0$value" else value.toString()
    }

    init
    {
        val todayValue = TypedValue()
        // Passing `resolveRefs = true` makes `resourceId` hold the final resource, not an
        // intermediate attribute reference.
        context.theme.resolveAttribute(R.attr.dialogDateTimeTodayDrawable, todayValue, true)
        todayDrawableRes = todayValue.resourceId

        val selectedTodayValue = TypedValue()
        context.theme.resolveAttribute(R.attr.dialogDateTimeSelectedTodayDrawable, selectedTodayValue, true)
        selectedTodayDrawableRes = selectedTodayValue.resourceId

        val selectedDayValue = TypedValue()
        context.theme.resolveAttribute(R.attr.dialogDateTimeSelectedDayDrawable, selectedDayValue, true)
        selectedDayDrawableRes = selectedDayValue.resourceId

        val selectedColorValue = TypedValue()
        context.theme.resolveAttribute(R.attr.dialogDateTimeSelectedColor, selectedColorValue, true)
        selectedColorRes = selectedColorValue.resourceId

        // Android needs window features to be requested before `setContentView`, and the synthetic
        // view properties used below only work after it.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        val layout = LayoutInflater.from(context).inflate(R.layout.dialog_date_time, null)
        setContentView(layout)

        calendarView.selectionColor = App.getColorById(android.R.color.black)

        selectedDateDecorator = SelectedDateDecorator(selectedDayDrawableRes)
        calendarView.addDecorator(selectedDateDecorator)

        holidaysDecorator = HolidaysDecorator(App.getColorById(selectedColorRes))
        calendarView.addDecorator(holidaysDecorator)

        todayDecorator = TodayDecorator()
        calendarView.addDecorator(todayDecorator)

        // Edit a copy of the calendar's state and commit it back
        val calendarResult = calendarView.state()
        calendarResult.edit().apply {
            setFirstDayOfWeek(2)
            commit()
        }
        calendarView.setOnDateChangedListener(DialogHolder(this))

        // The watchers are attached only after the views exist, and `dismiss` removes them again.
        hoursView.addTextChangedListener(hoursWatcher)
        minutesView.addTextChangedListener(minutesWatcher)

        positiveButton.setOnClickListener(ConfirmClickListener(this))
        negativeButton.setOnClickListener(DismissClickListener(this))
        neutralButton.setOnClickListener(CancelClickListener(this))

        hours_plus.setOnClickListener(HourIncrementListener(this))
        hours_minus.setOnClickListener(HourDecrementListener(this))
        minutes_plus.setOnClickListener(MinuteIncrementListener(this))
        minutes_minus.setOnClickListener(MinuteDecrementListener(this))

        selectTodayButton.setOnClickListener(NowClickListener(this))
        addWeekCountDaysButton.setOnClickListener(WeekAddClickListener(this))
        addMonthCountDaysButton.setOnClickListener(MonthAddClickListener(this))

        val screenWidth: Int
        // In landscape the width allows for two calendar widths, otherwise one, plus padding on
        // both sides. For example, a calendar size of 300 px and padding of 16 px give 632 px in
        // landscape and 332 px in portrait.
        if (context.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE)
        {
            screenWidth = App.getDimensionOffset(R.dimen.date_time_dialog_calendar_size) * 2
            window!!.setLayout(screenWidth + (App.getDimensionOffset(R.dimen.padding_normal) * 2), ViewGroup.LayoutParams.WRAP_CONTENT)
        }
        else
        {
            screenWidth = App.getDimensionOffset(R.dimen.date_time_dialog_calendar_size)
            window!!.setLayout(screenWidth + (App.getDimensionOffset(R.dimen.padding_normal) * 2), ViewGroup.LayoutParams.WRAP_CONTENT)
        }
    }

    /**
     * Takes midnight of the current day, not `selectedDate`, and applies `hours` and `minutes`.
     * For example, hours 9 and minutes 5 give today at 09:05:00.000.
     */
    fun getSelectedDateTime(): DateTime
    {
        val resultDateTime = DateTime(DateTime().withHourOfDay(0).withMinuteOfHour(0).withSecondOfMinute(0).withMillisOfSecond(0).millis)
        return resultDateTime.withHourOfDay(hours).withMinuteOfHour(minutes)
    }

    /**
     * A positive value supplies the date, hours and minutes. Zero or a negative value uses the
     * current moment as the date with the time 00:00. Either way the views are then updated.
     */
    fun setSelectedMillis(value: Long)
    {
        millis = value

        if (millis > 0)
        {
            selectedDate = DateTime(millis)
            hours = selectedDate.hourOfDay
            minutes = selectedDate.minuteOfHour
        }
        else
        {
            selectedDate = DateTime()
            hours = 0
            minutes = 0
        }

        updateTimeFields()
    }

    /**
     * Detaches the text watchers, the date listener, the decorators and the button listeners
     * before the base class dismisses the dialog.
     */
    override fun dismiss()
    {
        hoursView.removeTextChangedListener(hoursWatcher)
        minutesView.removeTextChangedListener(minutesWatcher)

        calendarView.setOnDateChangedListener(null)
        calendarView.removeDecorators()

        positiveButton.setOnClickListener(null)
        negativeButton.setOnClickListener(null)
        neutralButton.setOnClickListener(null)

        super.dismiss()
    }

    /**
     * Moves the visible month to `selectedDate` and marks it selected only when `select` is true.
     * It points both decorators at that day and calls `invalidateDecorators` so the calendar runs
     * `shouldDecorate` again.
     */
    fun updateCalendar(select: Boolean)
    {
        val date = CalendarDay.from(selectedDate.toDate())
        calendarView.currentDate = date

        if (select)
        {
            calendarView.setSelectedDate(date)
        }

        selectedDateDecorator.selectedDay = date
        holidaysDecorator.today = date
        calendarView.invalidateDecorators()
    }

    fun updateTimeFields()
    {
        // `setText` below triggers the watchers. Disabling the fields first stops their
        // `requestFocus` calls from moving focus between the two fields.
        hoursView.isEnabled = false
        minutesView.isEnabled = false

        updateCalendar(millis > 0)

        hoursView.setText(padTwoDigits(hours))
        minutesView.setText(padTwoDigits(minutes))

        hoursView.clearFocus()
        minutesView.clearFocus()

        hoursView.isEnabled = true
        minutesView.isEnabled = true
    }

    /**
     * `shouldDecorate` returns true for every day, so this selection drawable is used wherever the
     * calendar shows a selection.
     */
    inner class SelectedDateDecorator(drawableRes: Int) : DayViewDecorator
    {
        var selectedDay: CalendarDay = CalendarDay.today()
        val drawable: Drawable

        init
        {
            // The `!!` throws if the theme's drawable resource cannot be loaded.
            drawable = androidx.appcompat.content.res.AppCompatResources.getDrawable(context, drawableRes)!!
        }

        override fun shouldDecorate(day: CalendarDay): Boolean
        {
            return true
        }

        override fun decorate(view: DayViewFacade)
        {
            view.setSelectionDrawable(drawable)
        }
    }

    // Colours weekend days, except the currently selected one
    inner class HolidaysDecorator(color: Int) : DayViewDecorator
    {
        // `updateCalendar` sets this to the chosen day, so that day is not coloured as a weekend.
        var today: CalendarDay = CalendarDay.today()
        var holidayColorSpan: ForegroundColorSpan

        init
        {
            holidayColorSpan = ForegroundColorSpan(color)
        }

        override fun shouldDecorate(day: CalendarDay): Boolean
        {
            if (day == today)
            {
                return false
            }

            // The day is converted through a default-zone `Calendar` to get its day of the week.
            val calendar = Calendar.getInstance()
            calendar.timeInMillis = day.date.time
            val dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK)
            return dayOfWeek == Calendar.SATURDAY || dayOfWeek == Calendar.SUNDAY
        }

        override fun decorate(view: DayViewFacade)
        {
            view.addSpan(holidayColorSpan)
        }
    }

    /**
     * `today` is fixed when the decorator is built. That day gets its own background, and a
     * separate drawable when it is also the selected day.
     */
    inner class TodayDecorator : DayViewDecorator
    {
        var today: CalendarDay = CalendarDay.today()
        lateinit var todayDrawable: Drawable
        lateinit var selectedTodayDrawable: Drawable

        init
        {
            todayDrawable = androidx.appcompat.content.res.AppCompatResources.getDrawable(context, todayDrawableRes)!!
            selectedTodayDrawable = androidx.appcompat.content.res.AppCompatResources.getDrawable(context, selectedTodayDrawableRes)!!
        }

        override fun shouldDecorate(day: CalendarDay): Boolean
        {
            return day == today
        }

        override fun decorate(view: DayViewFacade)
        {
            view.setBackgroundDrawable(todayDrawable)

            view.setSelectionDrawable(selectedTodayDrawable)
        }
    }
}
