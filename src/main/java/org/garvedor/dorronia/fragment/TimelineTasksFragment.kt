/*
 * Shows, as a dialog, the cards of one task list whose due date falls inside the interval given by
 * the "start_date" and "end_date" arguments. It queries Realm, filtered by the archived state that
 * matches the current filter mode. While resumed, the dialog spans the full width and 70% of the
 * screen height, and it listens to SyncManager between onResume and onPause. When a sync arrives,
 * it either closes or reloads its cards. The nested dialog sends every touch to the task context
 * menu while that menu is active, and the shared isAttached flag tracks whether any instance is
 * attached.
 */
package org.garvedor.dorronia.fragment

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.util.DisplayMetrics
import android.view.MotionEvent
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.StyleRes
import io.realm.RealmResults
import io.realm.Sort
import app.task.adapter.CompactTaskAdapter
import app.task.adapter.TaskAdapter
import app.board.sync.RealmProvider
import app.board.sync.ViewModeState
import app.board.search.SearchListener.SearchParams
import app.listeners.formatZoomedDate
import app.tasks.listeners.TimelineTasksRefreshClickListener
import app.tasks.listeners.TimelineTasksStartRunnable
import app.model3.TaskCard
import app.sync.model.BoardEntry
import app.sync.BoardSyncCallback
import app.sync.SyncManager
import org.joda.time.DateTime
import org.garvedor.dorronia.App
import org.garvedor.dorronia.R
import org.garvedor.dorronia.adapter.timeline.TimelineZoom
import org.garvedor.dorronia.manager.popup.context.TaskContextMenu
import org.garvedor.dorronia.view.Card

open class TimelineTasksFragment
    : TasksFragment(), BoardSyncCallback {

    val startDate get() = requireArguments().getLong("start_date")
    // The "zoom" argument holds an ordinal into TimelineZoom.values(), so an index outside that
    // array throws.
    val zoom get()
    = TimelineZoom.values()[requireArguments().getInt("zoom")]

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return TimelineTasksDialog(requireContext(), theme)
                .apply {
                    // A window feature must be requested before the dialog's content is set, so
                    // this is done on creation rather than later.
                    window!!.requestFeature(Window.FEATURE_NO_TITLE)
                }
    }

    override fun handleDoubleTap() {
        dismiss()
        // Posting puts the start runnable into a later pass of the current thread's looper, so it
        // runs after this dismiss call has returned.
        Handler().post(TimelineTasksStartRunnable(this))
    }

    override fun loadTasks(searchParams: SearchParams): RealmResults<TaskCard> {
        val listId = taskList!!.id
        val filterModeActive = ViewModeState.isFilterModeActive()
        val start = startDate
        val end = requireArguments().getLong("end_date")
        // Realm's between is inclusive on both ends, so end - 1 makes the interval half-open:
        // start 1000 and end 2000 match due dates 1000 through 1999. While filter mode is active
        // only archived cards match; otherwise only unarchived ones do. Cards with equal due dates
        // are ordered by creation time.
        return RealmProvider.getRealm().where(TaskCard::class.java)
                .equalTo("parentLists.uuid", listId)
                .between("dueDate", start, end - 1)
                .equalTo("archived", filterModeActive)
                .sort(arrayOf("dueDate", "timeCreated")
                        , arrayOf(Sort.ASCENDING, Sort.ASCENDING))
                .findAll()
    }

    open fun getListId() = taskList!!.id

    open fun getListTitle() = taskList!!.title

    override fun onDestroyView() {
        super.onDestroyView()
        isAttached = false
    }

    override fun onCardTouch(card: Card<*>, position: Int, event: MotionEvent) {
        // The menu receives taskList, or the tapped card's parent list when taskList is null, so
        // the menu always has a list.
        TaskContextMenu.getInstance().show(mainActivity, requireView().findViewById<View>(R.id.root), (taskList ?: tasks[position]!!.parentList)!!, tasks!![position]!!, event)
    }

    open override fun createAdapter(): TaskAdapter =
            CompactTaskAdapter(tasks, requireArguments().getBoolean("need_show_author"), threshold)

    override fun onPause() {
        // Unregistering here pairs with addListener in onResume, so sync callbacks reach the
        // fragment only while it is resumed.
        SyncManager.removeListener(this)
        super.onPause()
    }

    override fun onResume() {
        super.onResume()

        val window = dialog!!.window
        val layoutParams = window!!.attributes
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT
        // Full width, 70% of the screen height
        val windowManager = App.instance.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val metrics = DisplayMetrics()
        windowManager.defaultDisplay.getMetrics(metrics)
        // For example, a 2000-pixel-tall screen gives a dialog height of 1400.
        val f = (metrics.heightPixels * 0.7f).toInt()
        layoutParams.height = f
        // Assigning the attributes back to the window is what applies the changed width and
        // height.
        dialog!!.window!!.attributes = layoutParams

        SyncManager.addListener(this)
    }

    override fun onItemSynced(board: BoardEntry, progress: Int, len: Int) {
        val expandableItem = board.lists
                .find { it.getPath() == currentListId }
        // If the current list is found and expanded, the dialog closes; if it is collapsed or
        // missing from the synced board, the cards are reloaded.
        if(expandableItem != null && expandableItem.isExpanded)
            dismiss()
        else
            refresh()
    }

    override fun getLayoutRes() = R.layout.fragment_timeline_tasks

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val dateString = DateTime(startDate).formatZoomedDate(zoom)
        val listTitle = getListTitle()

        this.view!!.run {
            // The header reads as the list title followed by the start date, formatted for the
            // current zoom, in parentheses.
            findViewById<TextView>(R.id.headerTextView).text = "$listTitle ($dateString)"
            findViewById<ImageView>(R.id.addButton).setOnClickListener(TimelineTasksRefreshClickListener(this@TimelineTasksFragment))
        }
    }

    override fun getEmptyMessageRes(zoomAdapter: Int): Int {
        // The same interval message is returned whatever value zoomAdapter has.
        return R.string.tasks_empty_view_interval
    }

    override fun onCardClick(card: Card<*>, position: Int, event: MotionEvent) {
        dismiss()
        super.onCardClick(card, position, event)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        isAttached = true
    }

    class TimelineTasksDialog(
            context: Context
            , @StyleRes themeResId: Int)
        : Dialog(context, themeResId) {

        override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
            // While the context menu is active, it gets every touch and the event is reported as
            // consumed, so the dialog's views see none.
            return (if (TaskContextMenu.getInstance().active) {
                TaskContextMenu.getInstance()
                        .onTouchEvent(ev)
                true
            } else {
                super.dispatchTouchEvent(ev)
            })
        }
    }

    companion object {
        @JvmField
        var isAttached = false
    }
}
