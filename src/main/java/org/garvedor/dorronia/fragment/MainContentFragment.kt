package org.garvedor.dorronia.fragment

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import app.board.sync.BoardSelection
import app.board.sync.RealmProvider
import app.board.sync.TaskReorderer
import app.board.sync.ViewModeState
import app.dorronia.listeners.AlertBarNewsListener
import app.dorronia.listeners.UnsavedCardsClickListener
import app.listeners.isValidBoard
import app.listeners.startActivityWithoutAnimation
import app.listeners2.OnMoveListener
import app.listeners2.ProgressListener
import app.listeners2.ToggleListener
import app.model3.Board
import app.model3.Board2
import app.model3.TaskCard
import app.task.adapter.BoardPagerAdapter
import app.task.adapter.PageTabAdapter
import app.tasks.listeners.MainContentChangeListener
import app.tasks.listeners.MainContentPagerChangeListener
import app.ui.contextmenu.TaskMoveInfo
import com.nshmura.recyclertablayout.RecyclerTabLayout
import com.pixplicity.easyprefs.library.Prefs
import io.realm.OrderedRealmCollectionChangeListener
import io.realm.RealmList
import io.realm.RealmResults
import org.garvedor.dorronia.R
import org.garvedor.dorronia.activities.ListDetailsActivity
import org.garvedor.dorronia.manager.ScrollManager
import org.garvedor.dorronia.manager.backup.BackupManager
import org.garvedor.dorronia.view.AlertBar
import org.garvedor.dorronia.view.FreezableViewPager

/**
 * The lists of the selected board as pages, one TasksFragment each, with a tab per list above them
 * and the alert bar for drafts and news.
 */
