/*
 * Opens a TaskFormFragment for a new or existing task card after settling which list the card
 * belongs to. Saved cards use their task's parent list, and cards whose id starts with unsaved|
 * use a stored string entry. New cards fall back to the first board with a proxy row when their
 * list is gone. Task callbacks from the fragment then reschedule due alerts, notify backup
 * listeners and update task order.
 */
package org.garvedor.dorronia.activities

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.view.View
import app.listeners.BaseActivity
import app.listeners.CardFormHelpClickListener
import app.listeners.FinishCardFormListener
import app.listeners.showAlertDialog
import app.listeners.showMessageDialog
import app.model3.Board
import app.model3.Board2
import app.model3.TaskCard
import app.model.transaction.StringEntry
import app.repository.ListObjectRepository.getListById
import app.repository.TaskRepository.getTaskById
import app.board.sync.RealmProvider
import app.board.sync.TaskOrderTracker
import app.notify.DueAlertManager
import app.ui.contextmenu.TaskMoveInfo
import l.c.a.k.theme.ThemeColors
import org.garvedor.dorronia.R
import org.garvedor.dorronia.fragment.TaskFormFragment
import org.garvedor.dorronia.manager.backup.BackupManager
import org.garvedor.dorronia.ui.main.HelpButton

class CardFormActivity : BaseActivity(), TaskFormFragment.OnTaskChangedListener {

    /**
     * Set at the end of onCreate whether the fragment was just built or restored; onBackPressed
     * depends on it.
     */
    lateinit var taskFormFragment: TaskFormFragment

