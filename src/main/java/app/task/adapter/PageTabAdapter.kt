package app.task.adapter

import android.content.Context
import android.graphics.Typeface
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import app.backup.AppPreferences
import app.board.search.SearchState
import app.board.sync.PersistedTaskIds
import app.board.sync.ViewModeState
import app.dorronia.listeners.TabTitleView
import app.listeners2.ToggleListener
import com.nshmura.recyclertablayout.RecyclerTabLayout
import java.text.DecimalFormatSymbols
import org.garvedor.dorronia.App
import org.garvedor.dorronia.R

/**
 * An adapter for the recycler view that displays the board page tabs
 * @see ListObjectsPagerAdapter
 *
 * @param viewPager The [ViewPager] that is being used by the [ListObjectsPagerAdapter]
 * @param clickListener Passed on to the click and long click handlers of the tabs
 */
class PageTabAdapter(viewPager: ViewPager, clickListener: ToggleListener) :
    RecyclerTabLayout.Adapter<PageTabAdapter.PageTabViewHolder>(viewPager) {

    /**
     * Throws if the pager's adapter is not a ListObjectsPagerAdapter, so that adapter must be set
     * before this one is built.
     */
    private val adapter: BoardPagerAdapter = viewPager.adapter as BoardPagerAdapter
    private val clickListener: ToggleListener = clickListener

    private var tabWidth: Int = 0

    override fun getItemCount(): Int {
        return adapter.count
    }

    override fun onBindViewHolder(holder: PageTabViewHolder, position: Int) {
        val viewHolder = holder
        val title = SpannableString(adapter.boards[position].title)
        val count = adapter.positions[position]
        val boardCount = adapter.positions[position]
        val threshold = AppPreferences.getInt("preference_threshold_active")

        // A board's position value acts as a task limit: 0 means no limit; -1 means use the
        // "preference_threshold_active" value, and a threshold of 0 turns marking off; any other
        // value is the limit itself. For example, a limit of 5 with 6 tasks, or -1 with threshold
        // 10 and 11 tasks, marks the count.
        val showDistinctOverhead =
            if (ViewModeState.viewMode == 1 && SearchState.query.isNotEmpty()) {
                // while a search query is set, mark every tab that has tasks
                boardCount > 0
            } else {
                // otherwise: filter mode inactive and the task count exceeds the board's value,
                // or the active threshold when that value is -1
                !ViewModeState.isFilterModeActive() &&
                        adapter.boards[position].position != 0 &&
                        (adapter.boards[position].position != -1 || threshold != 0) &&
                        ((adapter.boards[position].position == -1 && boardCount > threshold) ||
                                (adapter.boards[position].position != -1 && boardCount > adapter.boards[position].position))
            }
        val tabFontNumberColor =
            App.getColorById(if (showDistinctOverhead) R.color.tabs_font_number_overhead else R.color.tabs_font_number)
        // Counts above 99 show the locale's infinity symbol instead of the number, which keeps the
        // tab narrow; for example, 100 tasks shows the symbol.
        val countFormatted =
            if (count > 99) DecimalFormatSymbols.getInstance().infinity else count.toString()
        val numberSpannable = SpannableString(countFormatted)

        // isCurrentPage means the currently scrolled to tab
        val isCurrentPage = position == currentIndicatorPosition
        if (isCurrentPage) {
            title.setSpan(StyleSpan(Typeface.BOLD), 0, title.length, 0)
            numberSpannable.setSpan(StyleSpan(Typeface.BOLD), 0, numberSpannable.length, 0)
            // With a single tab the indicator stays hidden even on the current page.
            if (itemCount > 1) {
                viewHolder.indicatorView.visibility = View.VISIBLE
            } else {
                viewHolder.indicatorView.visibility = View.INVISIBLE
            }
        } else {
            viewHolder.indicatorView.visibility = View.INVISIBLE
        }
        numberSpannable.setSpan(ForegroundColorSpan(tabFontNumberColor), 0, numberSpannable.length, 0)
        viewHolder.tasksNumberView.text = numberSpannable

        val rootLayout = viewHolder.tabView.findViewById<ConstraintLayout>(R.id.rootLayout)
        // tabWidth comes from updateTabWidth(), which runs only when a holder is created.
        rootLayout.minWidth = tabWidth

        // In mode three, boards among the persisted tasks get a coloured title. The colour is
        // brighter on the current page. The stored tasks are loaded again on every bind.
        val persistedTasksContainsPage = ViewModeState.isModeThree()
                && PersistedTaskIds.loadPersistedTasks().contains(adapter.boards[position])
        if (persistedTasksContainsPage) {
            val color = App.getColorById(if (isCurrentPage) R.color.tabs_font_number_overhead else R.color.tabs_font_number_overhead_inactive)
            title.setSpan(ForegroundColorSpan(color), 0, title.length, 0)
        }
        viewHolder.titleView.text = title

        // register listeners
        val viewPager = this.viewPager
        viewHolder.itemView.setOnClickListener(PageSelectClickListener(viewPager, viewHolder, clickListener))
        viewHolder.itemView.setOnLongClickListener(PageSelectLongClickListener(clickListener, viewHolder, viewPager))
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PageTabViewHolder {
        // Recalculated here so newly created tabs follow the current page count.
        updateTabWidth()
        val v = TabTitleView(parent.context)
        v.layoutParams = RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.WRAP_CONTENT,
            RelativeLayout.LayoutParams.MATCH_PARENT
        )
        v.setPadding(0, 0, 0, 0)
        return PageTabViewHolder(v)
    }

    /**
     * Calculate the width that the page tabs should occupy.
     * This depends on the total number of tabs and the screen width.
     */
    fun updateTabWidth() {
        val pageCount: Int = itemCount
        // Returns early so the division below never divides by zero. tabWidth then keeps its
        // previous value.
        if (pageCount == 0) {
            return
        }
        val wm = App.getContext().getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val displayWidth = wm.defaultDisplay.width
        // Fewer than four pages split the screen evenly. Otherwise each tab is 1.1/3 of the width.
        // For example, on a 1080 px display, 2 pages give 540 px each, and 4 or more give 396 px
        // each, so about 2.7 tabs fit on screen.
        tabWidth = if (pageCount < 4) {
            displayWidth / pageCount
        } else {
            (displayWidth * 1.1 / 3).toInt()
        }
    }

    /**
     * ViewHolder for the page tabs provided by [PageTabAdapter]
     */
    class PageTabViewHolder(view: TabTitleView) : RecyclerView.ViewHolder(view) {

        val tabView: TabTitleView = view

        /** Holds the page title */
        val titleView: TextView = view.findViewById(R.id.page_title)

        /** Holds the number of tasks on the board */
        val tasksNumberView: TextView = view.findViewById(R.id.page_tasks_number)

        /** Indicates the currently selected page */
        val indicatorView: View = view.findViewById(R.id.page_indicator)
    }

}
