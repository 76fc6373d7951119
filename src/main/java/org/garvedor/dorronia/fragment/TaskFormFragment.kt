/*
 * Edits one task card or creates new ones from a form. The card is loaded from the "task_id"
 * argument or built fresh, and the form's values are written back to it inside Realm transactions.
 * onCreateView picks the card and its draft id, onViewCreated wires the field views to
 * onFormDataChanged and fills them, and onResume starts a one-minute AutoSaveRunnable that stores
 * the form as a separate draft record through saveChanges. getChangedFields compares the form with
 * the card; its result drives the toolbar, the discard dialog and the card's history entries.
 * Saving goes through onSaveRequested, then saveTask, then finishFormAndSave, which removes the
 * draft and leaves the screen.
 */
package org.garvedor.dorronia.fragment

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.CheckBox
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import com.pixplicity.easyprefs.library.Prefs.getBoolean as getBooleanPreference
import io.realm.Realm
import io.realm.RealmObject
import java.util.UUID
import java.util.concurrent.TimeUnit
import org.garvedor.dorronia.R
import app.ui.contextmenu.TaskMoveInfo as CardMove
import app.board.sync.RealmProvider.getRealm
import app.listeners.resolveBoardValue
import app.listeners.reindexTasksByState
import app.listeners.showKeyboard
import app.model3.Board
import app.model3.Board2 as ListObject
import app.model3.TaskCard as Task
import app.model.transaction.StringEntry as KeyValue
import app.repository.BoardRepository
import app.repository.ListObjectRepository as ListRepository
import app.repository.TaskRepository
import org.garvedor.dorronia.ui.main.MainActivity
import org.garvedor.dorronia.ui.text.RichTextWatcher
import org.garvedor.dorronia.utils.TitleParser
import app.util.DateUtils2.randomUuid as generateUUID
import org.garvedor.dorronia.view.DescriptionEditText
import org.garvedor.dorronia.view.taskform.BlockableScrollView
import app.dorronia.listeners.taskform.ColorSelectionListener
import app.tasks.listeners.ActionCallbacks as OnFormStateChangedListener
import org.garvedor.dorronia.view.taskform.TaskArchiveView
import org.garvedor.dorronia.view.taskform.TaskColorSelector
import org.garvedor.dorronia.view.taskform.TaskDescriptionView
import org.garvedor.dorronia.view.taskform.TaskDetailsView
import org.garvedor.dorronia.view.taskform.TaskDueDateView
import org.garvedor.dorronia.view.taskform.TaskParentObjectView
import org.garvedor.dorronia.view.taskform.TaskTitleView

/**
 * Fragment that shows the [TaskDetailsView] for the task card.
 */
class TaskFormFragment : Fragment(), OnFormStateChangedListener, FormSaveCallback {
    /**
     * Navigation icon used while the form matches the card; resolved from the theme in onAttach
     * and left at 0 when the attribute is not found.
     */
    private var arrowMainDrawableRes: Int = 0

    /**
     * Navigation icon used while getChangedFields is non-empty, as chosen in updateToolbarState.
     */
    private var arrowMainDataChangedDrawableRes: Int = 0
    private lateinit var rootView: View
    private lateinit var toolbar: Toolbar
    /**
     * Set in onCreateView and kept across later onCreateView calls, so every other method reaches
     * the field views through this one instance.
     */
    lateinit var tasksDetailedView: TaskDetailsView
    private lateinit var onTaskChangedListener: OnTaskChangedListener
    /**
     * Becomes true after the first inflate, so later onCreateView calls reuse rootView unless the
     * details view belongs to a different activity.
     */
    private var viewInflated = false
    /**
     * Either a managed Realm card being edited or a new unmanaged Task.
     * RealmObject.isManaged(task) is what separates the create path from the edit path in
     * saveTask, onViewCreated and onSaveRequested.
     */
    lateinit var task: Task
    /**
     * List named by the "list_id" argument. It stands in wherever task.parentList is null and
     * supplies the board for the default relatedName.
     */
    lateinit var listObject: ListObject
    /**
     * Id under which saveChanges stores the draft copy, in the form "unsaved|new|<uuid>" or
     * "unsaved|modified|<uuid>|<n>".
     */
    lateinit var unsavedCardId: String
    /*
    false while the form holds changes that have not been stored yet.
    every change made to a value of the card sets it to false,
    every save sets it back to true.
    the auto save only stores changes while it is false.
     */
    private var isSaved: Boolean = true
    /**
     * Main-looper handler that runs AutoSaveRunnable on the UI thread, where the field views are
     * read.
     */
    private val mainHandler = Handler(Looper.getMainLooper())

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // resolveAttribute with resolveRefs true fills resourceId with the drawable behind the
        // theme attribute.
        arrowMainDrawableRes = TypedValue().run {
            context.theme.resolveAttribute(
                    R.attr.arrowMainDrawable, this, true
            )
            resourceId
        }
        arrowMainDataChangedDrawableRes = TypedValue().run {
            context.theme.resolveAttribute(
                    R.attr.arrowMainDataChangedDrawable, this, true
            )
            resourceId
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        // saveTask reports every save through this listener, so a host activity without it stops
        // the form at creation with a RuntimeException.
        if (activity !is OnTaskChangedListener) {
            throw RuntimeException(
                "Activity: $activity should implement OnTaskChangedListener"
            )
        }

        onTaskChangedListener = activity as OnTaskChangedListener

        // the inflated view is reused as long as it belongs to the current activity
        if (!viewInflated || tasksDetailedView.context != activity) {
            rootView =
                inflater.inflate(R.layout.fragment_task_form, container, false)
            tasksDetailedView = rootView.findViewById(R.id.taskDetailsView)
            toolbar = rootView.findViewById(R.id.toolbar)
            // Back from the toolbar follows the same path as handleBackPress: collapse an open
            // field first, otherwise close with a possible discard dialog.
            toolbar.setNavigationOnClickListener { handleBackPress() }
            toolbar.inflateMenu(R.menu.menu_task_form)
            // Only the save item is handled; returning false for any other item leaves it
            // unconsumed.
            toolbar.setOnMenuItemClickListener {
                return@setOnMenuItemClickListener when (it.itemId) {
                    R.id.save -> {
                        onSaveRequested()
                        true
                    }
                    else -> false
                }
            }
            viewInflated = true
        }

        // "list_id" must be present and name an existing list, otherwise the !! throws. It is read
        // before the task because loadOrCreateTask uses listObject for a new card's relatedName.
        val listId = requireArguments().getString("list_id")!!
        listObject = ListRepository.getListById(listId)!!
        val taskId = requireArguments().getString("task_id")
        // "unsaved|new|<id>" builds a fresh unmanaged card carrying the embedded id, and
        // "unsaved|modified|<id>|<n>" loads the saved card <id>. Any other id loads that card, and
        // a null id creates a new card. For example, "unsaved|modified|abc|2" edits card "abc".
        task = if (taskId != null && taskId.startsWith("unsaved|new|")) {
            loadOrCreateTask(null).also { it.uuid = getCardIdFromUnsavedId(taskId) }
        } else if (taskId != null && taskId.startsWith("unsaved|modified|")) {
            loadOrCreateTask(getCardIdFromUnsavedId(taskId))
        } else {
            loadOrCreateTask(taskId)
        }
        // An incoming draft id is kept, so further drafts overwrite the same record; otherwise a
        // new draft id is derived from the task.
        unsavedCardId = if (isUnsavedId(taskId)) taskId!! else createUnsavedCardId(task)
        return rootView
    }

