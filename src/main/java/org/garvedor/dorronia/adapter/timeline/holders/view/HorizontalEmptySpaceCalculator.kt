/*
 * Adds up the horizontal space that the root layout's side margins and the task title's side
 * paddings and margins take, and returns it as an Int, which the () -> Any type it implements
 * allows. Each view and its layout params are looked up again on every call, so the total follows
 * the current layout.
 */
package org.garvedor.dorronia.adapter.timeline.holders.view

import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView

import app.timeline.holders.view.TimelineTaskView
import org.garvedor.dorronia.R

// Sum of the horizontal margins of the root layout and the horizontal paddings and margins of the task title.
class HorizontalEmptySpaceCalculator(private val taskView: TimelineTaskView) : () -> Any {
    override fun invoke(): Int {
        return (0
                + ((taskView.findViewById<FrameLayout>(R.id.root_layout).layoutParams as? ViewGroup.MarginLayoutParams)?.leftMargin ?: 0)
                + ((taskView.findViewById<FrameLayout>(R.id.root_layout).layoutParams as? ViewGroup.MarginLayoutParams)?.rightMargin ?: 0)
                + taskView.findViewById<TextView>(R.id.taskTitle).paddingLeft
                + taskView.findViewById<TextView>(R.id.taskTitle).paddingRight
                + ((taskView.findViewById<TextView>(R.id.taskTitle).layoutParams as? ViewGroup.MarginLayoutParams)?.leftMargin ?: 0)
                + ((taskView.findViewById<TextView>(R.id.taskTitle).layoutParams as? ViewGroup.MarginLayoutParams)?.rightMargin ?: 0)
                )
    }
}
