/*
 * Shows one BoardList entry as a card built from item_list_object. bind fills the title, the two
 * threshold texts, the 1-based position, the resolved cards order and the card counts.
 * updateSelection recolors only the threshold and cards order views. setCardsOrder combines the
 * global preference, the parent board and the list itself into one displayed order.
 */
package app.dorronia.listeners

import android.content.Context
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.backup.AppPreferences
import app.model3.Board2 as BoardList
import app.util.CardsOrder
import app.util.ThresholdFormatter
import app.util.TextFormatUtils
import org.garvedor.dorronia.R
import org.garvedor.dorronia.view.Card

class ListItemView(context: Context) : Card<BoardList>(context, null, 0) {
    override val layoutResId: Int
        get() = R.layout.item_list_object

    /**
     * Worked example with the preference "manual", board order "date" and list order "auto": the
     * board step gives "date", the list step falls back to "date", and the auto flag is true. With
     * a list order of "title", the result is "title" and the flag is false.
     */
    private fun setCardsOrder(listView: BoardList?) {
        val board = listView?.parentBoard
        // the list's order wins over the board's, the board's over the global setting, unless set to "auto"
        var cardsOrder: String = AppPreferences.getString("preference_cards_order")
        val boardSortMode = board?.cardsOrder ?: cardsOrder
        if (boardSortMode != "auto") {
            cardsOrder = boardSortMode
        }
        val listSortMode = listView?.sortMode ?: cardsOrder
        // A null list sortMode is replaced by cardsOrder at 146, so the result is cardsOrder
        // either way.
        val effectiveOrder = if (listSortMode != "auto") listSortMode else cardsOrder
        findViewById<TextView>(R.id.cardsOrder).text = CardsOrder.formatOrder(effectiveOrder, listView!!.sortMode == "auto")
    }

    override fun updateSelection(selected: Boolean) {
        setSelected(selected)
        if (!selected) {
            isPressed = false
        }
        val itemColor = if (selected) highlightedItemColor else notHighlightedItemColor
        val color = ContextCompat.getColor(context, itemColor)
        // The title and position views keep their color.
        findViewById<TextView>(R.id.thresholdActive).setTextColor(color)
        findViewById<TextView>(R.id.thresholdArchive).setTextColor(color)
        findViewById<TextView>(R.id.cardsOrder).setTextColor(color)
    }

    override fun bind(item: BoardList, position: Int) {
        val listView = item as BoardList
        findViewById<TextView>(R.id.title).text = listView.title
        // The active threshold is formatted from position with kind 0, and the archive threshold
        // from sortOrder with kind 1.
        findViewById<TextView>(R.id.thresholdActive).text = ThresholdFormatter.formatThreshold(listView.position, 0)
        findViewById<TextView>(R.id.thresholdArchive).text = ThresholdFormatter.formatThreshold(listView.sortOrder, 1)
        // The adapter position is 0-based, so position 0 displays as "#1".
        positionView.text = java.lang.String.format("#%1\$d", position + 1)
        setCardsOrder(listView)
        // Argument 0 gives the active count and 1 gives the archived count, and they are shown as
        // "(active/archive)".
        val active = listView.countArchivedCards(0)
        val archive = listView.countArchivedCards(1)
        findViewById<TextView>(R.id.tasksCount).text = TextFormatUtils.formatCounter(active, archive)
    }
}
