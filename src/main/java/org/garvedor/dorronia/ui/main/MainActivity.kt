package org.garvedor.dorronia.ui.main

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import app.backup.AppPreferences
import app.board.sync.BoardSelection
import app.board.sync.TaskOrderTracker
import app.board.sync.ViewModeState
import app.listeners.SettingsActivity
import app.listeners.startHelpActivity
import app.model3.Board
import app.model3.Board2
import app.model3.TaskCard
import app.notify.DueAlertManager
import app.repository.BoardRepository
import app.repository.ListObjectRepository
import app.sync.model.BoardEntry
import app.ui.contextmenu.TaskMoveInfo
import app.ui.listeners.BackPressClickListener
import app.ui.listeners.MainActionClickListener
import app.ui.listeners.MainScreenController
import app.ui.listeners.MenuHideClickListener
import com.pixplicity.easyprefs.library.Prefs
import l.c.a.k.theme.ThemeColors
import org.garvedor.dorronia.R
import org.garvedor.dorronia.activities.HelpActivity
import org.garvedor.dorronia.activities.TermsActivity
import org.garvedor.dorronia.fragment.MainContentFragment
import org.garvedor.dorronia.fragment.TaskFormFragment
import org.garvedor.dorronia.fragment.TimelineFragment
import org.garvedor.dorronia.fragment.profiles.ProfilesFragment
import org.garvedor.dorronia.manager.backup.BackupManager
import org.garvedor.dorronia.manager.popup.context.TaskContextMenu
import org.garvedor.dorronia.view.spinner.BoardsSpinner

/**
 * The launcher screen: the lists of the selected board as pages, the timeline laid over them and
 * the card form as a back-stack entry, below the bar of spinners, recent actions and search.
 */
class MainActivity : SettingsActivity(), TaskFormFragment.OnTaskChangedListener {

    /**
     * Always present in mainContentContainer. Replaced by the restored instance when the activity
     * is recreated.
     */
    @JvmField
    var mainContentFragment = MainContentFragment()

    /**
     * Added over the main content only while the timeline is shown.
     */
    @JvmField
    var timelineTasksFragment = TimelineFragment()

    lateinit var mainScreenController: MainScreenController

    val mainToolbarManager = MainToolbarManager()

    /**
     * True from showTimeline until the timeline's back-stack entry is popped.
     */
    val isTimelineShown: Boolean
        get() = timelineTasksFragment.isAdded

    fun getMainContentFragment(): MainContentFragment = mainContentFragment

    fun getTimeLineFragment(): TimelineFragment = timelineTasksFragment

    override fun onCreate(savedInstanceState: Bundle?) {
        // The theme needs to be set before super.onCreate()
        setTheme(ThemeColors.getAppTheme())
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)

        BoardSelection.restoreSelectedBoard()
        // The restored board's lists are watched as setSelectedBoard watches those of a picked board.
        BoardSelection.selectedBoard?.getOrCreateCards()?.addChangeListener(BoardSelection.tasksObserver)

        val fragmentManager = supportFragmentManager
        if (savedInstanceState == null) {
            fragmentManager.beginTransaction()
                .add(R.id.mainContentContainer, mainContentFragment, TAG_MAIN_CONTENT)
                .commitNow()
        } else {
            mainContentFragment = fragmentManager.findFragmentByTag(TAG_MAIN_CONTENT) as MainContentFragment
            (fragmentManager.findFragmentByTag(TAG_TIMELINE) as TimelineFragment?)?.let { timelineTasksFragment = it }
        }
        // The card form is a back-stack entry: the alert bar follows the drafts once it closes.
        fragmentManager.addOnBackStackChangedListener { mainContentFragment.updateHeader() }

        // The controller looks up the bar's views, so the content view must be set before.
        mainScreenController = MainScreenController(this)
        ViewModeState.modeListeners.add(mainScreenController)
        BoardRepository.addOnBoardAddedListener(mainScreenController)
        AppPreferences.boardListeners.add(mainScreenController)

        findViewById<View>(R.id.search_arrow).setOnClickListener(BackPressClickListener(this))
        findViewById<View>(R.id.context_menu_layout).setOnClickListener(MenuHideClickListener(this))
        findViewById<HelpButton>(R.id.help_button).setOnClickListener(MainActionClickListener(this))

