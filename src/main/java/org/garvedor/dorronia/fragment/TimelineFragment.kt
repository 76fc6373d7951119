package org.garvedor.dorronia.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import app.board.sync.BoardSelection
import app.board.sync.RealmProvider
import app.board.sync.ViewModeState
import app.listeners.roundToZoomStart
import app.listeners2.ProgressListener
import app.model3.Board
import app.model3.Board2
import app.model3.LabeledItem
import app.model3.TaskCard
import app.repository.BoardRepository
import app.tasks.listeners.TimelineChangeListener
import app.tasks.listeners.TimelineCycleClickListener
import app.tasks.listeners.TimelineLongClickListener
import app.tasks.listeners.TimelineScrollToNowClickListener
import app.tasks.listeners.TimelineToggleClickListener
import app.tasks.listeners.TimelineZoomClickListener
import app.timeline.TimelineDataSource
import app.timeline.holders.view.CellView
import com.kelin.scrollablepanel.library.ScrollablePanel
import com.pixplicity.easyprefs.library.Prefs
import io.realm.OrderedRealmCollectionChangeListener
import io.realm.RealmResults
import org.garvedor.dorronia.R
import org.garvedor.dorronia.adapter.timeline.TimelineAdapter
import org.garvedor.dorronia.adapter.timeline.TimelineZoom
import org.garvedor.dorronia.ui.main.MainActivity
import org.joda.time.DateTime

/**
 * The timeline laid over the board pages: a row per list of the selected board (per board while
 * the filter is off), a column per time unit of the zoom, and the cards with a due date in the
 * cells.
 */
class TimelineFragment : Fragment(), BoardSelection.BoardSelectionListener, ProgressListener {

    lateinit var adapter: TimelineAdapter
    lateinit var timelineData: TimelineDataSource<LabeledItem>

    /**
     * 1 to 4, cycled by the density button.
     */
    var density: Int = 1

    /**
     * On: the rows are the lists of the selected board. Off: the rows are all boards.
     */
    var isFilterEnabled: Boolean = true

    /**
     * The time whose column is scrolled into view; the opening time until set.
     */
    private var focusTime: Long = System.currentTimeMillis()
    private var tasks: RealmResults<TaskCard>? = null
    @Suppress("UNCHECKED_CAST")
    private val timelineChangeListener = TimelineChangeListener(this) as OrderedRealmCollectionChangeListener<RealmResults<TaskCard>>

    /**
     * Stored per board under timeline_zoom_index_<board id>; DAY until changed.
     */
    val zoom: TimelineZoom
        get() = TimelineZoom.values()[Prefs.getInt("timeline_zoom_index_$lastSelectedBoardId", TimelineZoom.DAY.ordinal)]

