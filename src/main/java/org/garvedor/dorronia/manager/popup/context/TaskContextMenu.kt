/*
 * Provides a reused popup of nine action buttons for a task card, acting on that card alone or, in
 * view mode 3, on the persisted multi-selection. show stores the activity and the pressed card,
 * and works out which buttons to hide from whether neighbouring lists exist or whether the
 * timeline is shown. It then sets icons that depend on the mode, while bindViews enables buttons
 * and tooltips through onLongPress. onClick dispatches on each button's integer tag, and most
 * actions resolve their cards through targetTasks and write changes inside Realm transactions. The
 * pressed card is held in task until a click finishes or the popup is dismissed, so targetTasks
 * must be read while it is set.
 */
package org.garvedor.dorronia.manager.popup.context

import android.os.Handler
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.ArrayAdapter
import android.widget.ImageButton
import android.widget.ImageView
import androidx.appcompat.app.AlertDialog
import androidx.collection.ArraySet
import app.dialog.DateTimeDialog
import app.dialog.SetColorDialog
import app.listeners.plusOneZoomUnit
import app.board.sync.PersistedTaskIds
import app.board.sync.RealmProvider
import app.board.sync.TaskOrderComparator
import app.board.sync.TaskOrderTracker
import app.board.sync.TaskReorderer
import app.board.sync.ViewModeState
import app.ui.contextmenu.ArchiveTasksAction
import app.ui.contextmenu.ColorSelectListener
import app.ui.contextmenu.ContextMenuDrawables
import app.ui.contextmenu.ContextMenuPopup
import app.ui.contextmenu.DeleteTasksListener
import app.ui.contextmenu.DueDateSelectListener
import app.ui.contextmenu.DueTimeSelectListener
import app.ui.contextmenu.MoveNearbyTasksAction
import app.ui.contextmenu.ShareHelpListener
import app.ui.contextmenu.ShareTasksListener
import app.ui.contextmenu.TaskDueClearAction
import app.ui.contextmenu.TaskDueTimeAction
import app.ui.contextmenu.TaskMoveInfo
import app.model3.Board2
import app.model3.TaskCard
import java.util.Arrays
import kotlin.NoWhenBranchMatchedException
import org.joda.time.DateTime
import org.joda.time.base.BaseDateTime
import org.garvedor.dorronia.App
import org.garvedor.dorronia.R
import org.garvedor.dorronia.ui.main.MainActivity
import org.garvedor.dorronia.view.taskform.TaskColorSelector
import org.garvedor.dorronia.view.taskform.TaskDescriptionView

open class TaskContextMenu : ContextMenuPopup<TaskCard>(), View.OnClickListener {

    companion object {

        /**
         * Created lazily by getInstance and then reused, so fields such as task and buttons carry
         * over from one showing to the next.
         */
        @JvmField
        var instance: TaskContextMenu? = null

        @JvmStatic
        fun getInstance(): TaskContextMenu {
            if (instance == null) instance = TaskContextMenu()
            return instance!!
        }
    }

    enum class NearbyList {
        PREV, NEXT
    }

    /**
     * The card the menu was opened on; it is cleared at the end of onClick and in onDismiss.
     */
    @JvmField
    var task: TaskCard? = null
    lateinit var activity: MainActivity
    lateinit var icons: ContextMenuDrawables

    override fun getLayoutId() = R.layout.layout_context_menu

    override fun bindViews(view: View) {
        super.bindViews(view)
        onLongPress()
    }

    override fun initButtons() {
        // On a reused popup the buttons are already bound, so only their state is reset.
        if (buttons != null) {
            resetButtons()
            return
        }
        buttons = arrayOfNulls<ImageButton>(9) as Array<ImageButton>
        val contentView = this.contentView!!
        val buttonList = buttons!!
        buttonList[0] = contentView.findViewById(R.id.button_0)
        buttonList[1] = contentView.findViewById(R.id.button_1)
        buttonList[2] = contentView.findViewById(R.id.button_2)
        buttonList[3] = contentView.findViewById(R.id.button_3)
        buttonList[4] = contentView.findViewById(R.id.button_4)
        buttonList[5] = contentView.findViewById(R.id.button_5)
        buttonList[6] = contentView.findViewById(R.id.button_6)
        buttonList[7] = contentView.findViewById(R.id.button_7)
        buttonList[8] = contentView.findViewById(R.id.button_8)
        // Each tag equals its array index, and onClick and onLongPress switch on these tags.
        buttonList[0]!!.tag = 0
        buttonList[1]!!.tag = 1
        buttonList[2]!!.tag = 2
        buttonList[3]!!.tag = 3// edit task
        buttonList[4]!!.tag = 4
        buttonList[5]!!.tag = 5
        buttonList[6]!!.tag = 6
        buttonList[7]!!.tag = 7
        buttonList[8]!!.tag = 8// date and time
    }

