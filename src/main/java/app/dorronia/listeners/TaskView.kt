/*
 * Shows one task card as a list row and turns due timestamps into display text. bind hands the due
 * time and, for tasks that are not archived, the latest notification time to a DueDateLineView.
 * updateSelection keeps the selected state, the pressed state and the description color in step.
 * In the companion, formatDueDate appends to the formatted date a single-unit distance from now,
 * adding a today label or a weekday when the moment is close. pickColor runs that formatting and
 * chooses among four colors.
 */
package app.dorronia.listeners

import android.content.Context
import android.text.format.DateUtils
import android.util.AttributeSet
import android.widget.TextView
import app.model3.TaskCard
import app.util.DateUtils2
import java.util.Locale
import org.joda.time.DateTime
import org.joda.time.DurationFieldType
import org.joda.time.Period
import org.joda.time.PeriodType
import org.joda.time.chrono.ISOChronology
import org.garvedor.dorronia.App
import org.garvedor.dorronia.R
import org.garvedor.dorronia.view.BaseTaskView
import org.garvedor.dorronia.view.DueDateLineView

class TaskView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyle: Int = 0) : BaseTaskView(context, attrs, defStyle) {

    override val layoutResId get() = R.layout.view_task

    /**
     * Deselecting also clears the pressed flag, so the row cannot stay drawn as pressed after
     * losing selection; both color values are resource ids resolved through ContextCompat.
     */
    override fun updateSelection(selected: Boolean) {
        isSelected = selected
        if (!selected) {
            isPressed = false
        }

        val textColorId = if (selected) {
            highlightedItemColor
        } else {
            notHighlightedItemColor
        }
        findViewById<TextView>(R.id.descriptionView).setTextColor(androidx.core.content.ContextCompat.getColor(context, textColorId))
    }

    override fun onInitView() {
        // Turning off horizontal scrolling lets the author text wrap onto further lines instead of
        // running past the view's width.
        findViewById<TextView>(R.id.authorView).setHorizontallyScrolling(false)
    }

    override fun bind(task: TaskCard, position: Int) {
        super.bind(task, position)

        // Archived tasks pass 0; otherwise the last entry of dueTimeNotifications is used, and an
        // empty list also gives 0.
        val notificationTime = if (task.isArchived()) 0L else task.dueTimeNotifications.lastOrNull() ?: 0L
        val dueTime = task.dueTime
        findViewById<DueDateLineView>(R.id.due_date_line).apply {
            bind(dueTime, notificationTime)
        }
    }

