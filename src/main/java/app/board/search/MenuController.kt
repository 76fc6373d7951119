/*
 * Gathers the main menu spinner, its popup, the recent-items layout and three recent item views
 * from the activity. It builds one RecentMenuController from them plus a MenuActionHandler on the
 * same activity. Beyond exposing these objects, it only reports whether the popup is showing.
 */
package app.board.search

import android.view.View
import android.widget.LinearLayout
import app.ui.listeners.MenuActionHandler
import app.listeners2.EntrySelectionListener
import app.board.recent.RecentMenuController
import org.garvedor.dorronia.R
import org.garvedor.dorronia.ui.main.MainActivity
import org.garvedor.dorronia.view.RecentItemView
import org.garvedor.dorronia.view.spinner.MenuSpinner
import org.garvedor.dorronia.view.spinner.MenuSpinnerPopup

class MenuController(mainActivity: MainActivity, onSpinnerStateListener: EntrySelectionListener) {

    /**
     * Looked up in the order listed, so index 0 holds recent_item_1 and index 2 holds
     * recent_item_3.
     */
    private val recentItemViews: Array<RecentItemView> = arrayOf(
            R.id.recent_item_1,
            R.id.recent_item_2,
            R.id.recent_item_3
        )
            .map { mainActivity.findViewById<RecentItemView>(it) }
            .toTypedArray()
    private val menuSpinner: MenuSpinner = mainActivity.findViewById(R.id.main_menu_spinner)
    val menuSpinnerPopup: MenuSpinnerPopup = mainActivity.findViewById(R.id.menu_spinner_popup)
    private val recentItemsLayout: LinearLayout = mainActivity.findViewById(R.id.recent_items_layout)
    val menuSpinnerController: RecentMenuController
    val spinnerView: MenuSpinner get() = menuSpinner
    val spinnerIcon: LinearLayout get() = recentItemsLayout

    init {
        // Property initializers run before this block, so every view passed in here is already
        // resolved.
        menuSpinnerController = RecentMenuController(
            menuSpinner,
            recentItemViews,
            menuSpinnerPopup,
            MenuActionHandler(mainActivity),
            onSpinnerStateListener
        )
    }

    fun isPopupVisible() = menuSpinnerPopup.visibility == View.VISIBLE
}
