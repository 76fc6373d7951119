package app.preview.listeners

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import org.garvedor.opsa.handler.builtin.preview.view.FolderPreviewView
import org.garvedor.opsa.ui.core.common.OpsaScrollbar

class FolderScrollListener(
    val view: FolderPreviewView,
    val stepSize: Int,
) : OpsaScrollbar.ScrollListener {

    override fun onValueChanged(value: Int) {
        var tempValue = value
        // In right-to-left layouts the scrollbar value is mirrored
        if (view.opsa.layoutDirection == View.LAYOUT_DIRECTION_RTL) {
            tempValue = view.binding.scrollbar.maxValue - value
        }
        val adapter = view.binding.recyclerView.layoutManager as LinearLayoutManager
        // Splits value into an item index and an in-item offset. With stepSize 100, value 250
        // shows item 2 shifted up by 50. stepSize must be non-zero.
        adapter.scrollToPositionWithOffset(tempValue / stepSize, -(tempValue % stepSize))
    }
}