    /**
     * Runs after onViewCreated, so the values read here from the bundle replace what the fields
     * hold after view creation.
     */
    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        // Restore saved instance state
        if (savedInstanceState != null) {
            // The bundle holds a FormState ordinal. Index 2 is used when the key is absent, and an
            // ordinal outside FormState.values() throws.
            val savedState = savedInstanceState.getInt("form_state", 2)
            when (FormState.values()[savedState]) {
                FormState.COLLAPSED -> tasksDetailedView.showAllFields()
                FormState.EXPANDED_TITLE -> tasksDetailedView.findViewById<TaskTitleView>(
                    R.id.taskTitleView
                ).requestExpand()
                FormState.EXPANDED_DESCRIPTION -> tasksDetailedView.findViewById<TaskDescriptionView>(
                    R.id.taskDescriptionView
                ).requestExpand()
            }
            tasksDetailedView.findViewById<TaskTitleView>(
                R.id.taskTitleView
            ).refresh()
            // A missing key gives 0, the same value onSaveRequested treats as having no due date.
            val dueDate = savedInstanceState.getLong("due_date", 0L)
            tasksDetailedView.findViewById<TaskDueDateView>(
                R.id.dueDateView
            ).updateDueDate(dueDate)

            // A missing array becomes empty, so the view's notification list is cleared rather
            // than kept.
            val notifications = savedInstanceState.getLongArray("due_date_notifications") ?: longArrayOf()

            val dueDateView = tasksDetailedView.findViewById<TaskDueDateView>(
                    R.id.dueDateView
            )
            val notificationsList = notifications.toList()
            // The view's own list is replaced in place and the adapter is told, so the view shows
            // the restored entries.
            dueDateView.notificationsList.clear()
            dueDateView.notificationsList.addAll(notificationsList)
            dueDateView.notificationsAdapter.notifyDataSetChanged()

            // Restores the draft id so a recreated form keeps writing to the same draft record;
            // the current id stays when the key is missing.
            unsavedCardId = savedInstanceState.getString("unsaved_card_id", unsavedCardId)
        }
        super.onViewStateRestored(savedInstanceState)
    }

    /**
     * Subscribes to [TaskDetailsView]. If the task being edited is
     * a new task, focus the title text field and show keyboard.
     * If the "is_expanded_description" argument was
     * passed to this fragment, expand the card description.
     */
    override fun onViewCreated(view: View, savedState: Bundle?) {
        val argsTaskId = requireArguments().getString("task_id")
        // For a draft id, the fields are filled from the stored draft record while this.task stays
        // the original or new card. getChangedFields therefore sees the draft's values as changes.
        // A draft id with no stored record throws here.
        val taskForUi = if (!isUnsavedId(argsTaskId)) this.task else TaskRepository.getTaskById(argsTaskId!!)!!
        // One supplier handed to several views, so they all read the same card as the form.
        val getTaskFun = { taskForUi }
        val onFormDataChangedCallback: (String) -> Unit = this::onFormDataChanged
        val isUnsavedTask = isUnsavedId(argsTaskId)

        val detailsView = tasksDetailedView
        detailsView.onFormStateChangedListener = this
        detailsView.saveCallback = this
        detailsView.getTaskCallback = getTaskFun

        val taskTitleView = detailsView.findViewById<TaskTitleView>(R.id.taskTitleView)
        taskTitleView.onFormDataChangedCallback = onFormDataChangedCallback
        taskTitleView.expandableFieldCallback = detailsView.titleWatcher
        val titleTask = getTaskFun()
        // A stored draft of a new card is managed but still counts as new, because of the
        // "unsaved|new|" prefix check.
        taskTitleView.newTask = (!RealmObject.isManaged(titleTask) || titleTask.uuid.startsWith("unsaved|new|"))

        val taskDescView = detailsView.findViewById<TaskDescriptionView>(R.id.taskDescriptionView)
        taskDescView.saveCallback = this
        val descriptionTask = getTaskFun()
        taskDescView.newTask = (!RealmObject.isManaged(descriptionTask) || descriptionTask.uuid.startsWith("unsaved|new|"))
        // The welcome flag is set by matching two fixed id prefixes; welcome cards are exempt from
        // description trimming and from change detection.
        taskDescView.isWelcome = descriptionTask.uuid.startsWith("5f808c73-2907-48a04-a4f-") ||
                descriptionTask.uuid.startsWith("Kan8b4n1jJveQ4Vfi2bKe0lt")
        taskDescView.onFormDataChangedCallback = onFormDataChangedCallback
        taskDescView.expandableFieldCallback = detailsView.descriptionWatcher

        val dueDateView = detailsView.findViewById<TaskDueDateView>(R.id.dueDateView)
        dueDateView.onDialogShownCallback = detailsView
        dueDateView.changeListener = onFormDataChangedCallback

        val archiveView = detailsView.findViewById<TaskArchiveView>(R.id.archiveView)
        archiveView.onFormDataChangedCallback = onFormDataChangedCallback
        // Listeners are bound after the callback is set, so archive toggles report through it.
        archiveView.bindListeners()

        val colorSelector = detailsView.findViewById<TaskColorSelector>(R.id.taskColorSelector)
        // Colour picks report through the same callback as the other fields, so they mark the form
        // dirty.
        colorSelector.listener = ColorSelectionListener(onFormDataChangedCallback)

        val parentView = detailsView.findViewById<TaskParentObjectView>(R.id.parentObjectView)
        parentView.onFormDataChangedCallback = onFormDataChangedCallback
        parentView.boardsAdapter.taskProvider = getTaskFun
        parentView.getTasksCallback = getTaskFun
        detailsView.findViewById<TaskParentObjectView>(R.id.parentObjectView).onDialogShownCallback = detailsView

        detailsView.relatedNameView.onFormDataChangedCallback = onFormDataChangedCallback

        val isRichTextEnabled = getBooleanPreference("preference_rich_text", true)
        // The root view can be reused across onCreateView calls, so a watcher left from an earlier
        // binding is detached first. Without this the description could carry two
        // RichTextWatchers; isRichEnabled records whether one is attached.
        if (detailsView.richTextWatcher != null) {
            val descriptionView = detailsView.findViewById<TaskDescriptionView>(R.id.taskDescriptionView)
            val rtWatcher = detailsView.richTextWatcher!!
            if (descriptionView.isRichEnabled) {
                descriptionView.editText.removeTextChangedListener(rtWatcher)
                descriptionView.isRichEnabled = false
            }
        }
        // The "preference_rich_text" setting defaults to true. A new watcher is made for each
        // binding and attached only when none is attached.
        if (isRichTextEnabled) {
            val activity = detailsView.context as Activity
            detailsView.richTextWatcher = RichTextWatcher(
                activity, this@TaskFormFragment, false
            )
            val descriptionView = detailsView.findViewById<TaskDescriptionView>(R.id.taskDescriptionView)
            val rtWatcher = detailsView.richTextWatcher!!
            if (!descriptionView.isRichEnabled) {
                descriptionView.editText.addTextChangedListener(rtWatcher)
                descriptionView.isRichEnabled = true
            }
        }
        // Drafts hide the id layout.
        detailsView.hideIdLayout = isUnsavedTask
        tasksDetailedView.showAllFields()

        // On first creation every field is filled from taskForUi. After recreation only
        // fillTaskInfo runs, and the bundle values come in through onViewStateRestored.
        if (savedState == null) {
            val list = listObject
            tasksDetailedView.findViewById<View>(R.id.swipeToSaveProgressBar).visibility = View.GONE
            val parentObjectView = tasksDetailedView.findViewById<TaskParentObjectView>(R.id.parentObjectView)
            // the selection listener is silenced while the initial selection is set
            val selectionListener = parentObjectView.onFormDataChangedCallback
            // The callback is cleared while the initial board and list are selected, so that setup
            // does not mark the form dirty. It is put back afterwards.
            parentObjectView.onFormDataChangedCallback = null
            parentObjectView.idCounter.set(0)
            parentObjectView.updateBoards(list.parentBoard)
            parentObjectView.updateLists(list)
            parentObjectView.showListObjectsLayout(false)
            parentObjectView.onFormDataChangedCallback = selectionListener

            val titleView = tasksDetailedView.findViewById<TaskTitleView>(R.id.taskTitleView)
            // Same silencing for the title, so setText does not reach onFormDataChanged or clear
            // isSaved.
            val titleCallback = titleView.onFormDataChangedCallback
            titleView.onFormDataChangedCallback = null
            titleView.setText(taskForUi.title)
            titleView.onFormDataChangedCallback = titleCallback
            // Bulk mode starts off; saveTask splits the title into several cards only when it is
            // on.
            titleView.bulkMode = false
            titleView.refreshSplitState()
            titleView.collapseEditor()

            tasksDetailedView.findViewById<TaskDescriptionView>(R.id.taskDescriptionView)
                    .setDescriptionSilently(taskForUi.description)
            tasksDetailedView.findViewById<TaskDueDateView>(R.id.dueDateView).updateDueDate(taskForUi.dueTime)
            val notificationsView = tasksDetailedView.findViewById<TaskDueDateView>(R.id.dueDateView)
            val notifications = taskForUi.dueTimeNotifications
            notificationsView.notificationsList.clear()
            notificationsView.notificationsList.addAll(notifications)
            notificationsView.notificationsAdapter.notifyDataSetChanged()

            val archivedView = tasksDetailedView.findViewById<TaskArchiveView>(R.id.archiveView)
            // The checkbox listener is removed before setChecked and re-bound afterwards, so
            // setting the initial state reports no change.
            archivedView.findViewById<CheckBox>(R.id.archivedCheckBox).setOnCheckedChangeListener(null)
            archivedView.setChecked(taskForUi.archived)
            archivedView.bindListeners()

            tasksDetailedView.findViewById<TaskColorSelector>(R.id.taskColorSelector).selectColor(taskForUi.color)
            tasksDetailedView.relatedNameView.setTextSilently(taskForUi.relatedName)
            tasksDetailedView.fillTaskInfo(taskForUi)
        } else {
            tasksDetailedView.fillTaskInfo(taskForUi)
        }

        // An unmanaged task means create mode, including drafts of new cards, since those are
        // rebuilt unmanaged in onCreateView. The form scrolls to the top, forces the keyboard, and
        // selects the title so typing replaces it.
        if (!RealmObject.isManaged(this.task)) {
            tasksDetailedView.findViewById<BlockableScrollView>(R.id.scrollView).smoothScrollTo(0, 0)
            val titleView = tasksDetailedView.findViewById<TaskTitleView>(R.id.taskTitleView)
            (titleView.context as Activity).window
                    .setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE)
            titleView.findViewById<DescriptionEditText>(R.id.titleInput).requestFocus()
            titleView.findViewById<DescriptionEditText>(R.id.titleInput).selectAll()
            val titleInput = titleView.findViewById<DescriptionEditText>(R.id.titleInput)
            titleInput.showKeyboard()
            toolbar.setTitle(R.string.create_card)
        } else
            toolbar.setTitle(R.string.edit_card)

        // Defer stores the form as a draft, then closes with finishFormAndSave(false), so the
        // draft is kept for a later visit instead of being deleted.
        val deferButton = this.view?.findViewById<TextView>(R.id.defer) as TextView
        deferButton.setOnClickListener {
            saveChanges()
            finishFormAndSave(false)
        }

        // Only on first creation. The focus request is posted to the current looper so it runs
        // after the expand request has been handled.
        if (savedState == null && requireArguments().getBoolean("is_expanded_description")) {
            tasksDetailedView.findViewById<TaskDescriptionView>(
                    R.id.taskDescriptionView
            ).requestExpand()
            Handler().post {
                tasksDetailedView.findViewById<TaskDescriptionView>(
                        R.id.taskDescriptionView
                ).editText.requestFocus()
            }
        }
    }

    /**
     * Shows the toolbar and its divider again.
     */
    override fun onCancel() {
        toolbar.visibility = View.VISIBLE
        val toolbarDivider: View = view!!.findViewById(R.id.toolbar_divider)
        toolbarDivider.visibility = View.VISIBLE
    }

    /**
     * Hides the toolbar and its divider.
     */
    override fun onConfirm() {
        toolbar.visibility = View.GONE
        val toolbarDivider: View = view!!.findViewById(R.id.toolbar_divider)
        toolbarDivider.visibility = View.GONE
    }

    /**
     * Refreshes the toolbar, registers the parent view for new boards and lists, and starts the
     * auto-save chain; each registration here is undone in onPause.
     */
    override fun onResume() {
        super.onResume()

        updateToolbarState()

        val parentView = tasksDetailedView.findViewById<TaskParentObjectView>(R.id.parentObjectView)
        parentView.apply {
            listsAdapter.selectedPosition = listsAdapter.selectedPosition
            boardsAdapter.selectedPosition = boardsAdapter.selectedPosition
            listsAdapter.notifyDataSetChanged()
            boardsAdapter.notifyDataSetChanged()
            BoardRepository.addOnBoardAddedListener(parentView)
            ListRepository.onListChangedCallbacks.add(parentView::onListAdded)
        }
        // The first auto-save runs one minute after resume; create records the runnable in
        // pendingAutoSave so onPause can cancel it.
        mainHandler.postDelayed(
                AutoSaveRunnable.create(this), AutoSaveRunnable.AUTO_SAVE_DELAY_MILLIS
        )
    }

    /**
     * Unregisters the parent view, writes any pending edit to the draft, and cancels the queued
     * auto-save.
     */
    override fun onPause() {
        BoardRepository.removeOnBoardAddedListener(
                tasksDetailedView.findViewById<TaskParentObjectView>(
                        R.id.parentObjectView
                )
        )
        // Removal uses a new bound reference; Kotlin treats bound references with the same
        // receiver and function as equal, so this matches the one added in onResume.
        ListRepository.onListChangedCallbacks.remove(
                tasksDetailedView.findViewById<TaskParentObjectView>(
                        R.id.parentObjectView
                )::onListAdded
        )
        // Pending edits are written to the draft before the fragment leaves the foreground.
        if (!isSaved) saveChanges()
        // pendingAutoSave lives in the companion, so it holds the runnable most recently made by
        // any form.
        val pendingAutoSave = AutoSaveRunnable.pendingAutoSave
        if (pendingAutoSave != null) {
            mainHandler.removeCallbacks(pendingAutoSave)
        }
        super.onPause()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // The title is checked before the description, so if both show a back button the title's
        // expanded state is stored.
        val formState = when {
            tasksDetailedView.findViewById<TaskTitleView>(R.id.taskTitleView).isBackButtonVisible() -> FormState.EXPANDED_TITLE
            tasksDetailedView.findViewById<TaskDescriptionView>(
                    R.id.taskDescriptionView
            ).isBackButtonVisible() -> FormState.EXPANDED_DESCRIPTION
            else -> FormState.COLLAPSED
        }
        outState.putInt("form_state", formState.ordinal)
        // Due date and notifications are read from the views, so onViewStateRestored can restore
        // unsaved values.
        outState.putLong("due_date", dueDate)
        outState.putLongArray("due_date_notifications", dueDateNotifications.toLongArray())
        outState.putString("unsaved_card_id", unsavedCardId)
    }

    /**
     * Changes count only while resumed, so values set during setup before onResume neither clear
     * isSaved nor touch the toolbar.
     */
    private fun onFormDataChanged(fieldName: String) {
        if (isResumed) {
            updateToolbarState()
            isSaved = false
        }
    }

    /**
     * Stores the form into the task (or the cards created from it)
     * and notifies the [OnTaskChangedListener].
     * @return true when it is safe for the caller to finish the form
     */
    override fun saveTask(): Boolean {
        // Saving without a selected board throws.
        val selectedBoard: Board =
                tasksDetailedView.findViewById<TaskParentObjectView>(R.id.parentObjectView).board
                        ?: throw RuntimeException("selected Board is null")
        val selectedList: ListObject =
                tasksDetailedView.findViewById<TaskParentObjectView>(R.id.parentObjectView).list
        val cardsToSave = ArrayList<Task>()
        // Create path: the form is applied to the new card. With bulk mode on and a non-blank
        // title, the title is split by TitleParser.separatorRegex. Each trimmed non-blank piece
        // becomes a clone with its own random UUID, and the original card is then not stored.
        if (!RealmObject.isManaged(task)) {
            applyFormToTask(task)
            val splitIntoCards = tasksDetailedView.findViewById<TaskTitleView>(R.id.taskTitleView).bulkMode
            val titleText = tasksDetailedView.findViewById<TaskTitleView>(R.id.taskTitleView).getTextValue()
            if (splitIntoCards && !titleText.isBlank()) {
                for (titleToken in TitleParser.separatorRegex.split(titleText, 0)) {
                    val trimmedTitleToken = trimText(titleToken)
                    if (!trimmedTitleToken.isBlank()) {
                        // Each clone copies the fields passed to the Task constructor in
                        // createClonedHoldingTask, then gets its own title and lowercase title.
                        val clone = createClonedHoldingTask(task)
                        clone.title = trimmedTitleToken
                        clone.lowercaseTitle = trimmedTitleToken.lowercase()
                        cardsToSave.add(clone)
                    }
                }
            } else {
                cardsToSave.add(task)
            }

            // "position" defaults to 0 when absent. It is used only when it falls inside the
            // current list, otherwise cards are appended. Reversing keeps the title order: cards
            // A, B, C become C, B, A, and inserting each at position 2 leaves A, B, C at positions
            // 2 to 4.
            val pos = requireArguments().getInt("position")
            val insertAtPosition = pos >= 0 && selectedList.tasks.size > pos
            if (insertAtPosition)
                cardsToSave.reverse()
            val savedCards = ArrayList<Task>()
            // Copying, inserting and reindexing happen in one transaction. Reindexing uses the
            // original task's archived flag, which the form was applied to above.
            getRealm().executeTransaction { realm ->
                for (card in cardsToSave) {
                    // The managed copy returned by Realm is what goes into the list and to the
                    // listener, not the unmanaged card.
                    val managedCard = realm.copyToRealmOrUpdate(card)
                    if (insertAtPosition) {
                        selectedList.tasks.add(pos, managedCard)
                    } else {
                        selectedList.tasks.add(managedCard)
                    }
                    savedCards.add(managedCard)
                }
                selectedList.reindexTasksByState(task.isArchived)
            }

            onTaskChangedListener.onTasksCreated(savedCards, selectedList, selectedBoard)
        } else {
            // Edit path. The card's current list falls back to listObject when it has no parent
            // list.
            val oldList = task.parentList ?: listObject
            // On a move, the form is applied and the card is taken from the old list and appended
            // to the selected one inside a transaction, whether or not the board differs; the
            // listener then gets a single CardMove.
            if (hasParentListChanged()) {
                var boardChanged = false
                val board = tasksDetailedView.findViewById<TaskParentObjectView>(R.id.parentObjectView).board
                if (board != null) {
                    val currentBoard = (task.parentList ?: listObject).parentBoard!!
                    boardChanged = currentBoard.id != board.id
                }
                if (boardChanged) {
                    val realm = getRealm()
                    realm.executeTransaction {
                        applyFormToTask(task)
                        oldList.tasks.remove(task)
                        selectedList.tasks.add(task)
                    }
                } else {
                    getRealm().executeTransaction {
                        applyFormToTask(task)
                        oldList.tasks.remove(task)
                        selectedList.tasks.add(task)
                    }
                }
                val changedLists = listOf(CardMove(task, oldList, selectedList))
                onTaskChangedListener.onTasksMoved(changedLists)
            } else {
                // Changed fields must be collected before applyFormToTask, because afterwards the
                // card matches the form and the list would be empty.
                val changedFields = getChangedFields()
                getRealm().executeTransaction { applyFormToTask(task) }
                onTaskChangedListener.onTasksChanged(mutableListOf(task), changedFields)
            }
        }
        // Every path ends marked saved and returns true.
        isSaved = true
        return true
    }

    /**
     * Copies every form value onto the given card. For a managed card the caller must already be
     * inside a Realm transaction; saveChanges also uses it on unmanaged clones.
     */
    fun applyFormToTask(task: Task) {
        val dueDate = dueDate
        val dueDateNotifications = dueDateNotifications

        var title = tasksDetailedView.findViewById<TaskTitleView>(R.id.taskTitleView).getTextValue()
        // trimText strips every character up to and including the space, so control characters at
        // the ends go too.
        if (trimText(title) != title) {
            title = trimText(title)
        }

        var description = descriptionText
        // Welcome cards keep their description untrimmed, and can keep a null description.
        if (!TaskDescriptionView.isWelcomeTask(task)) {
            description = trimTextOrEmpty(description)
        }
        val colorIndex = tasksDetailedView.findViewById<TaskColorSelector>(R.id.taskColorSelector).selectedColorIndex

        val isArchived = tasksDetailedView.findViewById<TaskArchiveView>(R.id.archiveView).isArchived

        // A blank related name falls back to the value resolved from listObject's board, not from
        // the board chosen in the form.
        var relatedName = relatedName.trim()
        if (relatedName.isBlank()) {
            relatedName = listObject.parentBoard.resolveBoardValue()
        }

        // The form's edits are recorded in the card's history, which sync compares.
        getChangedFields().minus("parentLists").forEach(task::addLocalHistoryEntry)
        task.title = title
        task.lowercaseTitle = title.lowercase()
        // A null description leaves the stored one as it is; only welcome cards can reach here
        // with null.
        if (description != null) {
            task.description = description
            task.lowercaseDescription = description.lowercase()
        }
        task.color = colorIndex
        task.dueTime = dueDate
        // Notifications are replaced in place on the card's own list.
        task.dueTimeNotifications.apply { clear(); addAll(dueDateNotifications) }
        task.archived = isArchived
        task.relatedName = relatedName
        task.updateChangeTime()
    }

    /**
     * Returns the keys of fields where the form differs from this.task. "parentLists" can appear
     * twice, once from hasParentListChanged and once from the list id check; the callers only test
     * for emptiness or remove every "parentLists" entry.
     */
    fun getChangedFields(): List<String> {
        val changedFields = ArrayList<String>()
        if (hasParentListChanged()) {
            changedFields.add("parentLists")
        }
        if (task.dueTime != dueDate) {
            changedFields.add("due_time")
        }
        val notifications = dueDateNotifications
        val taskNotifications = task.dueTimeNotifications
        // Notifications are compared as sets through containsAll both ways, so order and repeats
        // are ignored: [1, 1, 2] against [2, 1] counts as unchanged.
        if (!taskNotifications.containsAll(notifications) || !notifications.containsAll(taskNotifications)) {
            changedFields.add("due_time_notifications")
        }
        // The title is trimmed before comparing, so whitespace-only edits are not changes.
        if (trimText(tasksDetailedView.findViewById<TaskTitleView>(R.id.taskTitleView).getTextValue()) != task.title) {
            changedFields.add("title")
        }
        val description = descriptionText
        if (hasDescriptionChanged(task, description)) {
            changedFields.add("description")
        }
        val colorIndex = tasksDetailedView.findViewById<TaskColorSelector>(R.id.taskColorSelector).selectedColorIndex
        if (task.color != colorIndex) {
            changedFields.add("color")
        }
        val isArchived = tasksDetailedView.findViewById<TaskArchiveView>(R.id.archiveView).isArchived
        if (task.archived != isArchived) {
            changedFields.add("archived")
        }
        val currentList = task.parentList ?: listObject
        val selectedList = tasksDetailedView.findViewById<TaskParentObjectView>(R.id.parentObjectView).list
        if (currentList.id != selectedList.id) {
            changedFields.add("parentLists")
        }
        // The related name is compared untrimmed, while applyFormToTask trims it and fills in the
        // board value when blank.
        val relatedName = relatedName
        if (task.relatedName != relatedName) {
            changedFields.add("related_name")
        }
        return changedFields
    }

    /**
     * The save item, the defer button, the navigation icon and the description's save button all
     * follow whether any field differs from the card.
     */
    private fun updateToolbarState() {
        val changed = getChangedFields().isNotEmpty()
        toolbar.menu.findItem(R.id.save).isVisible = changed

        val defer: View = view!!.findViewById(R.id.defer)
        defer.visibility = if (changed) View.VISIBLE else View.GONE

        val iconDrawableRes = if (changed) arrowMainDataChangedDrawableRes else arrowMainDrawableRes
        toolbar.setNavigationIcon(iconDrawableRes)
        tasksDetailedView.findViewById<TaskDescriptionView>(
                R.id.taskDescriptionView
        ).updateSaveButton(changed)
    }

    /**
     * Closes the form. When [removeUnsavedCopy] is true, the unsaved copy of the card
     * and its stored parent list are deleted.
     */
    fun finishFormAndSave(removeUnsavedCopy: Boolean = true) {
        // Deletes the draft card and its "parent_list_of_unsaved_card:<id>" entry, when a draft
        // with the current draft id exists.
        if (removeUnsavedCopy) {
            val unsavedCardId = unsavedCardId
            val unsavedTask = TaskRepository.getTaskById(unsavedCardId)
            if (unsavedTask != null) {
                val saveParentListKey = "parent_list_of_unsaved_card:$unsavedCardId"
                val realm = getRealm()
                val parentListKeyValue = realm.where(KeyValue::class.java)
                        .equalTo("key", saveParentListKey)
                        .findFirst()

                if (parentListKeyValue != null) {
                    val deleteTransaction = Realm.Transaction { RealmObject.deleteFromRealm(parentListKeyValue) }
                    // Realm refuses to start a transaction inside another, so the delete runs
                    // directly when one is already open.
                    if (realm.isInTransaction) {
                        deleteTransaction.execute(realm)
                    } else {
                        realm.executeTransaction(deleteTransaction)
                    }
                }
                getRealm().executeTransaction { RealmObject.deleteFromRealm(unsavedTask) }
            }
            // Marking saved stops onPause from calling saveChanges and rewriting the draft that
            // was just removed.
            isSaved = true
        }
        // Inside MainActivity the form is a back-stack entry; in any other host the whole task is
        // finished.
        val activity = requireActivity()
        if (activity is MainActivity)
            activity.supportFragmentManager.popBackStack()
        else
            activity.finishAndRemoveTask()
    }

    /**
     * Stores the current form as an unsaved copy of the card, together with the
     * id of the selected parent list.
     */
    private fun saveChanges() {
        // Nothing is stored when the form matches the card, and isSaved keeps its value in that
        // case.
        if (getChangedFields().isEmpty()) {
            return
        }
        val instance = getRealm()
        // The draft is a clone with the form applied and the draft id put in place of its random
        // UUID. copyToRealmOrUpdate then overwrites the same record on every save.
        val unsavedTask = createClonedHoldingTask(task)
        applyFormToTask(unsavedTask)
        unsavedTask.uuid = unsavedCardId
        instance.executeTransaction { instance.copyToRealmOrUpdate(unsavedTask) }

        // The selected list id is stored under a key built from the draft id, so finishFormAndSave
        // can find and delete it.
        val listFromView = tasksDetailedView.findViewById<TaskParentObjectView>(R.id.parentObjectView).list
        val parentListId = listFromView.id
        val parentListIdKey = "parent_list_of_unsaved_card:${unsavedTask.uuid}"
        val keyValueRealm = getRealm()
        val keyValueTransaction = Realm.Transaction {
            keyValueRealm.copyToRealmOrUpdate(KeyValue().apply { key = parentListIdKey; value = parentListId })
        }
        // Same nesting guard as in finishFormAndSave: the write runs directly inside an open
        // transaction, otherwise in a new one.
        if (keyValueRealm.isInTransaction) {
            keyValueTransaction.execute(keyValueRealm)
        } else {
            keyValueRealm.executeTransaction(keyValueTransaction)
        }
        isSaved = true
    }

    fun handleBackPress() {
        // A new card with its description expanded closes straight away, and any other open field
        // is collapsed first. Both close paths go through handleClosingForm, which asks before
        // discarding changes.
        val isTaskNew = tasksDetailedView.findViewById<TaskDescriptionView>(R.id.taskDescriptionView).newTask
        val isDescriptionExpanded =
                tasksDetailedView.findViewById<TaskDescriptionView>(R.id.taskDescriptionView).isBackButtonVisible()
        when {
            isDescriptionExpanded && isTaskNew -> handleClosingForm(null)

            isFormExpanded -> tasksDetailedView.showAllFields()

            else -> handleClosingForm(null)
        }
    }

    /**
     * Shows a dialog asking the User to confirm discarding the unsaved changes.
     * @param proceedWithClose called when the User confirms; closes the form
     */
    fun showConfirmCloseDialog(proceedWithClose: () -> Unit = { finishFormAndSave() }) {
        // The default action closes and deletes the draft. The dialog only closes the form on the
        // positive button; cancel just dismisses it.
        val builder = AlertDialog.Builder(requireActivity())
        builder.setTitle(R.string.discard_changes_dialog_title)
        builder.setMessage(R.string.discard_changes_dialog_message)
        builder.setPositiveButton(
                R.string.discard_changes_dialog_yes
        ) { _, _ -> proceedWithClose() }
        builder.setNegativeButton(android.R.string.cancel) { dialog, _ -> dialog.dismiss() }
        builder.show()
    }

    private fun loadOrCreateTask(taskId: String?): Task {
        // Any id other than null or "unsaved|new|..." must name a stored card, otherwise the !!
        // throws. A new card gets a random uuid, a due time from the "date" argument (0 when
        // absent), seeded history entries, and a related name from listObject's board, which
        // replaces the empty string set a few lines earlier.
        return if (taskId != null && !taskId.startsWith("unsaved|new|")) {
            TaskRepository.getTaskById(taskId)!!
        } else {
            Task().apply {
                color = 0
                title = ""
                val now = System.currentTimeMillis()
                changeTime = now
                createTime = now
                relatedName = ""
                localHistory = listOf("change_time", "create_time", "color")
                uuid = generateUUID()
                dueTime = requireArguments().getLong("date", 0L)
                relatedName = listObject.parentBoard.resolveBoardValue()
            }
        }
    }

    private fun getCardIdFromUnsavedId(unsavedCardId: String): String {
        return when {
            // "unsaved|new|" is 12 characters and "unsaved|modified|" is 17. For example,
            // "unsaved|modified|abc|3" gives substring(17, 20), which is "abc".
            unsavedCardId.startsWith("unsaved|new|") -> unsavedCardId.substring(12)
            unsavedCardId.startsWith("unsaved|modified|") ->
                unsavedCardId.substring(17, unsavedCardId.lastIndexOf("|"))
            else -> throw RuntimeException("Id \"$unsavedCardId\" should start with unsaved|")
        }
    }

    /**
     * Builds the id of the unsaved copy of [sourceCard]. Copies of saved cards are
     * numbered, so a new copy gets the next free index.
     */
    private fun createUnsavedCardId(sourceCard: Task): String {
        // For a saved card, stored drafts of it are found with a like query, and the new index is
        // one past the largest one found. With drafts 0 and 2 this gives 3, and with none it gives
        // 0. A suffix that is not a number makes parseInt throw.
        if (RealmObject.isManaged(sourceCard)) {
            val cardId = sourceCard.uuid
            val modifiedObjects = getRealm()
                .where(Task::class.java)
                .like("uuid", "unsaved|modified|$cardId|*")
                .findAll()
            var maxIndex = 0
            for (obj in modifiedObjects) {
                val index = Integer.parseInt(obj.uuid.substringAfterLast("|"))
                if (index >= maxIndex) {
                    maxIndex = 1 + index
                }
            }
            return "unsaved|modified|${sourceCard.uuid}|$maxIndex"
        }
        // A new card has a single draft id built from its own uuid.
        return "unsaved|new|${sourceCard.uuid}"
    }

    /**
     * Each of these getters reads the views on every access; nothing is cached.
     */
    private val dueDate: Long
        get() = tasksDetailedView.getDueDate()

    /**
     * Returns the view's own list, so changing the result changes what the view shows.
     */
    private val dueDateNotifications: ArrayList<Long>
        get() = tasksDetailedView.findViewById<TaskDueDateView>(R.id.dueDateView).notificationsList

    private val isFormExpanded: Boolean
        get() = tasksDetailedView.isAnyFieldEditing()

    private val descriptionText: String?
        get() = tasksDetailedView.findViewById<TaskDescriptionView>(R.id.taskDescriptionView).getTextValue()

    private val relatedName: String
        get() = tasksDetailedView.relatedNameView.titleString

    /**
     * Strips characters up to and including the space at both ends and turns null into an empty
     * string.
     */
    private fun trimTextOrEmpty(text: String?): String {
        return text?.trim { it <= ' ' } ?: ""
    }

    private fun trimText(text: String): String {
        return text.trim { it <= ' ' }
    }

    /**
     * Welcome cards never count as a changed description. An empty form against a null or empty
     * stored description is also unchanged.
     */
    private fun hasDescriptionChanged(task: Task, description: String?): Boolean {
        if (TaskDescriptionView.isWelcomeTask(task)) {
            return false
        }
        val trimmedDescription = trimTextOrEmpty(description)
        if (trimmedDescription.isEmpty() && TextUtils.isEmpty(task.description)) {
            return false
        }
        return trimmedDescription != task.description
    }

    /**
     * With no selected board this reports no move. Otherwise the selected board and list are
     * compared with the card's current list, falling back to listObject.
     */
    private fun hasParentListChanged(): Boolean {
        val selectedBoard = tasksDetailedView.findViewById<TaskParentObjectView>(R.id.parentObjectView).board
                ?: return false
        val selectedList = tasksDetailedView.findViewById<TaskParentObjectView>(R.id.parentObjectView).list
        val currentList = task.parentList ?: listObject
        val currentBoard = currentList.parentBoard!!
        return currentBoard.id != selectedBoard.id || currentList.id != selectedList.id
    }

    fun isTitleFocused(): Boolean {
        return tasksDetailedView.findViewById<TaskTitleView>(R.id.taskTitleView)
                .findViewById<DescriptionEditText>(R.id.titleInput).hasFocus()
    }

    /**
     * Matches both draft forms, "unsaved|new|" and "unsaved|modified|".
     */
    fun isUnsavedId(taskId: String?) = null != taskId && taskId.startsWith(
            "unsaved|"
    )

    override fun onSaveRequested() {
        // A stored card with no changes just closes and drops its draft. A new card always goes on
        // to saveTask, even if untouched.
        if (RealmObject.isManaged(task) && getChangedFields().isEmpty()) {
            finishFormAndSave(true)
            return
        }

        val dueDate = dueDate
        val requiresDueDate = requireArguments().getBoolean("due_Date_required")
        // When the "due_Date_required" argument is set and no due date was chosen, saving waits
        // for confirmation in a dialog; cancel keeps the form open.
        if (requiresDueDate && dueDate == 0L) {
            val builder = AlertDialog.Builder(requireActivity())
            builder.setTitle(R.string.save_without_duedate_dialog_title)
            builder.setMessage(R.string.save_without_duedate_dialog_message)
            builder.setPositiveButton(R.string.string_save) { _, _ ->
                saveTask()
                finishFormAndSave(true)
            }
            builder.setNegativeButton(
                    android.R.string.cancel
            ) { dialog, _ -> dialog.dismiss() }
            builder.show()
            return
        }
        saveTask()
        finishFormAndSave(true)
    }

    override fun handleClosingForm(formClosingAction: (() -> Unit)?) {
        // The caller's action runs before the form closes and is skipped if the discard dialog is
        // cancelled.
        val closingAction = {
            formClosingAction?.invoke()
            finishFormAndSave()
        }
        if (getChangedFields().isEmpty()) {
            closingAction()
        } else {
            showConfirmCloseDialog(closingAction)
        }
    }

    /** A link in the description runs [args] once the form is closed. */
    override fun setSaveCallback(args: () -> Unit) = handleClosingForm(args)

    /**
     * Delegates to the same path as the toolbar save item.
     */
    override fun save() = onSaveRequested()

    /**
     * Follows the isSaved flag, not getChangedFields, so it is true only after a change made while
     * resumed and before the next save or draft.
     */
    override fun hasChanges() = !isSaved

    /**
     * The clone gets a fresh random UUID and the current time for both timestamps. The !! on
     * description throws for a card with no description.
     */
    private fun createClonedHoldingTask(existingTask: Task): Task {
        val now = System.currentTimeMillis()
        return Task(
                UUID.randomUUID().toString(), existingTask.title, existingTask.description!!, now, now,
                existingTask.relatedName, existingTask.archived, existingTask.dueTime, existingTask.color
        )
    }

    /**
     * Stores the unsaved changes of the form every minute while the fragment is resumed.
     */
    class AutoSaveRunnable private constructor(private val fragment: TaskFormFragment) : Runnable {
        /**
         * The chain keeps going only while the fragment is resumed. Each run stores a draft when
         * the form differs and is unsaved, then schedules itself again a minute later.
         */
        override fun run() {
            if (fragment.isResumed) {
                if (fragment.getChangedFields().isNotEmpty() && !fragment.isSaved) {
                    fragment.saveChanges()
                    println("AutoSaveRunnable: saved")
                }
                fragment.mainHandler.postDelayed(this, AUTO_SAVE_DELAY_MILLIS)
            }
        }

        companion object {
            /**
             * Shared by every form instance; only the most recently created runnable is kept.
             */
            var pendingAutoSave: AutoSaveRunnable? = null
            /**
             * One minute, 60000 ms.
             */
            val AUTO_SAVE_DELAY_MILLIS: Long = TimeUnit.MINUTES.toMillis(1)

            /**
             * The constructor is private, so each runnable comes from here and is recorded in
             * pendingAutoSave.
             */
            fun create(fragment: TaskFormFragment): AutoSaveRunnable {
                val runnable = AutoSaveRunnable(fragment)
                pendingAutoSave = runnable
                return runnable
            }
        }
    }

    companion object {
        const val DEFAULT_ZERO = 0
    }

    /**
     * Callbacks saveTask reports through. onTasksChanged is for in-place edits with their field
     * keys, onTasksMoved is for cards moved to another list or board, and onTasksCreated receives
     * the managed copies of new cards.
     */
    interface OnTaskChangedListener {
        fun onTasksChanged(cards: List<Task>, changedFields: Collection<String>)
        fun onTasksMoved(items: List<CardMove>)
        fun onTasksCreated(cards: List<out Task>, list: ListObject, board: Board)
    }
}
