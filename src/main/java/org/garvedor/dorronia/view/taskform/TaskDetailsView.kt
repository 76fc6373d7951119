/*
 * Hosts the task form: it inflates the details layout, sets up swipe-to-save, and switches between
 * showing every row and showing one field expanded on its own. showField and hideField walk the
 * direct children of the scroll child layout, change their visibility, resize the chosen
 * DescriptionField and report to onFormStateChangedListener. Whether the task is being created or
 * edited is worked out on each access from getTaskCallback. That callback and the listener must
 * therefore be assigned before either method runs.
 */
package org.garvedor.dorronia.view.taskform

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.view.children

import app.dorronia.listeners.SwipeLayout
import app.dorronia.listeners.taskform.Callback
import app.dorronia.listeners.taskform.CopyIdListener
import app.dorronia.listeners.taskform.CopyTimeCreatedListener
import app.dorronia.listeners.taskform.DescriptionField
import app.dorronia.listeners.taskform.DescriptionFocusListener
import app.dorronia.listeners.taskform.SaveClickListener
import app.dorronia.listeners.taskform.TaskSaver
import app.dorronia.listeners.taskform.TitleFocusListener

import app.listeners.hideKeyboard
import app.model3.TaskCard
import app.tasks.listeners.ActionCallbacks
import app.util.DateUtils2
import app.util.RefreshProgressHolder
import app.util.SwipeProgressHandler

import com.dinuscxj.refresh.RecyclerRefreshLayout
import io.realm.RealmObject

import org.joda.time.DateTime
import org.garvedor.dorronia.App
import org.garvedor.dorronia.R
import org.garvedor.dorronia.ui.text.RichTextWatcher
import org.garvedor.dorronia.view.DescriptionEditText

class TaskDetailsView : RelativeLayout, Callback {

  lateinit var onFormStateChangedListener: ActionCallbacks

  lateinit var saveCallback: TaskSaver

  /**
   * Must return a non-null task whenever mode is read, because the !! there throws otherwise.
   */
  lateinit var getTaskCallback: () -> TaskCard?

  @JvmField
  var richTextWatcher: RichTextWatcher? = null

  /**
   * In edit mode, hides the id row when true.
   */
  @JvmField
  var hideIdLayout: Boolean = false

  @JvmField
  val titleWatcher = TitleFocusListener(this)

  @JvmField
  val descriptionWatcher = DescriptionFocusListener(this)

  val relatedNameView: RelatedNameView

  enum class MODE {
    CREATE, EDIT
  }

  /**
   * The progress bar starts invisible and is shared by RefreshProgressHolder and
   * SwipeProgressHandler, the latter also receiving a SaveClickListener for this view; SwipeLayout
   * is the refresh view, and the pull distance comes from a dimension resource.
   */
  constructor(context: Context, attrs: AttributeSet?) : super(context, attrs, 0) {
    View.inflate(context, R.layout.view_task_details, this)
    relatedNameView = findViewById(R.id.relatedNameViewLayout)

    val callback = SaveClickListener(this)

    val progressBar = findViewById<View>(R.id.swipeToSaveProgressBar) as ProgressBar
    val refreshLayout: RecyclerRefreshLayout = findViewById(R.id.swipeRefreshLayout)
    progressBar.visibility = View.INVISIBLE
    val progressView = SwipeLayout(refreshLayout.context)
    val layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    refreshLayout.setRefreshView(progressView, layoutParams)
    refreshLayout.setRefreshTargetOffset(App.getDimensionOffset(R.dimen.task_view_swipe_to_save_distance))
    refreshLayout.setRefreshStyle(RecyclerRefreshLayout.RefreshStyle.FLOAT)
    refreshLayout.setOnRefreshListener(RefreshProgressHolder(refreshLayout, progressBar))
    progressView.setOnSwipeProgressChangedListener(SwipeProgressHandler(callback, progressBar))
    findViewById<ImageView>(R.id.timeCreatedCopy).setOnClickListener(CopyTimeCreatedListener(this))
    findViewById<ImageView>(R.id.copyIdButton).setOnClickListener(CopyIdListener(this))
  }

  /**
   * Passes false, so focus leaves both fields while the keyboard is left alone.
   */
  override fun onDialogShown() {
    setFocusToRoot(false)
  }

  /**
   * Each showField call collapses its field and calls onCancel, so this reports two cancels,
   * description first.
   */
  fun showAllFields() {
    val targetView = findViewById<TaskDescriptionView>(R.id.taskDescriptionView)
    showField(targetView)
    val nameView = findViewById<TaskTitleView>(R.id.taskTitleView)
    showField(nameView)
  }

