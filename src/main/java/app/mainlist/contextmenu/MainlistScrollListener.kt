/*
 * Keeps the list's scrollbar in step with scrolling and estimates the first visible entry index
 * from the scrollbar value.
 */
package app.mainlist.contextmenu

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import org.garvedor.opsa.ui.core.components.mainlist.MainlistView

class MainlistScrollListener(private val mainlistView: MainlistView) : RecyclerView.OnScrollListener() {

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        // A zero combined offset is skipped.
        if (dx + dy != 0) {
            mainlistView.scrollbar.setValues(value = mainlistView.scrollbar.value + dx + dy, notify = false)
            if (mainlistView.isListView()) {
                val layoutManager = mainlistView.binding.recyclerView.getLayoutManager() as GridLayoutManager
                val span = layoutManager.spanCount
                // The value is divided by itemNameWidth to count columns, times span, plus the
                // middle of a row. For example, with value 400, width 100 and span 3, the result
                // is 4*3+2=14.
                mainlistView.firstVisibleEntryIndex = ((mainlistView.scrollbar.value / mainlistView.itemNameWidth) * span) + (span + 1) / 2
            } else {
                val layoutManager = mainlistView.binding.recyclerView.getLayoutManager() as LinearLayoutManager
                // For example, with value 600 and itemHeight 50, the index is 12.
                mainlistView.firstVisibleEntryIndex = mainlistView.scrollbar.value / mainlistView.itemHeight
            }
        }
    }
}