    private val scrollablePanel: ScrollablePanel
        get() = requireView().findViewById(R.id.scrollable_panel)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_timeline, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        lastSelectedBoardId = getCurrentBoard().uuid
        timelineData = TimelineDataSource<LabeledItem>()
        adapter = TimelineAdapter(this)
        scrollablePanel.setPanelAdapter(adapter)
        scrollablePanel.setOnLongClickListener(TimelineLongClickListener(this))
        view.findViewById<View>(R.id.zoom_button).setOnClickListener(TimelineZoomClickListener(this))
        view.findViewById<View>(R.id.density_button).setOnClickListener(TimelineCycleClickListener(this))
        view.findViewById<View>(R.id.now_button).setOnClickListener(TimelineScrollToNowClickListener(this))
        view.findViewById<View>(R.id.filter_button).setOnClickListener(TimelineToggleClickListener(this))
        BoardSelection.addListener(this)
        ViewModeState.addViewListener(this)
        updateDensityButton()
        refreshTimeline()
        // Cell sizes follow the size of the main content, known once it is laid out.
        view.post {
            if (getView() != null) {
                adapter.setDensity(density)
                scrollablePanel.notifyDataSetChanged()
                setFocusTime(focusTime)
            }
        }
    }

    override fun onDestroyView() {
        BoardSelection.removeListener(this)
        ViewModeState.removeViewListener(this)
        tasks?.removeChangeListener(timelineChangeListener)
        tasks = null
        CellView.recycledTaskViews.clear()
        super.onDestroyView()
    }

    override fun onBoardSelected(selectedBoard: Board?) {
        if (selectedBoard == null || view == null) {
            return
        }
        lastSelectedBoardId = selectedBoard.uuid
        refreshTimeline()
    }

    /**
     * The archived filter (menu action 5) changed: the timeline shows the cards of the new filter.
     */
    override fun onProgress(progress: Int) {
        refreshTimeline()
    }

    fun getCurrentBoard(): Board = BoardSelection.selectedBoard!!

    /**
     * Reloads the cards and rebuilds rows, columns and cells, then redraws.
     */
    fun refreshTimeline() {
        if (view == null) {
            return
        }
        val zoom = zoom
        tasks?.removeChangeListener(timelineChangeListener)
        val query = RealmProvider.getRealm().where(TaskCard::class.java)
        if (isFilterEnabled) {
            query.equalTo("parentLists.parentBoards.uuid", getCurrentBoard().uuid)
        } else {
            query.isNotEmpty("parentLists")
        }
        // Only cards with a due date have a place on the timeline; archived ones only in the
        // archived filter.
        val loadedTasks = query.greaterThan("dueDate", 0L)
            .equalTo("archived", ViewModeState.isFilterModeActive())
            .findAll()
        loadedTasks.addChangeListener(timelineChangeListener)
        tasks = loadedTasks

        val rows: List<LabeledItem> =
            if (isFilterEnabled) getCurrentBoard().getOrCreateLists() else BoardRepository.getBoardsSortedByPreference()
        val dates = TimelineDataSource.buildDates(loadedTasks, zoom)
        val data = rows.map { row ->
            val rowTasks = loadedTasks.filter { task -> isInRow(task, row) }
            dates.map { date -> rowTasks.filter { DateTime(it.dueTime).roundToZoomStart(zoom) == date }.toMutableList() }
        }
        TimelineDataSource.sortRows(timelineData, data)
        timelineData.zoom = zoom
        timelineData.taskSource = loadedTasks
        timelineData.dates = dates
        timelineData.rows = rows
        timelineData.data = data
        adapter.dataSource = timelineData
        // The row height depends on the row count.
        if (requireView().isLaidOut) {
            adapter.setDensity(density)
        }
        scrollablePanel.notifyDataSetChanged()
    }

    private fun isInRow(task: TaskCard, row: LabeledItem): Boolean = when (row) {
        is Board2 -> row.ensureCards().any { it.uuid == task.uuid }
        is Board -> row.getOrCreateLists().any { list -> list.ensureCards().any { it.uuid == task.uuid } }
        else -> false
    }

    /**
     * Scrolls the column holding [time] into view.
     */
    fun setFocusTime(time: Long) {
        focusTime = time
        if (view == null) {
            return
        }
        val column = timelineData.dates.indexOf(DateTime(time).roundToZoomStart(timelineData.zoom))
        if (column >= 0) {
            scrollablePanel.c(column, 0)
        }
    }

    /**
     * The first row with cards in the focused column, else the first row; null without rows.
     */
    fun getFocusedItem(): LabeledItem? {
        val column = timelineData.dates.indexOf(DateTime(focusTime).roundToZoomStart(timelineData.zoom))
        val row = timelineData.rows.indices.firstOrNull { column >= 0 && timelineData.getCell(it, column).isNotEmpty() }
        return if (row != null) timelineData.getRow(row) else timelineData.rows.firstOrNull()
    }

    fun updateDensityButton() {
        view?.findViewById<TextView>(R.id.density_button)?.text = density.toString()
    }

    fun isTimelineVisible(): Boolean = isVisible

    /**
     * Pops the timeline's back-stack entry. [saveBoardMode] also stores that the board opens
     * without it, [refreshToolbar] rebuilds the action menu for the closed timeline.
     */
    fun closeTimeline(saveBoardMode: Boolean, refreshToolbar: Boolean) {
        val activity = requireActivity() as MainActivity
        parentFragmentManager.popBackStack()
        parentFragmentManager.executePendingTransactions()
        val mainContentFragment = activity.getMainContentFragment()
        if (saveBoardMode) {
            mainContentFragment.saveBoardMode(false)
        }
        if (refreshToolbar) {
            mainContentFragment.refreshActivityToolbar()
        }
    }

    companion object {
        /**
         * Board of the last timeline shown; its id keys the stored zoom.
         */
        @JvmField
        var lastSelectedBoardId: String = ""
    }
}