    override fun onClick(v: View) {
        // A click that arrives after task was cleared does nothing.
        val task = this.task ?: return
        val tag = v.tag as Int
        // Dismissal is posted rather than done here because onDismiss clears task, which
        // targetTasks still needs for the rest of this handler.
        Handler().post { this.dismiss() }
        val targetTasks: ArrayList<TaskCard>
        when (tag) {
            // toggle multi-selection mode
            0 -> if (!activity.isTimelineShown) {
                // Entering mode 3 seeds the persisted selection with only the pressed card, and
                // pressing again in mode 3 returns to mode 0. In the timeline this tag does
                // nothing here.
                if (ViewModeState.viewMode != 3) {
                    PersistedTaskIds.taskIdList.clear()
                    PersistedTaskIds.taskIdList.add(task.requireUuid())
                    PersistedTaskIds.save()
                    ViewModeState.setViewMode(3)
                } else {
                    ViewModeState.setViewMode(0)
                }
            }
            1 -> {
                // Outside mode 3 the selection is replaced by the pressed card, so the move/copy
                // step works on that card alone.
                if (!ViewModeState.isModeThree()) {
                    PersistedTaskIds.taskIdList.clear()
                    PersistedTaskIds.taskIdList.add(task.requireUuid())
                    PersistedTaskIds.save()
                }
                targetTasks = this.targetTasks
                // The current view mode is recorded before switching to mode 2, and the targets
                // are copied and sorted with TaskOrderComparator.
                TaskReorderer.reorderTarget = ViewModeState.viewMode
                TaskReorderer.tasksToReorder = ArrayList(targetTasks).sortedWith(TaskOrderComparator.instance)
                ViewModeState.setViewMode(2)// move/copy mode
            }
            2 -> if (activity.isTimelineShown) {
                // In the timeline this button shifts the due time forward one zoom unit instead of
                // changing the list.
                val zoom = activity.timelineTasksFragment.zoom
                val dateTime = DateTime(task.dueTime)
                val nextDay = dateTime.plusOneZoomUnit(zoom).millis
                RealmProvider.getRealm().executeTransaction(TaskDueClearAction(this, nextDay))
            } else {
                moveToNearbyList(NearbyList.NEXT)
            }
            3 -> when {
                ViewModeState.viewMode != 3 -> {
                    if (activity.isTimelineShown) {
                        activity.timelineTasksFragment.closeTimeline(false, false)
                    }
                    val showPhotoPreview = !TaskDescriptionView.shouldOpenHere(task)
                    activity.openCardForm(task.requireUuid(), task.parentList!!.uuid, showPhotoPreview)
                }
                else -> {//delete tasks
                    // Titles are joined with ", " and the trailing separator is trimmed, so cards
                    // A and B give "A, B".
                    val selectTasks = PersistedTaskIds.resolveTasks()
                    val cartToDeleteTitles = StringBuilder()
                    selectTasks.forEach { task ->
                        cartToDeleteTitles.append(task.displayTitle).append(", ")
                    }
                    if (cartToDeleteTitles.isNotEmpty()) cartToDeleteTitles.delete(cartToDeleteTitles.length - 2, cartToDeleteTitles.length)

                    // The plural counts the stored selection ids, not the resolved cards.
                    val cardsCount = PersistedTaskIds.taskIdList.size
                    val resources = activity.resources
                    val plural = resources.getQuantityString(R.plurals.card_plurals, cardsCount, cardsCount)
                    val message = resources.getString(R.string.delete_tasks_dialog_message, plural)

                    AlertDialog.Builder(activity)
                            .setTitle(message)
                            .setMessage(cartToDeleteTitles)
                            .setPositiveButton(R.string.delete, DeleteTasksListener(this, selectTasks))
                            .setNegativeButton(android.R.string.cancel, null)
                            .show()
                }
            }
            4 -> if (activity.isTimelineShown) {
                val zoom = activity.timelineTasksFragment.zoom
                val dateTime = DateTime(task.dueTime)
                // Zoom ordinals 0 to 3 step back one hour, day, week or month, and any other
                // ordinal throws. At ordinal 1, a due time of 10:00 becomes 10:00 on the previous
                // day.
                val previousTime: BaseDateTime = when (zoom.ordinal) {
                    0 -> dateTime.minusHours(1)
                    1 -> dateTime.minusDays(1)
                    2 -> dateTime.minusWeeks(1)
                    3 -> dateTime.minusMonths(1)
                    else -> throw NoWhenBranchMatchedException()
                }
                val prevDay = previousTime.millis
                RealmProvider.getRealm().executeTransaction(TaskDueTimeAction(this, prevDay))
            } else {
                moveToNearbyList(NearbyList.PREV)
            }
            5 -> shareTasks()
            6 -> {
                targetTasks = this.targetTasks
                val changedTasks = ArrayList<TaskCard>()
                val selectedColors = ArraySet<Int>()
                targetTasks.forEach { task ->
                    selectedColors.add(task.color)
                }
                // A colour is preselected only when every target shares it: colours 5 and 5 give
                // 5, while colours 5 and 7 give 0.
                var preselectedColor = 0
                if (selectedColors.size == 1) {
                    preselectedColor = selectedColors.valueAt(0)!!
                }
                val dialog = SetColorDialog(activity)
                val colorSelector = dialog.findViewById<TaskColorSelector>(R.id.taskColorSelector)
                val previousCallback = colorSelector.listener
                // The selector's callback is detached during preselection so that selectColor does
                // not fire it, and is restored afterwards.
                colorSelector.listener = null
                colorSelector.selectColor(preselectedColor)
                colorSelector.listener = previousCallback
                dialog.colorListener = ColorSelectListener(this, targetTasks, changedTasks)
                dialog.show()
            }
            7 -> {
                val changedTasks = ArrayList<TaskCard>()
                // The new archive state is the opposite of the pressed card's state and is applied
                // to every target, whatever their own states are.
                val cardArchive = !task.isArchived
                targetTasks = this.targetTasks
                RealmProvider.getRealm().executeTransaction(ArchiveTasksAction(targetTasks, cardArchive))
                // In mode 3 every selected card is reported as changed and the mode returns to 0;
                // otherwise only the pressed card is reported.
                if (ViewModeState.isModeThree()) {
                    changedTasks.addAll(PersistedTaskIds.resolveTasks())
                    ViewModeState.setViewMode(0)
                } else {
                    changedTasks.add(task)
                }
                applyLabels(changedTasks, "archived")
            }
            8 -> {
                val dueDateDialog = DateTimeDialog(activity)
                targetTasks = this.targetTasks
                val dateTimes = ArraySet<Long>()
                targetTasks.forEach { task ->
                    dateTimes.add(task.dueTime)
                }
                // As with colour, a due time is preselected only when all targets share one;
                // otherwise 0 is passed.
                var selectDate = 0L
                if (dateTimes.size == 1) {
                    selectDate = dateTimes.valueAt(0)!!
                }
                dueDateDialog.setSelectedMillis(selectDate)
                dueDateDialog.onDateTimeSetListener = DueDateSelectListener(this, targetTasks)
                dueDateDialog.onCancelListener = DueTimeSelectListener(this, targetTasks)
                dueDateDialog.show()
            }
        }
        // Clearing task ends the action, so the posted dismiss later finds it already null.
        this.task = null
    }