  /**
   * Scrolling is unblocked, every other row is made visible and the chosen field collapsed; the
   * field's own visibility isn't changed. Create mode hides the divider, created-time and id rows,
   * and edit mode shows them, the id row only when hideIdLayout is false.
   */
  fun showField(targetView: DescriptionField) {
    findViewById<BlockableScrollView>(R.id.scrollView).block = false
    setVisibilityForAllViews(
      visibility = View.VISIBLE,
      exclude = sequenceOf(targetView)
    )
    targetView.collapseEditor()
    when (mode) {
      MODE.CREATE -> {
        findViewById<View>(R.id.dividerRelatedNameViewLayout).visibility = View.GONE
        findViewById<RelativeLayout>(R.id.timeCreatedLayout).visibility = View.GONE
        findViewById<RelativeLayout>(R.id.idLayout).visibility = View.GONE
      }
      MODE.EDIT -> {
        findViewById<View>(R.id.dividerRelatedNameViewLayout).visibility = View.VISIBLE
        findViewById<RelativeLayout>(R.id.timeCreatedLayout).visibility = View.VISIBLE
        findViewById<RelativeLayout>(R.id.idLayout).visibility = if (hideIdLayout) View.GONE else View.VISIBLE
      }
    }
    setFocusToRoot(true)
    onFormStateChangedListener.onCancel()
  }

  /**
   * Scrolling is blocked and every sibling row set to GONE, leaving only the expanded field; focus
   * and keyboard are left as they are before onConfirm fires.
   */
  fun hideField(targetView: DescriptionField) {
    findViewById<BlockableScrollView>(R.id.scrollView).block = true
    setVisibilityForAllViews(
      visibility = View.GONE,
      exclude = sequenceOf(targetView)
    )
    targetView.expandEditor()
    onFormStateChangedListener.onConfirm()
  }

  // A task that is already stored is edited, otherwise it is being created
  private val mode: MODE get() {
    val task = getTaskCallback()!!
    return if (RealmObject.isManaged(task)) MODE.EDIT
    else MODE.CREATE
  }

  fun isAnyFieldEditing(): Boolean = findViewById<TaskTitleView>(R.id.taskTitleView).isBackButtonVisible() ||
    findViewById<TaskDescriptionView>(R.id.taskDescriptionView).isBackButtonVisible()

  /**
   * While no field shows its back button, each layout pass gives the description input the title
   * input's padding, so both use the same value.
   */
  override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
    super.onLayout(changed, left, top, right, bottom)

    if (!isAnyFieldEditing()) {
      val inputPadding = findViewById<TaskTitleView>(R.id.taskTitleView).inputFieldPadding
      findViewById<TaskDescriptionView>(R.id.taskDescriptionView).setInputFieldPadding(inputPadding)
    }
  }

  fun getDueDate() = findViewById<TaskDueDateView>(R.id.dueDateView).date

  /**
   * A task created in the current year, compared in Joda's default time zone, uses the short
   * format; one from any other year uses the long format.
   */
  fun fillTaskInfo(task: TaskCard) {
    val taskDateCreated = task.createTime
    val dateFormatter = DateUtils2.shortDateTimeFormat
    val dateTime = DateTime(taskDateCreated)
    val timeFormattedString = if (dateTime.year == DateTime.now().year) {
      dateFormatter.print(dateTime)
    } else {
      DateUtils2.longDateTimeFormat.print(dateTime)
    }
    findViewById<TextView>(R.id.timeCreated).text = timeFormattedString
    findViewById<TextView>(R.id.idTextView).text = task.requireUuid()
  }

  /**
   * Focus is cleared from both fields and given to the scroll child layout so it doesn't move on
   * to another input; with hideKeyboard true, both inputs also dismiss the keyboard.
   */
  fun setFocusToRoot(hideKeyboard: Boolean) {
    findViewById<TaskTitleView>(R.id.taskTitleView).clearFocus()
    findViewById<TaskDescriptionView>(R.id.taskDescriptionView).clearFocus()
    findViewById<RelativeLayout>(R.id.scrollChildLayout).requestFocus()
    if (hideKeyboard) {
      findViewById<TaskTitleView>(R.id.taskTitleView)
        .findViewById<DescriptionEditText>(R.id.titleInput)
        .hideKeyboard()
      findViewById<TaskDescriptionView>(R.id.taskDescriptionView)
        .findViewById<DescriptionEditText>(R.id.descriptionInput)
        .hideKeyboard()
    }
  }

  /**
   * Only the views in childViews change, by default the direct children of the scroll child
   * layout; views in exclude are matched by equality and left untouched.
   */
  fun setVisibilityForAllViews(
    visibility: Int,
    childViews: Sequence<View> = findViewById<RelativeLayout>(R.id.scrollChildLayout).children,
    exclude: Sequence<View>
  ) {
    childViews.forEach {
      if (it !in exclude) {
        it.visibility = visibility
      }
    }
  }
}
