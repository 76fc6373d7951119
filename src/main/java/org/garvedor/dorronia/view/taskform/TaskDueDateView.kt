/*
 * Lets the user set a task's due date, held in milliseconds with 0 meaning none, and a list of
 * reminder timestamps shown in a RecyclerView through NotificationListAdapter. The init block
 * inflates the layout, reads two icons from the theme and wires the add-day button, the checkbox,
 * the date text and the add-reminder button. Every change goes through setDueDate,
 * addNotificationTime or removeNotification, which update the views, notify the adapter and pass
 * "dueDate" or "dueDateNotifications" to changeListener. The adapter reports row clicks and data
 * changes back through the NotificationCallback overrides. onMeasure moves movableLayout between
 * the label's row and a row beneath it, depending on the width available.
 */
package org.garvedor.dorronia.view.taskform

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.view.children
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.appcompat.widget.TooltipCompat
import java.util.concurrent.TimeUnit
import app.task.adapter.NotificationListAdapter
import app.dialog.DateTimeDialog
import app.dialog.DateTimeDialog.OnCancelListener
import app.dialog.DateTimeDialog.OnDateTimeSetListener
import app.util.DateUtils2
import app.util.TextFormatUtils
import app.dorronia.listeners.taskform.Callback
import app.dorronia.listeners.taskform.DueDateDismissListener
import app.dorronia.listeners.taskform.DueDateSetListener
import app.dorronia.listeners.taskform.TaskDueDateClickListener
import app.dorronia.listeners.taskform.TaskDueDateHelpListener
import org.garvedor.dorronia.App
import org.garvedor.dorronia.R

