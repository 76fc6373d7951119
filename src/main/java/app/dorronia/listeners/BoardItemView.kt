/*
 * Shows one Board as a list card built from item_board: bind copies the board's title, author,
 * position, cards order, author visibility label and task counts into the layout's text views.
 * updateSelection only recolors five of those views and updates the selected and pressed flags.
 * The two methods touch separate properties, so they can run in either order.
 */
package app.dorronia.listeners

import android.content.Context
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.backup.AppPreferences
import app.listeners.countTasks
import app.listeners.getAuthorVisibilityLabel
import app.listeners.isAutoValue
import app.model3.Board
import app.util.AuthorHelper
import app.util.CardsOrder
import app.util.TextFormatUtils
import org.garvedor.dorronia.App
import org.garvedor.dorronia.R
import org.garvedor.dorronia.view.Card

class BoardItemView(context: Context) : Card<Board>(context, null, 0) {

    override val layoutResId: Int
        get() = R.layout.item_board

    override fun updateSelection(selected: Boolean) {
        setSelected(selected)
        // A pressed state is cleared only on deselection; selecting leaves it as it is.
        if (!selected) {
            isPressed = false
        }
        // The title, position and task count views are not recolored here.
        val itemColor = if (selected) highlightedItemColor else notHighlightedItemColor
        val color = ContextCompat.getColor(context, itemColor)
        findViewById<TextView>(R.id.cardsOrder).setTextColor(color)
        findViewById<TextView>(R.id.author).setTextColor(color)
        findViewById<TextView>(R.id.cardsOrderLabel).setTextColor(color)
        findViewById<TextView>(R.id.authorVisibilityLabel).setTextColor(color)
        findViewById<TextView>(R.id.authorVisibilityValue).setTextColor(color)
    }

    override fun bind(item: Board, position: Int) {
        val board = item as Board
        findViewById<TextView>(R.id.title).text = board.title

        // An "auto" author shows the author resolved by AuthorHelper inside the
        // string_auto_with_parameter text. Any other author is shown as stored, and an empty one
        // shows the not_set text.
        val isAuto = isAutoValue(board.author)
        findViewById<TextView>(R.id.author).text = if (isAuto) {
            val author = AuthorHelper.getAuthor()
            App.formatResource(R.string.string_auto_with_parameter, author)
        } else (board.author.ifEmpty { App.getResourceString(R.string.not_set) })

        // Shows the board's stored position, not the adapter position passed in.
        positionView.text = java.lang.String.format("#%1\$d", board.position)

        // the board's own order wins unless it is set to "auto"
        var orderValue: String = AppPreferences.getString("preference_cards_order")
        // Worked example with the preference "manual": a null board order gives "manual" and a
        // false flag, a board order of "date" gives "date" and a false flag, and a board order of
        // "auto" keeps "manual" and sets the flag to true.
        val boardOrder = board.cardsOrder ?: orderValue
        if (boardOrder != "auto") {
            orderValue = boardOrder
        }
        findViewById<TextView>(R.id.cardsOrder).text = CardsOrder.formatOrder(orderValue, board.cardsOrder == "auto")

        val visibilityValueView = findViewById<TextView>(R.id.authorVisibilityValue)
        val boardRow = getAuthorVisibilityLabel(board.parentSource)
        visibilityValueView.text = boardRow

        // Argument 0 gives the active count and 1 gives the archived count, so 3 and 1 display as
        // "(3/1)".
        val active = board.countTasks(0)
        val archive = board.countTasks(1)
        findViewById<TextView>(R.id.tasksCount).text = TextFormatUtils.formatCounter(active, archive)
    }
}
