/*
 * A row showing a task's due date with an icon, plus a notification icon. bind stores the due and
 * notification times, then sets the text, icon, color and visibility. It also starts or stops a
 * DueDateUpdater runnable that receives this view. The runnable runs while there is a due date and
 * the view is visible. It stops when the date is cleared, the view is detached or the view becomes
 * hidden, and tickerRunning keeps it from being started twice.
 */
package org.garvedor.dorronia.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.isVisible
import org.garvedor.dorronia.App
import org.garvedor.dorronia.R
import l.c.a.k.theme.ThemeUtils
import app.dorronia.listeners.TaskView.Companion as DueDateFormatter
import app.dorronia.listeners.DueDateUpdater

internal class DueDateLineView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs, 0) {

    private val dueDateIcon: ImageView
    val dueDateText: TextView
    val notificationIcon: ImageView

    /**
     * Theme resource ids resolved once at construction. The colors are turned into actual colors
     * through App.getColorById when binding.
     */
    private val redDateColor = ThemeUtils.resolveThemeResourceId(R.attr.cardDateTextRedColor, context)
    private val normalDateColor = ThemeUtils.resolveThemeResourceId(R.attr.cardDateTextNormalColor, context)

    private val timeIconDrawable = ThemeUtils.resolveThemeResourceId(R.attr.miniDueTimeDrawable, context)
    private val timeDueIconDrawable = ThemeUtils.resolveThemeResourceId(R.attr.miniDueTimeDueDrawable, context)
    private val dueDateDueDrawable = ThemeUtils.resolveThemeResourceId(R.attr.miniDueDateDueDrawable, context)
    private val dueDateDrawable = ThemeUtils.resolveThemeResourceId(R.attr.miniDueDateDrawable, context)

    var dueDate: Long = 0
    var notificationTime: Long = 0

    var tickerRunning = false
    private val ticker: Runnable = DueDateUpdater(this)

    init {
        LayoutInflater.from(context).inflate(R.layout.view_due_date_line, this)

        dueDateIcon = findViewById(R.id.dueDateIcon)
        dueDateText = findViewById(R.id.dueDate)
        notificationIcon = findViewById(R.id.notificationIcon)
    }

    private fun setDueDateColor(color: Int) {
        dueDateText.setTextColor(color)
    }

    /**
     * A due of 0 means no due date: the date text and icon are hidden and the ticker is stopped.
     */
    fun bind(due: Long, notification: Long) {
        dueDate = due
        notificationTime = notification
        val hasDueDate: Boolean

        if (due == 0L) {
            hasDueDate = false
        } else {
            val dueDateResult = DueDateFormatter.formatDueDate(due)
            val iconResult = DueDateFormatter.pickColor(
                due, timeDueIconDrawable, timeIconDrawable, dueDateDueDrawable,
                dueDateDrawable
            )
            dueDateText.text = dueDateResult
            dueDateIcon.setImageResource(iconResult)
            setDueDateColor(
                App.getColorById(
                    if (System.currentTimeMillis() <= due) normalDateColor else redDateColor
                )
            )
            hasDueDate = true
        }

        // The notification icon shows only if the notification is more than 5 s ahead. With now =
        // 1,000,000 ms, a notification at 1,004,000 stays hidden, while one at 1,006,000 is shown.
        notificationIcon.isVisible = notification > System.currentTimeMillis() + 5000L
        dueDateText.isVisible = hasDueDate
        dueDateIcon.isVisible = hasDueDate

        // Runs the ticker once synchronously, and only if it is not already running. A rebind with
        // a new date therefore does not queue a second copy.
        if (hasDueDate && !tickerRunning) {
            tickerRunning = true
            ticker.run()
        } else if (!hasDueDate) {
            tickerRunning = false
            // removeCallbacks drops any pending posts of the ticker from this view's queue.
            removeCallbacks(ticker)
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        tickerRunning = false
        removeCallbacks(ticker)
    }

    /**
     * Restarts the ticker when the view becomes visible with a stored due date, and stops it when
     * the view is hidden. A later bind or visibility change can start it again.
     */
    override fun onVisibilityAggregated(isVisible: Boolean) {
        super.onVisibilityAggregated(isVisible)
        if (!tickerRunning && isVisible && dueDate > 0) {
            tickerRunning = true
            ticker.run()
        }
        if (tickerRunning && !isVisible) {
            tickerRunning = false
            removeCallbacks(ticker)
        }
    }

}
