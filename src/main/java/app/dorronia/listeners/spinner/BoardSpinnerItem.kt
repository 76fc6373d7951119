/*
 * Draws one board as a spinner row whose title color and background follow shared board state.
 * Construction resolves four theme attributes to resource ids and inflates the row layout.
 * setBoard stores the board and shows its title, using the selected text color when view mode 3 is
 * on and some persisted task belongs to the board. It picks the highlighted background when the
 * board equals BoardSelection.selectedBoard. selectColorFor applies the same color rule to values
 * the caller supplies.
 */
package app.dorronia.listeners.spinner

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.widget.TextView
import app.model3.Board
import app.board.sync.BoardSelection
import app.board.sync.PersistedTaskIds
import app.board.sync.ViewModeState
import org.garvedor.dorronia.R

class BoardSpinnerItem @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0) : SpinnerItemBase<Board>(context, attrs, defStyleAttr) {

    /**
     * Each holds the resourceId of a resolved theme attribute, so the attribute is expected to
     * point at a resource rather than carry an inline value.
     */
    private val textColorRes: Int
    private val selectedTextColorRes: Int
    private val boardsBackgroundRes: Int
    private val backgroundRes: Int

    init {
        val typedValue: TypedValue = TypedValue()
        context.theme.resolveAttribute(R.attr.boardsSpinnerTextColor, typedValue, true)
        textColorRes = typedValue.resourceId

        val typedValue1: TypedValue = TypedValue()
        context.theme.resolveAttribute(R.attr.boardsSpinnerSelectedTextColor, typedValue1, true)
        selectedTextColorRes = typedValue1.resourceId

        val typedValue2: TypedValue = TypedValue()
        context.theme.resolveAttribute(R.attr.boardsSpinnerBoardsBackgroundColor, typedValue2, true)
        boardsBackgroundRes = typedValue2.resourceId

        val typedValue3: TypedValue = TypedValue()
        context.theme.resolveAttribute(R.attr.selectableItemBackground, typedValue3, true)
        backgroundRes = typedValue3.resourceId
        View.inflate(context, R.layout.spinner_text_item, this)
    }

    fun setBoard(board: Board) {
        this.item = board
        var textColor = textColorRes
        val boardTitle = board.title
        setTitle(boardTitle)
        val boardTitleTextView = findViewById<TextView>(R.id.titleTextView)

        // Persisted tasks are reloaded on every call and their parent boards collected into a set,
        // so membership relies on Board's equals and hashCode. Both isModeThree and viewMode == 3
        // must hold for the selected color.
        if (ViewModeState.isModeThree()) {
            val boards = androidx.collection.ArraySet<Board>(0)
            boards.addAll(PersistedTaskIds.loadPersistedTasks().map { it.parentBoard })
            val any = boards.contains(board)
            if (any) {
                if (ViewModeState.viewMode == 3) {
                    textColor = selectedTextColorRes
                }
            }
        }

        boardTitleTextView.setTextColor(androidx.core.content.ContextCompat.getColor(boardTitleTextView.context, textColor))

        // Kotlin's == compares with equals, so an equal Board instance also gets the highlighted
        // background.
        if (board == BoardSelection.selectedBoard) {
            setBackgroundResource(boardsBackgroundRes)
        } else {
            setBackgroundResource(backgroundRes)
        }
    }

    fun setTitle(title: String) {
        findViewById<TextView>(R.id.titleTextView).text = title
    }

    companion object {
        /**
         * Returns colorSelected under the same rule as setBoard and color otherwise; both values
         * are returned exactly as passed in.
         */
        fun selectColorFor(board: Board?, color: Int, colorSelected: Int):Int {
            var textColor = color
            if (ViewModeState.isModeThree()) {
                val boards = androidx.collection.ArraySet<Board>(0)
                boards.addAll(PersistedTaskIds.loadPersistedTasks().map { it.parentBoard })
                val any = boards.contains(board)
                if (any) {
                    if (ViewModeState.viewMode == 3) {
                        textColor = colorSelected
                    }
                }
            }
            return  textColor
        }
    }
}
