/*
 * Shows a list of notification timestamps in a RecyclerView. Each row gives the formatted time and
 * its distance either to the due date (first row) or to the row before it. The caller's
 * NotificationCallback supplies the due date and is told when the data or the measured width
 * changes. measureMaxDateWidth runs at construction and again on refresh, and its result sets
 * every date cell to one width so the column lines up.
 */
package app.task.adapter

import android.annotation.SuppressLint
import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.util.DateUtils2
import kotlin.math.abs
import org.joda.time.DateTime
import org.joda.time.DateTimeZone
import org.garvedor.dorronia.App
import org.garvedor.dorronia.R

class NotificationListAdapter(val notifications: List<Long>, val adapterCallback: NotificationCallback, private val activity: Activity) :
    RecyclerView.Adapter<NotificationListAdapter.NotificationViewHolder>() {

    /**
     * Widest measured date text in pixels, set by measureMaxDateWidth and applied to each bound
     * date cell.
     */
    private var maxDateWidth = 0

    /**
     * Read only while binding, so a change appears once rows are rebound, for example through
     * refresh.
     */
    var emptySpaceHidden = false

    init {
        // Runs before any row is bound, so the callback's getDueDate and onMaxWidthMeasured are
        // already called from inside the constructor.
        measureMaxDateWidth()
    }

    override fun getItemCount(): Int {
        return notifications.size
    }

    override fun onBindViewHolder(holder: NotificationViewHolder, position: Int) {
        val notificationTimeMs = notifications[position]
        // format timestamp
        holder.itemView.findViewById<TextView>(R.id.date).text = DateUtils2.formatTimestamp(notificationTimeMs)
        holder.itemView.findViewById<TextView>(R.id.date).width = maxDateWidth

        // listeners
        val dateClickListener = ItemDeleteClickListener(this, holder)
        // One listener instance serves both the date and the difference text, so the two views
        // react alike.
        holder.itemView.findViewById<TextView>(R.id.date).setOnClickListener(dateClickListener)
        holder.itemView.findViewById<TextView>(R.id.time_difference).setOnClickListener(dateClickListener)
        holder.itemView.findViewById<ImageView>(R.id.delete_btn).setOnClickListener(ItemActionClickListener(this, holder))
        
        var differenceMs: Long
        var isAfterDueDate = false

        val dueDateTimeMs = adapterCallback.getDueDate()
        // The first row is measured against the due date and may get the "after" prefix. Later
        // rows use the gap to their predecessor and never get it.
        if (position == 0) {
            isAfterDueDate = notificationTimeMs > dueDateTimeMs
            differenceMs = abs(notificationTimeMs - dueDateTimeMs)
        } else {
            // difference to previous notification
            differenceMs = abs(notificationTimeMs - notifications[position - 1])
        }
        // split the difference into days, hours and minutes
        val difference = DateTime(differenceMs, DateTimeZone.UTC)
        // The gap is read as an instant after the epoch in UTC, so day of year minus one gives
        // whole days. For example, 90,061,000 ms gives days 1, hours 1, minutes 1; seconds are
        // dropped, and the day count restarts after one year.
        val days = difference.chronology.dayOfYear().get(difference.millis) - 1
        val hours = difference.hourOfDay
        val minutes = difference.minuteOfHour
        val differenceSB = StringBuilder()
        // Each unit is appended only when non-zero, so a gap under a minute yields an empty
        // string, or just the prefix when isAfterDueDate.
        if (days > 0) {
            differenceSB.append(days)
            differenceSB.append(" ")
            differenceSB.append(App.getResourceString(R.string.day))
            differenceSB.append(" ")
        }
        if (hours > 0) {
            differenceSB.append(hours)
            differenceSB.append(" ")
            differenceSB.append(App.getResourceString(R.string.hour))
            differenceSB.append(" ")
        }
        if (minutes > 0) {
            differenceSB.append(minutes)
            differenceSB.append(" ")
            differenceSB.append(App.getResourceString(R.string.min))
        }
        var differenceText = differenceSB.toString()
        if (isAfterDueDate) {
            differenceText = App.getResourceString(R.string.after) + " " + differenceText
        }
        holder.itemView.findViewById<TextView>(R.id.time_difference).text = differenceText

        // show or hide empty space
        val empty = holder.itemView.findViewById<View>(R.id.empty_space)
        // Set in both directions because recycled rows keep the previous visibility.
        empty.visibility = if (emptySpaceHidden) View.GONE else View.VISIBLE
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): NotificationViewHolder {
        val v = LayoutInflater.from(parent.context).inflate(R.layout.view_notification_item, parent, false)
        return NotificationViewHolder(v)
    }

    @SuppressLint("NotifyDataSetChanged")
    fun refresh() {
        // Measuring comes before notifyDataSetChanged so the rebind picks up the new width; the
        // callback is told last.
        measureMaxDateWidth()
        notifyDataSetChanged()
        adapterCallback.onDataChanged()
    }

    fun measureMaxDateWidth() {
        val dueDate = adapterCallback.getDueDate()
        // Throwaway row inflated without a parent, used only to measure text widths and never
        // displayed.
        val dummyView = LayoutInflater.from(activity).inflate(R.layout.view_notification_item, null)
        // start with the width of the due date text
        dummyView.findViewById<TextView>(R.id.date).text = if (dueDate == 0L) App.getResourceString(R.string.no_due_date) else DateUtils2.formatTimestamp(dueDate)
        dummyView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)
        maxDateWidth = dummyView.findViewById<TextView>(R.id.date).measuredWidth
        for (notificationTimestamp in notifications) {
            // widen to the longest notification date
            dummyView.findViewById<TextView>(R.id.date).text = DateUtils2.formatTimestamp(notificationTimestamp)
            val dummyMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
            // Unconstrained measuring lets the TextView report its natural width for this text.
            dummyView.measure(dummyMeasureSpec, dummyMeasureSpec)
            val thisWidth = dummyView.findViewById<TextView>(R.id.date).measuredWidth
            if (thisWidth > maxDateWidth) {
                maxDateWidth = thisWidth
            }
        }
        adapterCallback.onMaxWidthMeasured(maxDateWidth)
    }

    /**
     * getDueDate returns a value on the same scale as the notification timestamps; 0 means no due
     * date, as measureMaxDateWidth treats it.
     */
    interface NotificationCallback {
        fun onItemDeleted(itemPosition: Int)
        fun onItemClicked(itemPosition: Int)
        fun onDataChanged()
        fun getDueDate(): Long
        fun onMaxWidthMeasured(width: Int)
    }

    /**
     * Plain holder; child views are looked up with findViewById on every bind.
     */
    class NotificationViewHolder(v: View) : RecyclerView.ViewHolder(v)
}
