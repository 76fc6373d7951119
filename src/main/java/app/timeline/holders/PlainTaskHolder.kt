/*
 * Bare RecyclerView holder wrapping a view, outside the timeline cell base.
 */
package app.timeline.holders

import android.view.View
import androidx.recyclerview.widget.RecyclerView

class PlainTaskHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
