/*
 * Shows the selected board's title and, on open, fills its popup with one view per board plus a
 * create-board entry. setupPopup must run first: it hands the popup and the
 * BoardsSpinnerItemListener adapter to the base class with no items, and each open then rebuilds
 * the item views from the repository. A global-layout listener on the title keeps the popup width
 * matched to the spinner's measured width. The arrow icon points up while the popup is open and
 * down after it closes.
 */
package org.garvedor.dorronia.view.spinner

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.view.ViewTreeObserver
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.model3.Board
import app.listeners2.EntrySelectionListener
import app.listeners2.IndexedConsumer
import app.repository.BoardRepository
import app.dorronia.listeners.spinner.BoardSpinnerItem
import app.dorronia.listeners.spinner.BoardsSpinnerItemListener
import app.dorronia.listeners.spinner.NewBoardSpinnerItem
import app.dorronia.listeners.spinner.SpinnerBase
import app.dorronia.listeners.spinner.SpinnerItemBase
import app.listeners.isValidBoard
import com.pixplicity.easyprefs.library.Prefs as CoroutineUtils
import org.garvedor.dorronia.App
import org.garvedor.dorronia.R
import java.util.Collections

class BoardsSpinner(context: Context, attrs: AttributeSet?) : SpinnerBase<Board>(context, attrs, 0) {

    private val textColorResId: Int
    private val selectedTextColorResId: Int
    private val dropDownDrawableResId: Int
    private val dropUpDrawableResId: Int
    private var popupWidth: Int
    private val titleView: TextView
    private var adapter: IndexedConsumer<Board>

    init {
        var typedValue = TypedValue()
        context.theme.resolveAttribute(R.attr.boardsSpinnerTextColor, typedValue, true)
        textColorResId = typedValue.resourceId
        typedValue = TypedValue()
        context.theme.resolveAttribute(R.attr.boardsSpinnerSelectedTextColor, typedValue, true)
        selectedTextColorResId = typedValue.resourceId
        typedValue = TypedValue()
        context.theme.resolveAttribute(R.attr.arrowDropDownDrawable, typedValue, true)
        dropDownDrawableResId = typedValue.resourceId
        typedValue = TypedValue()
        context.theme.resolveAttribute(R.attr.arrowDropUpDrawable, typedValue, true)
        dropUpDrawableResId = typedValue.resourceId
        popupWidth = -1
        View.inflate(context, R.layout.spinner_boards, this)

        titleView = findViewById(R.id.title)
        adapter = BoardsSpinnerItemListener(this)

        // detect popup width change
        val listener =
            ViewTreeObserver.OnGlobalLayoutListener {
                updatePopupWidth(this)
            }
        // Fires on every layout pass of the title, so the popup follows later width changes too,
        // not only the first one.
        titleView.viewTreeObserver.addOnGlobalLayoutListener(listener)
    }

    /**
     * Widths below 0 are ignored, so the call from setupPopup before any layout does nothing. The
     * popup gets the stored popupWidth plus the padding dimension on each side: popupWidth 300
     * with a padding of 8 gives 316.
     */
    private fun setPopupWidth(width: Int) {
        if (width < 0) return
        val popupMargin = App.getDimensionOffset(R.dimen.spinner_dropdown_bottom_padding)
        val popup = this.popup ?: return
        val params = popup.layoutParams as RelativeLayout.LayoutParams
        params.width = popupMargin * 2 + this.popupWidth
        popup.layoutParams = params
    }

    override fun close() {
        super.close()
        findViewById<ImageView>(R.id.arrowIcon).setImageResource(dropDownDrawableResId)
    }

    /**
     * Item views are rebuilt from the repository on every open, so boards changed since the last
     * open appear without any other update.
     */
    override fun open() {
        val context = context
        val itemViews: MutableList<SpinnerItemBase<Board>> = mutableListOf()
        for (b in BoardRepository.instance.getBoardsSortedByPreference()) {
            val view = BoardSpinnerItem(context)
            view.setBoard(b)
            itemViews.add(view)
        }

        // The preference defaults to false; true puts the create entry first, false puts it last.
        val convenientLayout: Boolean = CoroutineUtils.getBoolean("preferences_convenient_layout", false)

        val newBoardView = NewBoardSpinnerItem(context)
        val b = Board.createBoard()
        b.setTitleTracked(App.getResourceString(R.string.create_board))
        b.setUuid("")

        newBoardView.item = b
        if (convenientLayout) {
            itemViews.add(0, newBoardView)
        } else {
            itemViews.add(newBoardView)
        }

        setViews(itemViews)

        super.open()
        findViewById<ImageView>(R.id.arrowIcon).setImageResource(dropUpDrawableResId)
    }

    /**
     * Counts repository boards, not popup views, so the create entry is never included; no boards
     * gives 0.
     */
    override val itemsCount: Int
        get() {
            val pos = BoardRepository.instance.getAllBoards().size - 1
            return if (pos + 1 < 0) 0 else pos + 1
        }

    /**
     * An item with an empty uuid2 is ignored, keeping the stored item and title. A null item is
     * stored and clears the title, and so does any item while the sorted board list is empty.
     */
    override fun storeItem(item: Board?) {
        if (item == null || item.uuid2 != "") {
            this.item = item
            if (item == null || BoardRepository.instance.getBoardsSortedByPreference().isEmpty()) {
                titleView.text = ""
            } else {
                titleView.text = item.title
            }
        }
    }

    fun setupPopup(
        context: Context,
        popup: SpinnerPopup<Board>,
        onSpinnerStateListener: EntrySelectionListener
    ) {
        popup.setBottomMarginInScrollingModeResId(R.dimen.action_bar_boards_spinner_margin)
        setup(
            popup,
            Collections.emptyList(),
            SpinnerPopup.WidthType.SPINNER,
            onSpinnerStateListener,
            adapter
        )
        setPopupWidth(popupWidth)
    }

    override fun setViews(views: List<SpinnerItemBase<Board>>) {
        super.setViews(views)
        updateArrowVisibility()
    }

    /**
     * Hides the arrow when there are no boards, even though an opened popup would still hold the
     * create entry.
     */
    fun updateArrowVisibility() {
        if (itemsCount == 0) {
            findViewById<ImageView>(R.id.arrowIcon).visibility = View.GONE
        } else {
            findViewById<ImageView>(R.id.arrowIcon).visibility = View.VISIBLE
        }
    }

    /**
     * A null or invalid board, or a null title, shows as empty text; the color is the resource
     * that selectColorFor returns for this board and the two theme colors.
     */
    fun setSelectedBoardTitle(selectedBoard: Board?) {
        titleView.text = if (selectedBoard == null || !selectedBoard.isValidBoard()) {
            ""
        } else {
            selectedBoard.title ?: ""
        }
        titleView.setTextColor(
            ContextCompat.getColor(
                titleView.context,
                BoardSpinnerItem.selectColorFor(
                    selectedBoard,
                    textColorResId,
                    selectedTextColorResId
                )
            )
        )
    }

    companion object {

        const val EMPTY_ID: Int = 0

        /**
         * Updates only when a popup exists and the measured width differs from the stored one (or
         * the stored one is 0), so repeated layouts at one width don't rewrite the params.
         * Example: stored -1 and measured 320 store 320 and resize the popup.
         */
        private fun updatePopupWidth(s: BoardsSpinner) {
            if (s.popup != null && (s.popupWidth == 0 || s.popupWidth != s.measuredWidth)) {
                s.popupWidth = s.measuredWidth
                s.measuredHeight
                s.setPopupWidth(s.popupWidth)
            }
        }
    }
}
