/*
 * Coordinates the main screen's toolbar panels, search bar and dimming across view modes. It owns
 * two panel controllers, reorderPanel (a MenuController) and moveCopyPanel (a
 * BoardsSpinnerController), and passes itself to both constructors. onModeChanged is the central
 * switch: it shows or hides the spinners, search bar, reorder buttons and insert view for the new
 * mode, and it saves the board order whenever mode 3 is entered or left. dimContent and
 * restoreContent fade, and then restore, both the main content fragment and the timeline fragment.
 */
package app.ui.listeners

import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.viewpager.widget.ViewPager
import app.board.search.BoardsSpinnerController
import app.board.search.MenuController
import app.board.search.ResetTextRunnable
import app.board.search.SearchBar
import app.board.sync.PersistedTaskIds
import app.dorronia.listeners.spinner.SpinnerBase
import app.listeners.hideKeyboard
import app.listeners2.EntrySelectionListener
import app.listeners2.NameHolder
import app.listeners2.OnMoveListener
import app.listeners2.Refreshable
import app.listeners2.ValueCallback
import app.model3.Board
import app.model3.TaskCard
import app.repository.BoardRepository
import com.kelin.scrollablepanel.library.ScrollablePanel
import org.garvedor.dorronia.App
import org.garvedor.dorronia.R
import org.garvedor.dorronia.ui.main.MainActivity
import org.garvedor.dorronia.view.MultiStateView
import org.garvedor.dorronia.view.RecentItemView

class MainScreenController(@JvmField val activity: MainActivity) : OnMoveListener, EntrySelectionListener, NameHolder, BoardRepository.OnBoardAddedListener, Refreshable, ValueCallback<TaskCard> {
    private val reorderPanel = MenuController(activity, this)
    private val moveCopyPanel = BoardsSpinnerController(activity, this)
    val searchBar: SearchBar
    val moveCopyView: MultiStateView
    val reorderButtonsLayout: ViewGroup

    /**
     * The activity's layout must already be inflated, because these views are looked up by id
     * here.
     */
    init {
        searchBar = SearchBar(activity)
        moveCopyView = activity.findViewById(R.id.moveCopyView)
        reorderButtonsLayout = activity.findViewById(R.id.reorder_buttons_layout)
        val insertView = activity.findViewById<RecentItemView>(R.id.insertView)
        androidx.appcompat.widget.TooltipCompat.setTooltipText(insertView, App.getResourceString(R.string.insert))
        insertView.setOnClickListener(ReorderInsertClickListener(this))
    }

    /**
     * Operation 2 is the only one that refreshes moveCopyPanel's board title; every other
     * operation is ignored.
     */
    override fun onBoardAdded(board: Board, operation: Int) {
        if (operation == 2) {
            moveCopyPanel.resetBoardTitle()
        }
    }

    override fun dimContent(spinner: SpinnerBase<*>) {
        // dim main content
        val mainContentFragment = activity.getMainContentFragment()
        // A fragment that isn't added is skipped because it has no view to dim; restoreContent
        // undoes the 0.3 alpha by setting 1.0.
        if (mainContentFragment.isAdded) {
            (mainContentFragment.view?.findViewById<View>(R.id.pager) as ViewPager).alpha = 0.3f
            mainContentFragment.setTabsAlpha(false)
        }

        // dim timeline content
        val timelineFragment = activity.getTimeLineFragment()
        if (timelineFragment.isAdded) {
            (timelineFragment.view?.findViewById<View>(R.id.scrollable_panel) as ScrollablePanel).alpha = 0.3f
            (timelineFragment.view?.findViewById<View>(R.id.bottom_bar) as LinearLayout).alpha = 0.3f
        }
    }

    override fun restoreContent(spinner: SpinnerBase<*>) {
        // remove dim from main content
        val mainContentFragment = activity.getMainContentFragment()
        if (mainContentFragment.isAdded) {
            (mainContentFragment.view?.findViewById<View>(R.id.pager) as ViewPager).alpha = 1.0f
            mainContentFragment.setTabsAlpha(true)
        }

        // remove dim from timeline content
        val timelineFragment = activity.getTimeLineFragment()
        if (timelineFragment.isAdded) {
            (timelineFragment.view?.findViewById<View>(R.id.scrollable_panel) as ScrollablePanel).alpha = 1.0f
            (timelineFragment.view?.findViewById<View>(R.id.bottom_bar) as LinearLayout).alpha = 1.0f
        }
    }

