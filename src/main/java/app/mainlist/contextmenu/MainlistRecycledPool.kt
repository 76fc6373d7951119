/*
 * A single shared pool holding up to 30 recycled views of type 0.
 */
package app.mainlist.contextmenu

import androidx.recyclerview.widget.RecyclerView

object MainlistRecycledPool : RecyclerView.RecycledViewPool() {

    val sharedPool get() = this
    init {
        setMaxRecycledViews(0, 30)
    }
}
