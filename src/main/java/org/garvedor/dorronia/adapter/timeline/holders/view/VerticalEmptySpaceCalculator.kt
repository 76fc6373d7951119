/*
 * Adds up the vertical space that the root layout's top and bottom margins and the task title's
 * top and bottom paddings and margins take. The result is returned as an Int, which the () -> Any
 * type it implements allows. Views are looked up again on every call.
 */
package org.garvedor.dorronia.adapter.timeline.holders.view

import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView

import app.timeline.holders.view.TimelineTaskView
import org.garvedor.dorronia.R

// Sum of the vertical margins of the root layout and the vertical paddings and margins of the task title.
class VerticalEmptySpaceCalculator(private val taskView: TimelineTaskView) : () -> Any {
    override fun invoke(): Int {
        return (0
                + ((taskView.findViewById<FrameLayout>(R.id.root_layout).layoutParams as? ViewGroup.MarginLayoutParams)?.topMargin ?: 0)
                + ((taskView.findViewById<FrameLayout>(R.id.root_layout).layoutParams as? ViewGroup.MarginLayoutParams)?.bottomMargin ?: 0)
                + taskView.findViewById<TextView>(R.id.taskTitle).paddingTop
                + taskView.findViewById<TextView>(R.id.taskTitle).paddingBottom
                + ((taskView.findViewById<TextView>(R.id.taskTitle).layoutParams as? ViewGroup.MarginLayoutParams)?.topMargin ?: 0)
                + ((taskView.findViewById<TextView>(R.id.taskTitle).layoutParams as? ViewGroup.MarginLayoutParams)?.bottomMargin ?: 0)
                )
    }
}
