package app.preview.listeners

import androidx.recyclerview.widget.LinearLayoutManager
import org.garvedor.opsa.handler.builtin.preview.view.FolderPreviewView
import org.garvedor.opsa.ui.core.common.OpsaScrollbar

class FolderScrollListener(
    val view: FolderPreviewView,
    val stepSize: Int,
) : OpsaScrollbar.ScrollListener {

    override fun onValueChanged(value: Int) {
        // A vertical list is not mirrored in right-to-left layouts, so neither is its scrollbar
        val tempValue = value
        val adapter = view.binding.recyclerView.layoutManager as LinearLayoutManager
        // Splits value into an item index and an in-item offset. With stepSize 100, value 250
        // shows item 2 shifted up by 50. stepSize must be non-zero.
        adapter.scrollToPositionWithOffset(tempValue / stepSize, -(tempValue % stepSize))
    }
}