class MainContentFragment : Fragment(), BoardSelection.BoardSelectionListener, ScrollManager.ListObjectListener,
    ToggleListener, ProgressListener, OnMoveListener {

    /**
     * Replaced by a new adapter whenever another board is shown.
     */
    lateinit var listObjectsPagerAdapter: BoardPagerAdapter
    private lateinit var pageTabAdapter: PageTabAdapter

    /**
     * The board whose lists are shown; null when there is no board.
     */
    private var board: Board? = null

    /**
     * The cards of the shown board, watched so the tab counts follow every change.
     */
    private var boardCards: RealmResults<TaskCard>? = null
    @Suppress("UNCHECKED_CAST")
    private val contentChangeListener = MainContentChangeListener(this) as OrderedRealmCollectionChangeListener<RealmResults<TaskCard>>
    @Suppress("UNCHECKED_CAST")
    private val pagerChangeListener = MainContentPagerChangeListener(this) as OrderedRealmCollectionChangeListener<RealmList<Board2>>

    private val pager: FreezableViewPager
        get() = requireView().findViewById(R.id.pager)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_main_content, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        BoardSelection.addListener(this)
        // Lists added to or removed from the selected board rebuild the pages.
        BoardSelection.pendingSubscriptions.add(pagerChangeListener)
        ScrollManager.listObjectListeners.add(this)
        ViewModeState.addViewListener(this)
        ViewModeState.modeListeners.add(this)
        selectBoard(true, BoardSelection.selectedBoard)
    }

    override fun onDestroyView() {
        BoardSelection.removeListener(this)
        BoardSelection.pendingSubscriptions.remove(pagerChangeListener)
        ScrollManager.listObjectListeners.remove(this)
        ViewModeState.removeViewListener(this)
        ViewModeState.modeListeners.remove(this)
        boardCards?.removeChangeListener(contentChangeListener)
        boardCards = null
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
        reselectDeletedBoard()
        // Lists renamed and cards orders changed on another screen show on return.
        refreshContent()
        updateHeader()
    }

    /**
     * The selected board may have been deleted on another screen, or replaced by a sync with a new
     * one of its id: the board of the saved id, else the first board, replaces it.
     */
    fun reselectDeletedBoard() {
        val selectedBoard = BoardSelection.selectedBoard
        if (selectedBoard != null && !selectedBoard.isValidBoard()) {
            BoardSelection.restoreSelectedBoard()
            BoardSelection.setSelectedBoard(BoardSelection.selectedBoard)
            // A board equals any board of its id, so the new one's lists are shown by force.
            selectBoard(true, BoardSelection.selectedBoard)
        }
    }

    override fun onBoardSelected(selectedBoard: Board?) {
        selectBoard(false, selectedBoard)
    }

    /**
     * Shows the lists of [board] as pages, starting on the first one. Unless [force] is set,
     * nothing happens when that board is already shown.
     */
    fun selectBoard(force: Boolean, board: Board?) {
        if (view == null || (!force && board == this.board)) {
            return
        }
        this.board = board
        boardCards?.removeChangeListener(contentChangeListener)
        boardCards = if (board == null) null else RealmProvider.getRealm().where(TaskCard::class.java)
            .equalTo("parentLists.parentBoards.uuid", board.uuid)
            .findAll()
        boardCards?.addChangeListener(contentChangeListener)

        val lists: List<Board2> = board?.getOrCreateLists() ?: emptyList()
        listObjectsPagerAdapter = BoardPagerAdapter(childFragmentManager, lists)
        pager.adapter = listObjectsPagerAdapter
        // PageTabAdapter reads the pager's adapter, so it is built after the adapter is set.
        pageTabAdapter = PageTabAdapter(pager, this)
        listObjectsPagerAdapter.host = pageTabAdapter
        requireView().findViewById<RecyclerTabLayout>(R.id.tabs).setUpWithAdapter(pageTabAdapter)
        updateHeader()
    }

    /**
     * Refreshes the tab counts and the shown cards, then shows [page]; a negative page keeps the
     * current one.
     */
    @JvmOverloads
    fun refreshContent(page: Int = -1) {
        if (view == null) {
            return
        }
        listObjectsPagerAdapter.refreshPositions()
        pageTabAdapter.notifyDataSetChanged()
        // Cached pages of lists no longer on the board are left alone.
        for (list in listObjectsPagerAdapter.boards) {
            listObjectsPagerAdapter.fragmentCache.fragments[list.uuid]?.refresh()
        }
        if (page >= 0 && page < listObjectsPagerAdapter.count) {
            pager.setCurrentItem(page, false)
        }
    }

    fun shouldRefreshPager(): Boolean = view != null

    fun getSelectedList(): Board2? {
        if (view == null) {
            return null
        }
        return listObjectsPagerAdapter.boards.getOrNull(pager.currentItem)
    }

    /**
     * Shows the drafts alert while unsaved cards exist, else the news alert until the news were
     * opened for this version, else hides the bar.
     */
    fun updateHeader() {
        val alertBar = view?.findViewById<AlertBar>(R.id.alert_bar) ?: return
        val unsavedCards = RealmProvider.getRealm().where(TaskCard::class.java)
            .like("uuid", "unsaved|*")
            .count()
        when {
            unsavedCards > 0 -> {
                alertBar.showMessageResId(R.string.unsaved_cards)
                alertBar.setOnClickListener(UnsavedCardsClickListener(alertBar))
            }
            Prefs.getInt("version_new_was_shown_for", 0) < 157 -> {
                alertBar.showMessageResId(R.string.whats_new)
                alertBar.setOnClickListener(AlertBarNewsListener(alertBar))
            }
            else -> alertBar.visibility = View.GONE
        }
    }

    fun refreshListTab(list: Board2) {
        val position = listObjectsPagerAdapter.boards.indexOfFirst { it.uuid == list.uuid }
        if (position >= 0) {
            listObjectsPagerAdapter.refreshPositions()
            pageTabAdapter.notifyItemChanged(position)
        }
    }

    /**
     * Opens the form for a new card inserted right below [card] (the insert action of the
     * move/copy mode).
     */
    fun reorderCard(list: Board2, card: TaskCard) {
        TaskReorderer.openCardForm(TaskReorderer.calculateInsertIndex(card, list, false), list, requireActivity())
    }

    fun setTabsAlpha(visible: Boolean) {
        requireView().findViewById<View>(R.id.tabs).alpha = if (visible) 1.0f else 0.3f
    }

    /**
     * Remembers per board whether its timeline is open (see BoardSelection.isBoardModeEnabled).
     */
    fun saveBoardMode(enabled: Boolean) {
        val selectedBoard = BoardSelection.selectedBoard ?: return
        Prefs.putBoolean(String.format("board_mode-%s", selectedBoard.uuid), enabled)
    }

    /**
     * Rebuilds the action menu and recent buttons, whose titles and icons follow the timeline and
     * filter state.
     */
    fun refreshActivityToolbar() {
        for (listener in ViewModeState.viewListeners) {
            listener.onProgress(ViewModeState.filterMode)
        }
    }

    /**
     * Archiving or unarchiving moves cards out of the shown filter, which is reported like a move.
     */
    fun onTasksSaved(changed: List<TaskCard>, labels: List<String>) {
        if (changed.isNotEmpty() && labels.contains("archived")) {
            ScrollManager.notifyTasksMoved(changed, true)
        }
        BackupManager.notifyListenersOnMain()
        refreshContent()
    }

    fun onTaskListUpdated(moveInfo: List<TaskMoveInfo>) {
        if (moveInfo.isNotEmpty()) {
            ScrollManager.notifyTasksMoved(moveInfo.map { it.task }, false)
        }
        BackupManager.notifyListenersOnMain()
        refreshContent()
    }

    /**
     * Shows the board of [listObject] and that list's page.
     */
    override fun onListChanged(listObject: Board2) {
        val listBoard = listObject.findProxyRow()
        if (listBoard != board) {
            BoardSelection.setSelectedBoard(listBoard)
        }
        val position = listObjectsPagerAdapter.boards.indexOfFirst { it.uuid == listObject.uuid }
        if (position >= 0) {
            pager.currentItem = position
        }
    }

    /**
     * A tap on the tab of the current page scrolls its cards back to the top.
     */
    override fun setChecked(position: Int, newState: Boolean) {
        if (newState) {
            val tasksFragment = listObjectsPagerAdapter.fragmentCache.getFragment(listObjectsPagerAdapter.boards[position].uuid)
            if (tasksFragment.view != null) {
                tasksFragment.layoutManager.scrollToPositionWithOffset(0, 0)
            }
        }
    }

    /**
     * A long press on a tab opens the settings of its list.
     */
    override fun isChecked(position: Int, currentState: Boolean): Boolean {
        val intent = Intent(requireContext(), ListDetailsActivity::class.java)
        intent.putExtra("list_id", listObjectsPagerAdapter.boards[position].uuid)
        requireActivity().startActivityWithoutAnimation(intent)
        return true
    }

    /**
     * The archived/active filter changed.
     */
    override fun onProgress(progress: Int) {
        refreshContent()
    }

    /**
     * The view mode changed (search, move/copy, selection), which changes how cards are shown.
     */
    override fun onModeChanged(fromIndex: Int, toIndex: Int) {
        refreshContent()
    }
}