class TaskDueDateView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs, 0),
    NotificationListAdapter.NotificationCallback {
    /**
     * Due date in epoch milliseconds, where DEFAULT_DATE_OFFSET (0) means none; the listeners
     * treat any value above 0 as set, and only setDueDate writes it.
     */
    var date: Long = DEFAULT_DATE_OFFSET.toLong()
        private set

    /**
     * Drawable resolved from the theme attribute add_alert; updateAddNotificationIcon shows it
     * while reminders exist.
     */
    val addAlertIconResId: Int

    /**
     * Drawable resolved from the theme attribute alertIcon; updateAddNotificationIcon shows it
     * while the reminder list is empty.
     */
    val alertIconResId: Int

    /**
     * Created in init over notificationsList; each method here that changes the list calls
     * notifyDataSetChanged on it afterwards.
     */
    lateinit var notificationsAdapter: NotificationListAdapter

    override fun getDueDate(): Long =
        date

    /**
     * Empties the reminders before resetting the date to 0; the explicit notify is needed because
     * setDueDate only notifies the adapter for positive dates.
     */
    @SuppressLint("NotifyDataSetChanged")
    fun clearDueDate() {
        notificationsList.clear()
        setDueDate(DEFAULT_DATE_OFFSET.toLong())
        notificationsAdapter.notifyDataSetChanged()
    }

    /**
     * Reminder times in milliseconds; addNotificationTime keeps them descending with no
     * duplicates, so last() is the earliest; the same list object is handed to the adapter in
     * init.
     */
    var notificationsList = ArrayList<Long>()
        private set

    /**
     * Receives "dueDate" after every setDueDate and "dueDateNotifications" after every add or
     * remove of a reminder.
     */
    var changeListener: ((String) -> Unit)? = null

    /**
     * Last dialog opened by showDateTimeDialog, checked there so a second one is not opened while
     * it is showing.
     */
    var dateTimeDialog: DateTimeDialog? = null

    /**
     * Invoked right after each dialog is shown; it is lateinit, so it must be assigned before the
     * first dialog opens.
     */
    lateinit var onDialogShownCallback: Callback

    /**
     * These lazy lookups resolve on first use, which works only after the inflate call in init has
     * added the layout.
     */
    private val movableLayout: LinearLayout by lazy { findViewById(R.id.movableLayout) }
    private val addAlertButton: ImageView by lazy { findViewById(R.id.add_notification_btn) }
    private val dueDateText: TextView by lazy { findViewById(R.id.dueDate) }
    private val dueDateCheckBox: CheckBox by lazy { findViewById(R.id.dueDateCheckBox) }
    private val dueDateLayout: RelativeLayout by lazy { findViewById(R.id.dueDateLayout) }
    private val notificationList: RecyclerView by lazy { findViewById(R.id.notifications_list) }

    init {
        var valueTat = TypedValue()
        context.theme.resolveAttribute(R.attr.add_alert, valueTat, true)
        addAlertIconResId = valueTat.resourceId

        valueTat = TypedValue()
        context.theme.resolveAttribute(R.attr.alertIcon, valueTat, true)
        alertIconResId = valueTat.resourceId

        // Every findViewById below, and the lazy view fields, depend on this inflate having run
        // first.
        LayoutInflater.from(context).inflate(R.layout.view_due_date, this)

        // add day listeners
        val onClickListener = OnClickListener {
            // Adds one day to the current due date, or to the start of today when none is set, so
            // with no date a tap gives the start of tomorrow.
            val nextDaySelectedDateTime: org.joda.time.DateTime = if (date > 0) {
                org.joda.time.DateTime(date)
            } else {
                org.joda.time.DateTime(
                    DateTimeDialog.startOfToday()
                )
            }.plusDays(1)
            setDueDate(nextDaySelectedDateTime.millis)
        }
        findViewById<ImageView>(R.id.add_day_button)
            .setOnClickListener(onClickListener)

        // the dueDate listeners
        val dueDateClickListener = TaskDueDateClickListener(this)
        findViewById<TextView>(R.id.dueDate).setOnClickListener(dueDateClickListener)
        findViewById<RelativeLayout>(R.id.dueDateLayout).setOnClickListener(
            dueDateClickListener
        )
        // the enable and disable checkbox
        dueDateCheckBox.setOnClickListener {
            // isChecked already holds the new state when the click fires; checking with a date
            // opens the picker on it, checking without one sets the start of today, and unchecking
            // drops every reminder along with the date.
            if (dueDateCheckBox.isChecked) {
                if (date > 0) {
                    showDateTimeDialog(
                        date,
                        DueDateSetListener(this),
                        DueDateDismissListener(this)
                    )
                } else {
                    setDueDate(DateTimeDialog.startOfToday())
                }
            } else {
                notificationsList.clear()
                setDueDate(DEFAULT_DATE_OFFSET.toLong())
                notificationsAdapter.notifyDataSetChanged()
            }
        }

        val addAlertListener = OnClickListener {
            // With a due date and no reminders the target is 15 minutes before the due date, e.g.
            // due 10:30 gives 10:15 (minutes kept, no rounding); if the due date is less than 15
            // minutes away it is now rounded up to the next hour, e.g. 14:20 gives 15:00.
            val nextTriggerTimestamp: Long = if (date > 0L) {
                if (notificationsList.isEmpty()) {
                    val dateTime = org.joda.time.DateTime(date)
                    val currentTimeMillis = System.currentTimeMillis()
                    val nextNotificationTime =
                        if (date >= currentTimeMillis + TimeUnit.MINUTES.toMillis(15)) {
                            adjustDateTime(dateTime.minusMinutes(15), false)
                        } else {
                            val adjustedCurrentTime = adjustDateTime(
                                org.joda.time.DateTime(currentTimeMillis),
                                true
                            )
                            adjustedCurrentTime
                        }
                    nextNotificationTime.millis
                } else {
                    // The list is descending, so last() is the earliest reminder and the new one
                    // goes one hour before it: 09:30 gives 08:30, while 08:30 gives 07:30, which
                    // is before 8 and becomes 23:00 of the previous day; a result in the 23 hour
                    // keeps its hour but loses its minutes.
                    val lastNotificationTime: Long = notificationsList.last()
                    var nextNotificationTime = org.joda.time.DateTime(lastNotificationTime).minusHours(1)
                    val notificationTimeOfDay = nextNotificationTime.hourOfDay
                    if (notificationTimeOfDay == 23) {
                        nextNotificationTime = nextNotificationTime.withMinuteOfHour(0)
                    } else if (notificationTimeOfDay < 8) {
                        nextNotificationTime = nextNotificationTime.minusDays(1).withHourOfDay(23).withMinuteOfHour(0)
                    }
                    nextNotificationTime.millis
                }
            } else {
                // Without a due date the reminder is the next full hour from now, moved into
                // 8:00–22:59 by adjustDateTime.
                adjustDateTime(org.joda.time.DateTime(), true).millis
            }

            // When no due date is set, the reminder time also becomes the due date, so adding a
            // reminder also sets a date.
            if (date == DEFAULT_DATE_OFFSET.toLong()) {
                setDueDate(nextTriggerTimestamp)
            }
            addNotificationTime(nextTriggerTimestamp)
        }
        findViewById<ImageView>(R.id.add_notification_btn).setOnClickListener(addAlertListener)
        findViewById<TextView>(R.id.dueDateLabel).setOnClickListener(
            addAlertListener
        )

        // Tooltips give the two icon buttons a text on long press.
        TooltipCompat.setTooltipText(
            findViewById(R.id.add_day_button),
            App.getResourceString(R.string.add_day)
        )
        findViewById<ImageView>(R.id.ivDueDateInfo).setOnClickListener(
            TaskDueDateHelpListener(context)
        )
        TooltipCompat.setTooltipText(
            findViewById<ImageView>(R.id.add_notification_btn),
            App.getResourceString(R.string.add_notification)
        )

        // configure the notification list
        findViewById<RecyclerView>(
            R.id.notifications_list
        ).setLayoutManager(
            LinearLayoutManager(
                context,
                RecyclerView.VERTICAL,
                false
            )
        )

        // The cast throws ClassCastException unless the view is inflated with an Activity as its
        // context.
        notificationsAdapter = NotificationListAdapter(
            notificationsList,
            this,
            context as Activity
        )
        findViewById<RecyclerView>(
            R.id.notifications_list
        ).setAdapter(notificationsAdapter)

        // The list is still empty here, so this shows alertIconResId.
        updateAddNotificationIcon()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // The first pass supplies the measured widths that the layout decision below reads.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)

        val movableLayoutLayoutParams =
            this.movableLayout
                .getLayoutParams() as RelativeLayout.LayoutParams
        val addAlertButtonLayoutParams =
            this.addAlertButton
                .getLayoutParams() as RelativeLayout.LayoutParams
        // A non-zero BELOW rule means movableLayout is currently on its own row under the label.
        var moveLayoutInItsTab =
            movableLayoutLayoutParams.getRules()[RelativeLayout.BELOW] != 0

        val movableLayoutWidth = this.movableLayout.measuredWidth
        var siblingsWidths = 0
        // Sums the measured widths plus start and end margins of dueDateLayout's other children,
        // i.e. what shares the top row.
        for (view in this.dueDateLayout.children) {
            siblingsWidths += if (view === this.movableLayout || view.id == R.id.notifications_list) {
                // we don't count notifications or movable layout
                0
            } else {
                view.getMeasuredWidth() +
                        (if (view.getLayoutParams() is ViewGroup.MarginLayoutParams) {
                            (view.getLayoutParams() as ViewGroup.MarginLayoutParams)
                                .marginStart
                        } else {
                            0
                        }) +
                        (if (view.getLayoutParams() is ViewGroup.MarginLayoutParams) {
                            (view.getLayoutParams() as ViewGroup.MarginLayoutParams).marginEnd
                        } else {
                            0
                        })
            }
        }
        // Horizontal margins of dueDateLayout, subtracted from this view's width to get the usable
        // space.
        val dueDateLayoutWidthPadding =
            (if (this.dueDateLayout.getLayoutParams() is ViewGroup.MarginLayoutParams) {
                (dueDateLayout.layoutParams as ViewGroup.MarginLayoutParams)
                    .marginEnd
            } else {
                0
            }) +
                    (if (this.dueDateLayout.getLayoutParams() is ViewGroup.MarginLayoutParams) {
                        (dueDateLayout.layoutParams as ViewGroup.MarginLayoutParams)
                            .marginStart
                    } else {
                        0
                    })

        // Fits when the usable space exceeds siblings plus movableLayout, e.g. 400 px wide with 20
        // px of margins, 200 px of siblings and a 150 px movableLayout fits, since 380 > 350.
        if (this.measuredWidth - dueDateLayoutWidthPadding
            > siblingsWidths + movableLayoutWidth
        ) {
            // can move into a the big line
            if (moveLayoutInItsTab) {
                // remove the rule
                movableLayoutLayoutParams.removeRule(RelativeLayout.BELOW)
                // Moves back into the top row: before the checkbox area, with the add button after
                // the help layout, the negative top margin cleared and the adapter told to show
                // its empty space.
                movableLayoutLayoutParams.addRule(
                    RelativeLayout.START_OF,
                    R.id.dueDateCheckBoxLayout
                )
                movableLayoutLayoutParams.removeRule(RelativeLayout.ALIGN_PARENT_END)
                addAlertButtonLayoutParams.addRule(RelativeLayout.END_OF, R.id.help_layout)
                addAlertButtonLayoutParams.removeRule(RelativeLayout.START_OF)
                movableLayoutLayoutParams.topMargin = 0
                notificationsAdapter.emptySpaceHidden = false
                notificationsAdapter.notifyDataSetChanged()
            }
        } else {
            // After the flip the branch below runs only if the layout was in line; if it was
            // already below, nothing changes and the flag ends false, so no second measure.
            moveLayoutInItsTab = !moveLayoutInItsTab
            if (moveLayoutInItsTab) {
                // Moves under the label, aligned to the parent's end and raised by 20 dp, with the
                // add button placed before the checkbox area and the adapter's empty space hidden.
                movableLayoutLayoutParams.addRule(
                    RelativeLayout.BELOW,
                    R.id.dueDateLabel
                )
                movableLayoutLayoutParams.removeRule(RelativeLayout.START_OF)
                movableLayoutLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_END)
                movableLayoutLayoutParams.topMargin =
                    -TextFormatUtils.dpToPx(20)
                addAlertButtonLayoutParams.removeRule(RelativeLayout.END_OF)
                addAlertButtonLayoutParams.addRule(
                    RelativeLayout.START_OF,
                    R.id.dueDateCheckBoxLayout
                )
                notificationsAdapter.emptySpaceHidden = true
                notificationsAdapter.notifyDataSetChanged()
            }
        }

        val recyclerViewLayoutParams = notificationList.layoutParams as MarginLayoutParams
        // The list gets a 12 dp bottom gap only when it has reminders.
        if (notificationsList.isEmpty()) {
            recyclerViewLayoutParams.bottomMargin = 0
        } else {
            recyclerViewLayoutParams.bottomMargin = TextFormatUtils.dpToPx(12)
        }

        // The flag is true here only when one of the branches above changed rules; the bottom
        // margin change alone does not trigger a second pass.
        if (moveLayoutInItsTab) {
            // we have changed the layout so we force a measurement
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        }
    }

    /**
     * Updates the text and checkbox, stores the value and reports "dueDate" even when the value is
     * unchanged; zero or negative shows no_due_date and clears the checkbox.
     */
    private fun setDueDate(dueDate: Long) {
        if (dueDate > 0L) {
            dueDateText.text = DateUtils2.formatTimestamp(dueDate)
            dueDateCheckBox.isChecked = true
        } else {
            dueDateText.setText(R.string.no_due_date)
            dueDateCheckBox.isChecked = false
        }
        date = dueDate

        // Only a real date refreshes the adapter; callers that clear the date notify it
        // themselves.
        if (dueDate > 0) {
            notificationsAdapter.notifyDataSetChanged()
        }

        changeListener?.let { it("dueDate") }
    }

    override fun onDataChanged() {
        // The adapter signals a data change, so the add-reminder icon is refreshed to match its
        // list.
        updateAddNotificationIcon()
    }

    override fun onMaxWidthMeasured(maxWidth: Int) {
        // Gives the date text the width reported by the adapter.
        dueDateText.width = maxWidth
    }

    override fun onItemClicked(index: Int) {
        // Tapping a row removes that reminder by its value.
        removeNotification(notificationsList[index])
    }

    override fun onItemDeleted(index: Int) {
        // Opens the picker on the reminder at index; choosing a time removes it and adds the new
        // one, cancelling removes it, and the entry is looked up by index again when the dialog
        // reports back.
        showDateTimeDialog(
            notificationsList[index],
            OnDateTimeSetListener(

                fun(_: DateTimeDialog, timestamp: Long) {
                    removeNotification(notificationsList[index])
                    addNotificationTime(timestamp)
                }
            ),
            OnCancelListener(

                fun(dialog: DateTimeDialog) {
                    removeNotification(notificationsList[index])
                    dialog.dismiss()
                    dateTimeDialog = null
                }
            )
        )
    }

    @SuppressLint("NotifyDataSetChanged")
    fun addNotificationTime(timestamp: Long) {
        // A duplicate time is not added, but the adapter and changeListener are still notified.
        if (!notificationsList.contains(timestamp)) {
            notificationsList.add(timestamp)
            notificationsList.sortDescending()
        }

        notificationsAdapter.notifyDataSetChanged()

        changeListener?.let { it("dueDateNotifications") }
    }

    // Drops seconds, optionally moves to the next full hour and keeps the result between 8:00 and 22:59
    fun adjustDateTime(
        initDataTime: org.joda.time.DateTime,
        nextHour: Boolean
    ): org.joda.time.DateTime {
        var dateTime = initDataTime.withSecondOfMinute(0).withMillisOfSecond(0)
        if (nextHour) {
            dateTime = dateTime
                .withMinuteOfHour(0)
                .plusHours(1)
        }
        val notificationTimeOfDay = dateTime.hourOfDay
        // E.g. 22:40:30 with nextHour becomes 23:00 and then 8:00 the next day; 6:15:20 without
        // nextHour becomes 8:15 the same day, since only the hour is replaced.
        if (notificationTimeOfDay == 23) {
            dateTime = dateTime.plusDays(1).withHourOfDay(8)
        } else if (notificationTimeOfDay < 8) {
            dateTime = dateTime.withHourOfDay(8)
        }
        return dateTime
    }

    fun updateDueDate(newDueDate: Long) {
        // Public route to setDueDate, so the same text, checkbox and listener updates apply.
        setDueDate(newDueDate)
    }

    fun removeNotification(time: Long) {
        // Removes the first entry equal to time; an absent value leaves the list as it is, but the
        // adapter and listener are still notified.
        notificationsList.remove(time)
        notificationsAdapter.notifyDataSetChanged()

        changeListener?.let { it("dueDateNotifications") }
    }

    fun showDateTimeDialog(
        millis: Long,
        setListener: OnDateTimeSetListener,
        cancelListener: OnCancelListener
    ) {
        // While a dialog is showing, new requests are ignored, so repeated taps do not stack
        // dialogs.
        if (dateTimeDialog?.isShowing == true) {
            return
        }

        val dialog = DateTimeDialog(getContext())
        dateTimeDialog = dialog
        dialog.setSelectedMillis(millis)
        dialog.onDateTimeSetListener = setListener
        dialog.onCancelListener = cancelListener
        dialog.show()
        // Requires onDialogShownCallback to be set, as it is read on every show.
        onDialogShownCallback.onDialogShown()
    }

    fun updateAddNotificationIcon() {
        // Reads the adapter's notifications rather than notificationsList; an empty list shows
        // alertIconResId, otherwise addAlertIconResId.
        val alertImageId = if (notificationsAdapter.notifications.isEmpty()) {
            alertIconResId
        } else {
            addAlertIconResId
        }
        findViewById<ImageView>(
            R.id.add_notification_btn
        ).setImageResource(alertImageId)
    }

    companion object {
        // value of the due date when none is set
        const val DEFAULT_DATE_OFFSET = 0
    }
}