    fun moveToNearbyList(prevNext: NearbyList) {
        val selectTasks = this.targetTasks
        val moveInfo = ArrayList<TaskMoveInfo>()
        // The transaction fills moveInfo with each moved card, and after it returns that list
        // drives order tracking and the list refresh.
        RealmProvider.getRealm().executeTransaction(MoveNearbyTasksAction(this, selectTasks, prevNext, moveInfo))
        val changed = ArrayList<TaskCard>()
        moveInfo.forEach { info -> changed.add(info.task) }
        TaskOrderTracker.updateTaskOrder(changed)
        activity.mainContentFragment.onTaskListUpdated(moveInfo)
    }

    override fun onDismiss() {
        hide()
        this.task = null
    }

    override fun onLongPress() {
        // Despite its name, this enables each button unless isDisabled reports its tag, dims
        // disabled buttons to 0.2 alpha and strips their listeners; it is invoked from bindViews.
        buttons!!.forEach { button ->
            val buttonState = button!!.tag as Int
            val isSet = !isDisabled(buttonState)
            button.isEnabled = isSet
            button.alpha = if (isSet) 1f else 0.2f
            if (isSet) {
                button.setOnClickListener(this)
                val isTimeline = activity.isTimelineShown
                // Tooltips follow the current state: button 0 reads close in the timeline, button
                // 3 reads delete in mode 3, and button 7 reads unarchive while filter mode is
                // active.
                val tooltip: Int = when (button.tag as Int) {
                    0 -> if (isTimeline) R.string.close else R.string.multi_selection
                    1 -> R.string.string_move_copy
                    2 -> R.string.move_to_next_list
                    3 -> if (ViewModeState.viewMode == 3) R.string.delete else R.string.edit_card
                    4 -> R.string.move_to_prev_list
                    5 -> R.string.share_via
                    6 -> R.string.color
                    7 -> if (ViewModeState.isFilterModeActive()) R.string.unarchive else R.string.archive
                    8 -> R.string.due_date
                    else -> 0
                }
                // A zero resource id or a blank string leaves the tooltip unset.
                if (tooltip != 0) {
                    val tooltipText = App.getResourceString(tooltip)
                    if (tooltipText != null && !tooltipText.isBlank()) {
                        androidx.appcompat.widget.TooltipCompat.setTooltipText(button, tooltipText)
                    }
                }
                return@forEach
            }
            button.setOnClickListener(null as View.OnClickListener?)
            button.setOnLongClickListener(null as View.OnLongClickListener?)
        }
    }