    override fun onPreferenceChanged(key: String?) {
        if (key == "preference_boards_order") {
            moveCopyPanel.resetBoardTitle()
        }
    }

    /**
     * True while either panel's popup is open.
     */
    fun hasPendingChanges(): Boolean {
        return moveCopyPanel.isPopupVisible() || reorderPanel.isPopupVisible()
    }

    /**
     * update() must run first so that positions reflects the latest arrangement; the same
     * positions are then saved and applied before the menu items are redrawn.
     */
    fun saveBoardOrder() {
        val menuSpinnerController = reorderPanel.menuSpinnerController
        menuSpinnerController.boardOrder.update()
        val positions = menuSpinnerController.boardOrder.positions
        menuSpinnerController.saveOrder(positions)
        menuSpinnerController.applyOrder(positions)
        reorderPanel.menuSpinnerController.refreshItems()
    }

    override fun onModeChanged(fromMode: Int, mode: Int) {
        // Mode 0 shows both spinners and hides search, 1 hides the spinners and opens search, 2
        // hides only reorderPanel's spinner, and 3 shows both spinners.
        when (mode) {
            0 -> {
                moveCopyPanel.showSpinner()
                reorderPanel.spinnerView.visibility = View.VISIBLE
                reorderPanel.spinnerIcon.visibility = View.VISIBLE
                searchBar.hide()
                reorderPanel.menuSpinnerController.loadRecentItems()
                // Moving focus to the root takes it off the search input before the keyboard is
                // closed.
                activity.findViewById<RelativeLayout>(R.id.root).requestFocus()

                searchBar.searchInput.hideKeyboard()
            }

            2 -> {
                searchBar.hide()
                reorderPanel.spinnerView.visibility = View.GONE
                reorderPanel.spinnerIcon.visibility = View.GONE
                moveCopyPanel.showSpinner()
            }

            3 -> {
                searchBar.hide()
                reorderPanel.spinnerView.visibility = View.VISIBLE
                reorderPanel.spinnerIcon.visibility = View.VISIBLE
                moveCopyPanel.showSpinner()
            }

            1 -> {
                reorderPanel.spinnerView.visibility = View.GONE
                reorderPanel.spinnerIcon.visibility = View.GONE
                moveCopyPanel.spinnerView.visibility = View.GONE
                searchBar.searchContainer.visibility = View.VISIBLE
                // Clearing and then requesting focus makes the input take focus afresh even if it
                // already had it; the text reset is posted so that it runs after these changes are
                // handled.
                searchBar.searchInput.clearFocus()
                searchBar.searchInput.requestFocus()
                searchBar.searchInput.post(ResetTextRunnable(searchBar))
            }
        }
        // Runs both on entering and on leaving mode 3, for example 3 to 0 or 0 to 3, so the order
        // is saved and the title refreshed either way.
        if (fromMode == 3 || mode == 3) {
            saveBoardOrder()
            moveCopyPanel.resetBoardTitle()
        }

        val showReorderLayout = mode == 2
        reorderButtonsLayout.visibility = if (showReorderLayout) View.VISIBLE else View.GONE


        // The insert view appears only when exactly one task is resolved; with zero or two tasks
        // it is hidden.
        val showInsertView = PersistedTaskIds.resolveTasks().size == 1
        activity.findViewById<View>(R.id.insertView).apply {
            visibility = if (showInsertView) View.VISIBLE else View.GONE
        }

        // Mode 2 also starts with the first item of moveCopyView selected.
        if (mode == 2) {
            moveCopyView.selectItem(0)
        }
    }

    /**
     * Dims the tabs when a TaskCard value arrives; refresh() below sets them back to full alpha.
     */
    override fun onValue(value: TaskCard) {
        activity.getMainContentFragment().setTabsAlpha(false)
    }

    override fun refresh() {
        activity.getMainContentFragment().setTabsAlpha(true)
    }
}