        if (savedInstanceState == null) {
            // A board whose timeline was open when the app was left opens with it again.
            if (BoardSelection.isBoardModeEnabled(BoardSelection.selectedBoard)) {
                showTimeline()
            }
            // The app is used only after the terms were accepted; TermsActivity answers 1 then.
            if (!Prefs.getBoolean("terns_agreed_key", false)) {
                startActivityForResult(Intent(this, TermsActivity::class.java), REQUEST_CODE_TERMS)
            }
        }
    }

    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        // Handled once the fragments have their views, so the pages can be selected.
        if (savedInstanceState == null) {
            openIntentTarget(intent)
        }
    }

    /**
     * Selects the board of a board link ("open_board", "board_id") or the board and page of a list
     * from createOpenListIntent ("open_list", "list_id"). Unknown ids are ignored.
     */
    private fun openIntentTarget(intent: Intent) {
        if (intent.getBooleanExtra("open_board", false)) {
            val board = BoardRepository.getBoardById(intent.getStringExtra("board_id")!!)
            if (board != null) {
                BoardSelection.setSelectedBoard(board)
            }
        }
        if (intent.getBooleanExtra("open_list", false)) {
            val list = ListObjectRepository.getListById(intent.getStringExtra("list_id")!!)
            if (list != null) {
                mainContentFragment.onListChanged(list)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // The spinner hears of later selections only; the board's title, which another screen may
        // have renamed, is shown again here.
        findViewById<BoardsSpinner>(R.id.boards_spinner).setSelectedBoardTitle(BoardSelection.selectedBoard)
        TaskContextMenu.getInstance().addShowListener(mainScreenController)
        TaskContextMenu.getInstance().addHideListener(mainScreenController)
        val showHelpButton = Prefs.getBoolean("preference_show_help_button", true)
        findViewById<HelpButton>(R.id.help_button).visibility = if (showHelpButton) View.VISIBLE else View.GONE
    }

    override fun onPause() {
        TaskContextMenu.getInstance().removeShowListener(mainScreenController)
        TaskContextMenu.getInstance().removeHideListener(mainScreenController)
        super.onPause()
    }

    override fun onDestroy() {
        ViewModeState.modeListeners.remove(mainScreenController)
        BoardRepository.removeOnBoardAddedListener(mainScreenController)
        AppPreferences.boardListeners.remove(mainScreenController)
        super.onDestroy()
    }

    /**
     * A sync replaces each board it brings by a new one with the same id, so the shown board is
     * selected again before its deleted lists are laid out.
     */
    override fun clearSyncBoard(committedBoard: BoardEntry) {
        mainContentFragment.reselectDeletedBoard()
        super.clearSyncBoard(committedBoard)
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        // While the card popup is active it takes every touch (press, drag to a button, release),
        // and the views below get none.
        return if (TaskContextMenu.getInstance().active) {
            TaskContextMenu.getInstance().onTouchEvent(ev)
            true
        } else {
            super.dispatchTouchEvent(ev)
        }
    }

    /**
     * An open card form handles back itself; otherwise back first returns to view mode 0, then
     * closes the timeline, then leaves.
     */
    override fun onBackPressed() {
        val taskForm = supportFragmentManager.findFragmentByTag(TAG_TASK_FORM) as TaskFormFragment?
        when {
            taskForm != null && taskForm.isAdded -> taskForm.handleBackPress()
            ViewModeState.viewMode != 0 -> ViewModeState.setViewMode(0)
            isTimelineShown -> timelineTasksFragment.closeTimeline(true, true)
            else -> super.onBackPressed()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            // QR code of a sync profile scanned from the action menu (action 8)
            124 -> ProfilesFragment.onScanResult(resultCode, data, this)
            REQUEST_CODE_TERMS -> if (resultCode != 1) finish()
        }
    }

    /**
     * Adds the timeline over the main content as a back-stack entry. The transaction runs at once,
     * so isTimelineShown is true on return.
     */
    fun showTimeline() {
        supportFragmentManager.beginTransaction()
            .add(R.id.mainContentContainer, timelineTasksFragment, TAG_TIMELINE)
            .addToBackStack(TAG_TIMELINE)
            .commit()
        supportFragmentManager.executePendingTransactions()
    }

    fun showHelp() {
        startHelpActivity(if (isTimelineShown) HelpActivity.HelpPage.TIMELINE else HelpActivity.HelpPage.CARDS)
    }

    /**
     * Opens the form for a new card in the list of the current page.
     */
    fun openNewCard() {
        openTaskForm(null, BoardSelection.selectedBoard, mainContentFragment.getSelectedList())
    }

    /**
     * Opens the form for [task], or for a new card when it is null, in [list]; without a list the
     * first list of [board] (or of the selected board) is used. Nothing opens when there is no
     * list at all.
     */
    @JvmOverloads
    fun openTaskForm(task: TaskCard?, board: Board?, list: Board2?, dueDateRequired: Boolean = false) {
        val targetList = list ?: (board ?: BoardSelection.selectedBoard)?.getOrCreateLists()?.firstOrNull() ?: return
        showTaskForm(task?.uuid, targetList.uuid, 0L, false, dueDateRequired)
    }

    /**
     * Opens the form for [task], or for a new card when it is null, in the timeline row labelled
     * [label]: a list, or the first list of a board. A [date] other than 0 becomes the due date.
     */
    @JvmOverloads
    fun showTaskView(task: TaskCard?, label: String, date: Long, dueDateRequired: Boolean = false) {
        val list = ListObjectRepository.getListById(label)
            ?: BoardRepository.getBoardById(label)?.getOrCreateLists()?.firstOrNull()
            ?: return
        showTaskForm(task?.uuid, list.uuid, date, false, dueDateRequired)
    }

    fun openCardForm(cardUuid: String, listUuid: String, isExpandedDescription: Boolean) {
        showTaskForm(cardUuid, listUuid, 0L, isExpandedDescription, false)
    }

    /**
     * The form covers the whole screen as a back-stack entry; saving or closing it pops the entry.
     */
    private fun showTaskForm(taskId: String?, listId: String, date: Long, isExpandedDescription: Boolean, dueDateRequired: Boolean) {
        val taskFormFragment = TaskFormFragment().apply {
            arguments = Bundle().apply {
                putString("list_id", listId)
                if (taskId != null) {
                    // task_id is omitted for new cards.
                    putString("task_id", taskId)
                }
                putLong("date", date)
                putBoolean("is_expanded_description", isExpandedDescription)
                putBoolean("due_Date_required", dueDateRequired)
                // A negative position appends the new card to the list.
                putInt("position", -1)
            }
        }
        supportFragmentManager.beginTransaction()
            .add(R.id.root, taskFormFragment, TAG_TASK_FORM)
            .addToBackStack(TAG_TASK_FORM)
            .commit()
    }

    override fun onTasksChanged(cards: List<TaskCard>, changedFields: Collection<String>) {
        // Alerts are rescheduled only when the due time or its notifications changed.
        if (changedFields.contains("due_time") || changedFields.contains("due_time_notifications")) {
            DueAlertManager.apply {
                scheduleAlertWork()
                cancelAlerts(cards)
            }
        }
        TaskOrderTracker.updateTaskOrder(cards)
        // The content fragment also notifies the backup listeners.
        mainContentFragment.onTasksSaved(cards, changedFields.toList())
    }

    override fun onTasksMoved(items: List<TaskMoveInfo>) {
        mainContentFragment.onTaskListUpdated(items)
    }

    override fun onTasksCreated(cards: List<out TaskCard>, list: Board2, board: Board) {
        BackupManager.notifyListenersOnMain()
        TaskOrderTracker.updateTaskOrder(cards)
    }

    /**
     * State of the bar at the top of the main screen, read by its views on hover.
     */
    inner class MainToolbarManager {
        /**
         * True while the context menu overlay covers the bar.
         */
        val isToolbarVisible: Boolean
            get() = findViewById<View>(R.id.context_menu_layout).visibility == View.VISIBLE

        /**
         * True while the popup of the menu or boards spinner is open.
         */
        val isBusy: Boolean
            get() = mainScreenController.hasPendingChanges()
    }

    companion object {
        const val DEFAULT_FLAGS = 0

        private const val REQUEST_CODE_TERMS = 1
        private const val TAG_MAIN_CONTENT = "main_content"
        private const val TAG_TIMELINE = "timeline"
        private const val TAG_TASK_FORM = "task_form"

        /**
         * Opens the main screen on the board of [listId] with that list's page selected.
         */
        @JvmStatic
        fun createOpenListIntent(context: Context, listId: String): Intent =
            Intent(context, MainActivity::class.java).apply {
                putExtra("open_list", true)
                putExtra("list_id", listId)
            }
    }
}