    @SuppressLint("SourceLockedOrientationActivity")
    override fun onResume() {
        super.onResume()
        isActive = true
        // Read on every resume, so a changed preference applies when the user comes back to the
        // form; it defaults to true, which leaves the orientation unspecified.
        val autoOrientation = com.pixplicity.easyprefs.library.Prefs.getBoolean("preference_auto_form_orientation", true)
        requestedOrientation = if (autoOrientation) {
            ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
        } else {
            ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
    }

    override fun onPause() {
        super.onPause()
        if (isFinishing) {
            // no transition animation when the form closes
            overridePendingTransition(0, 0)
        }
        isActive = false
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        setTheme(ThemeColors.getSettingsTheme());
        super.onCreate(savedInstanceState)

        // Add TaskFormFragment if there isn't one
        var taskFragment = supportFragmentManager.findFragmentByTag(FRAGMENT_TASK) as TaskFormFragment?
        val cardId = intent.getStringExtra(PROP_CARD_ID)
        val isNotIntendedToSave = cardId?.startsWith("unsaved|") ?: false

        // A fragment found by its tag means the activity is being recreated, so the card and list
        // lookups are skipped and the restored fragment is reused.
        if (taskFragment == null) {
            var listId: String
            val task = cardId?.let { getTaskById(it) }

            if (cardId != null) {
                // Existing TaskCard
                if (!isNotIntendedToSave && task?.getParentList() == null) {
                    finish()
                    return
                }
                if (isNotIntendedToSave) {
                    // The parent list of an unsaved card is stored as a string entry
                    listId = RealmProvider.getRealm().run {
                        val entry = where(StringEntry::class.java)
                            .equalTo("key", "parent_list_of_unsaved_card:" + cardId).findFirst()
                        entry?.value?:""
                    }
                } else {
                    // Non-null here, because the check above already finished the activity when a
                    // saved card's task or parent list was missing.
                    val parentList = task!!.getParentList()!!
                    listId = parentList.getUuid3()
                }
            } else {
                // New TaskCard
                listId = intent.getStringExtra(PROP_LIST_ID)!!
                val parentList = getListById(listId)

                // When the requested list is missing or has no proxy row, the first Board2 with a
                // proxy row takes its place and the user is told the list was deleted.
                if (parentList == null || parentList.findProxyRow() == null) {
                    val board = RealmProvider.getRealm()
                        .where(Board2::class.java)
                        .findAll()
                        .firstOrNull { it.findProxyRow() != null }

                    // With no such board, a message dialog whose listener ends the form is shown,
                    // and no fragment is added.
                    if (board == null) {
                        val errorMsg = getString(R.string.no_lists_for_widget)
                        showMessageDialog(this, errorMsg, FinishCardFormListener(this))
                        return
                    } else {
                        listId = board.getUuid3()
                        showAlertDialog(R.string.list_was_deleted, getString(R.string.form_list_was_deleted_message))
                    }
                }
            }

            // Defaults for absent extras are date 0, both flags false and position -1;
            // existingCardIntent never sets a position, so existing cards get -1.
            val date = intent.getLongExtra(PROP_DATE, 0L)
            val isExpandedDescription = intent.getBooleanExtra(PROP_EXPANDED_DESCRIPTION, false)
            val dueDateRequired = intent.getBooleanExtra(PROP_DUE_DATE_REQUIRED, false)
            val position = intent.getIntExtra(PROP_POSITION, -1)

            taskFragment = TaskFormFragment().apply {
                arguments = Bundle().apply {
                    putString("list_id", listId)
                    if (cardId != null) {
                        putString("task_id", cardId)
                    }
                    putLong("date", date)
                    putBoolean("is_expanded_description", isExpandedDescription)
                    putBoolean("due_Date_required", dueDateRequired)
                    putInt("position", position)
                }
            }

            supportFragmentManager.beginTransaction()
                    .add(R.id.fragment, taskFragment, FRAGMENT_TASK)
                    .commit()
        }

        taskFormFragment = taskFragment

        supportActionBar!!.hide()

        findViewById<View>(R.id.divider_below_toolbar).visibility = View.GONE

        findViewById<HelpButton>(R.id.help_button).setOnClickListener(CardFormHelpClickListener(this))
    }

    /**
     * Back presses go only to the fragment, and super is not called, so the default back handling
     * never runs here.
     */
    override fun onBackPressed() {
        taskFormFragment.handleBackPress()
    }

    override fun onTasksChanged(changedTasks: List<TaskCard>, changedFields: Collection<String>) {
        with(changedFields) {
            val notificationsChanged = contains("due_time_notifications")

            // Alert work is rescheduled and alerts for the changed tasks are cancelled only when a
            // due time or its notifications changed; backup listeners and task order are updated
            // on every change.
            if (contains("due_time") || notificationsChanged) {
                DueAlertManager.apply {
                    scheduleAlertWork()
                    cancelAlerts(changedTasks)
                }
            }
        }
        BackupManager.notifyListenersOnMain()
        TaskOrderTracker.updateTaskOrder(changedTasks)
    }

    override fun onTasksCreated(addedTasks: List<out TaskCard>, listObject: Board2, board: Board) {
        BackupManager.notifyListenersOnMain()
        TaskOrderTracker.updateTaskOrder(addedTasks)
    }

    override fun onTasksMoved(tasksMoveInfo: List<TaskMoveInfo>) {
        BackupManager.notifyListenersOnMain()
    }

    /**
     * Builds the intents that open the card form.
     */
    interface IntentFactory {
        fun createIntent(context: Context, cardId: String): Intent
    }

    /**
     * Implementing IntentFactory on the companion lets the class itself be passed wherever an
     * IntentFactory is expected.
     */
    companion object : IntentFactory {
        private const val PROP_LIST_ID = "list_id"
        private const val PROP_CARD_ID = "card_id"
        private const val PROP_DATE = "date"
        private const val PROP_EXPANDED_DESCRIPTION = "is_expanded_description"
        private const val PROP_DUE_DATE_REQUIRED = "due_Date_required"
        private const val PROP_POSITION = "position"
        private const val FRAGMENT_TASK = "task_fragment"

        @JvmField
        var isActive: Boolean = false

        fun newCardIntent(context: Context, parentListId: String, position: Int) = Intent(context,
            CardFormActivity::class.java).apply {
            putExtra(PROP_LIST_ID, parentListId)
            putExtra(PROP_POSITION, position)
        }

        fun existingCardIntent(context: Context, cardId: String) = Intent(context,
            CardFormActivity::class.java).apply {
            putExtra(PROP_CARD_ID, cardId)
        }

        /**
         * The factory method always opens an existing card; the three-argument overload below
         * opens a new card in the given list at the given position.
         */
        override fun createIntent(context: Context, cardId: String) = existingCardIntent(context, cardId)

        fun createIntent(context: Context, parentListId: String, position: Int) = newCardIntent(context, parentListId, position)
    }
}