    companion object {
        /**
         * Pattern "E" prints the short day-of-week name; Joda formatters are immutable, so one
         * shared instance serves every call.
         */
        private val formatter = org.joda.time.format.DateTimeFormat.forPattern("E")

        /**
         * Branches on whether the formatted due text contains a colon. With one, a time not yet
         * reached gives futureColor and a passed one gives dueColor. Without one, a passed time
         * gives overdueColor and otherwise todayColor. For example, a due time one hour ahead
         * whose text has a colon yields futureColor.
         */
        fun pickColor(time: Long, dueColor: Int, futureColor: Int, overdueColor: Int, todayColor: Int): Int {
            val dueDate = formatDueDate(time)
            return if (dueDate.contains(":")) {
                if (System.currentTimeMillis() <= time)
                    futureColor
                else
                    dueColor
            } else {
                if (System.currentTimeMillis() > time)
                    overdueColor
                else
                    todayColor
            }
        }

        /**
         * Starts from DateUtils2's text for the timestamp, then appends in parentheses the
         * distance between that moment and now, counted in whole minutes and cut to its largest
         * unit. The distance has no sign, so a task due in two hours and one two hours overdue get
         * the same words.
         */
        fun formatDueDate(time: Long): String {
            var formatted = DateUtils2.formatTimestamp(time)
            // Every "00:00" substring is removed, wherever it appears in the text.
            if (formatted.contains("00:00"))
                formatted = formatted.replace("00:00", "")


            // Seconds and milliseconds are cleared on both ends, so only minute boundaries count
            // toward the period.
            var start = DateTime(time).withSecondOfMinute(0).withMillisOfSecond(0)
            var end = DateTime().withSecondOfMinute(0).withMillisOfSecond(0)
            // Swapping keeps start before end for future due times, so every field is zero or
            // positive and the > 0 checks below work in both directions.
            if (start.isAfterNow()) {
                val temp = start
                start = end
                end = temp
            }
            // Period.ZERO is both the empty base that one unit is copied onto and the marker
            // compared at the end to see whether any unit survived.
            val period = Period.ZERO
            val type = org.joda.time.DateTimeUtils.getPeriodType(PeriodType.yearMonthDayTime())
            val rawPeriod = Period(start, end, PeriodType.yearMonthDayTime())
            // Week-to-millisecond fields are summed as fixed lengths, a day being 86,400,000 ms;
            // for example, 1 day, 2 hours and 5 minutes gives 86,400,000 + 7,200,000 + 300,000 =
            // 93,900,000 ms.
            val totalMillis = rawPeriod.millis + rawPeriod.seconds * 1000L +
                    rawPeriod.minutes * 60000L +
                    rawPeriod.hours * 3600000L +
                    rawPeriod.days * 86400000L +
                    rawPeriod.weeks * 604800000L
            // Rebuilding from the total in UTC ISO chronology splits it again into days, hours,
            // minutes and smaller fields; years and months have varying lengths, so they stay zero
            // here and are restored below.
            var normalized = Period(totalMillis, type, ISOChronology.getInstanceUTC())
            val originalYears = rawPeriod.years
            val originalMonths = rawPeriod.months
            if (originalYears != 0 || originalMonths != 0) {
                // Years and months are merged into months and split back; for example, 2 years 3
                // months gives 27, so years 2 and months 3 are set on the normalized period.
                var totalMonths = originalYears * 12L + originalMonths
                // Fold the year/month amount back into the normalized period
                if (type.indexOf(DurationFieldType.years()) >= 0) {
                    val normalizedYears: Int = org.joda.time.field.FieldUtils.safeToInt(totalMonths / 12L)
                    normalized = normalized.withYears(normalizedYears)
                    totalMonths -= (normalizedYears * 12).toLong()
                }
                if (type.indexOf(DurationFieldType.months()) >= 0) {
                    val normalizedMonths: Int = org.joda.time.field.FieldUtils.safeToInt(totalMonths)
                    normalized = normalized.withMonths(normalizedMonths)
                    totalMonths -= normalizedMonths.toLong()
                }
                if (totalMonths != 0L) {
                    throw UnsupportedOperationException("Unable to normalize as PeriodType is missing either years or months but period has a month/year amount: $rawPeriod")
                }
            }

            // Only minutes through years are read, so seconds never reach the output. The chain
            // below keeps the first positive unit from years down; for example, 1 month 3 days 4
            // hours keeps just 1 month.
            val minutes = normalized.minutes
            val hours = normalized.hours
            val days = normalized.days
            val months = normalized.months
            val years = normalized.years

            // Keep only the largest non-zero unit
            val periodNotEmpty4 = if (years > 0) {
                if (years == 0) {
                    period
                } else {
                    period.withYears(years)
                }
            } else if (months > 0) {
                if (months == 0) {
                    period
                } else {
                    period.withMonths(months)
                }
            } else if (days > 0) {
                if (days == 0) {
                    period
                } else {
                    period.withDays(days)
                }
            } else if (hours > 0) {
                if (hours == 0) {
                    period
                } else {
                    period.withHours(hours)
                }
            } else if (minutes > 0) {
                if (minutes == 0) {
                    period
                } else {
                    period.withMinutes(minutes)
                }
            } else {
                period
            }

            // Reached only when some unit from minutes to years is positive; a gap under one
            // minute returns the text without a parenthesised part.
            if (periodNotEmpty4 != period) {
                val periodFormatter = org.joda.time.format.PeriodFormat.wordBased(Locale.getDefault())
                // The today case appends, for example, " (3 hours, " plus the today string
                // resource and ")".
                val isToday = DateUtils.isToday(time)
                if (isToday) {
                    val today = App.getResourceString(R.string.today)
                    formatted += " (" + periodFormatter.print(periodNotEmpty4) + ", " + today + ")"
                } else {
                    // The weekday is added only for spans of at most seven days, which includes
                    // spans in hours or minutes, since days is then zero. For example, 5 days
                    // appends " (5 days, " plus the due time's short day name and ")".
                    val dayOfWeek = if (periodNotEmpty4.years == 0 && periodNotEmpty4.months == 0 && periodNotEmpty4.days <= 7) ", " + formatter.print(time) else ""
                    formatted += " (" + periodFormatter.print(periodNotEmpty4) + dayOfWeek + ")"
                }
            }
            return formatted
        }
    }
}