    /**
     * Resolved afresh on every read: the persisted selection in mode 3, otherwise a one-element
     * list with the pressed card, which throws if task is null.
     */
    val targetTasks: ArrayList<TaskCard>
        get() {
            val selectTasks = ArrayList<TaskCard>()
            if (ViewModeState.isModeThree()) {
                selectTasks.addAll(PersistedTaskIds.resolveTasks())
            } else {
                selectTasks.add(task!!)
            }
            return selectTasks
        }

    private fun shareTasks() {
        val tasksToManage = targetTasks
        val titleView = LayoutInflater.from(activity).inflate(R.layout.dialog_share_title, null)
        titleView.findViewById<ImageView>(R.id.ivHelp).setOnClickListener(ShareHelpListener(activity))
        val adapter = ArrayAdapter(activity, R.layout.dialog_share_item,
                activity.resources.getStringArray(R.array.share_cards))
        AlertDialog.Builder(activity)
                .setTitle(R.string.share_format)
                .setCustomTitle(titleView)
                .setAdapter(adapter, ShareTasksListener(activity, tasksToManage))
                .show()
    }

    /**
     * An empty change list is dropped; otherwise the cards and label ids, such as "archived", are
     * passed to the main fragment.
     */
    fun applyLabels(changed: List<TaskCard>, vararg labelIds: String) {
        if (changed.isEmpty()) {
            return
        }
        activity.mainContentFragment.onTasksSaved(changed, Arrays.asList(*labelIds))
    }

    open fun show(activity: MainActivity, boardView: View, associatedBoard: Board2,
             item: TaskCard, motionEvent: MotionEvent) {
        icons = ContextMenuDrawables(activity)
        // activity and task are set first because targetTasks and onLongPress read them, and
        // reading the lateinit activity unset would throw.
        this.activity = activity
        this.task = item
        val isTimelineShown = activity.isTimelineShown
        val buttonsToHide = ArrayList<Int>()
        // On the board, buttons 4 and 2 are hidden unless at least one affected parent list has a
        // previous or a next card next to its proxy row; in the timeline only button 1 is hidden.
        if (!isTimelineShown) {
            val cards = targetTasks
            var isPrevRowsFound = false
            var isNextRowsFound = false
            val affectedLists = ArraySet<Board2>()
            cards.forEach { card -> affectedLists.add(card.parentList) }
            for (list in affectedLists) {
                val proxy = list.findProxyRow()
                if (proxy.previousCard(list) != null) {
                    isPrevRowsFound = true
                }
                if (proxy.nextCard(list) != null) {
                    isNextRowsFound = true
                }
                // The scan stops once both directions are found, since neither button can be
                // hidden after that.
                if (isPrevRowsFound && isNextRowsFound) {
                    break
                }
            }

            if (!isPrevRowsFound) {
                buttonsToHide.add(4)
            }

            if (!isNextRowsFound) {
                buttonsToHide.add(2)
            }

        } else {
            buttonsToHide.add(1)
        }
        show(activity, activity, boardView, item, motionEvent, buttonsToHide)

        val isArchived = item.isArchived
        // Icons are applied after the base show call, and the timeline check below overrides the
        // icon of button 0.
        buttons!![7]!!.setImageResource(if (isArchived) icons.unarchiveDrawable else icons.archiveDrawable)
        if (ViewModeState.viewMode == 3) {
            buttons!![3]!!.setImageResource(icons.deleteDrawable)
            buttons!![0]!!.setImageResource(icons.listNoCheckboxDrawable)
        } else {
            buttons!![3]!!.setImageResource(icons.editCardDrawable)
            buttons!![0]!!.setImageResource(icons.listCheckboxDrawable)
        }

        if (this.activity.isTimelineShown) {
            buttons!![0]!!.setImageResource(R.drawable.ic_close_24dp)
        }
    }

}
