/*
 * RecyclerView pool retaining up to 30 recycled views of view type 0.
 */
package l.c.a.k.cache

import androidx.recyclerview.widget.RecyclerView

class TaskRecycledViewPool : RecyclerView.RecycledViewPool() {

    companion object {
        var instance: TaskRecycledViewPool? = null
    }

    init {
        this.setMaxRecycledViews(0, 30)
    }
}
