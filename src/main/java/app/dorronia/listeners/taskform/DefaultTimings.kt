/*
 * Shared RecyclerView view pool that keeps up to 60 recycled views of view type 0.
 */
package app.dorronia.listeners.taskform

import androidx.recyclerview.widget.RecyclerView

object DefaultTimings : RecyclerView.RecycledViewPool() {
    init {
        setMaxRecycledViews(0, 60)
    }
}
