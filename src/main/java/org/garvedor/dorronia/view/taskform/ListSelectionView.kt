/*
 * Two-page picker for a board and one of its lists, built from one inflated layout: a boards page
 * and a lists page, swapped with optional slide animations. The current choice lives in two
 * adapters: boardsAdapter's selected item is board, and listsAdapter's selected item is list.
 * Clicks and create buttons go to listener objects built with this view. When a board or list is
 * added, the adapters are re-pointed and reselected, and onFormDataChangedCallback receives
 * "parentLists". The selected board and list uuids and the visible page are saved to a Bundle and
 * looked up again on restore.
 */
package org.garvedor.dorronia.view.taskform

import android.content.Context
import android.graphics.Typeface
import android.os.Bundle
import android.os.Parcelable
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.StyleSpan
import android.util.AttributeSet
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.FrameLayout

import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager

import androidx.appcompat.widget.TooltipCompat

import io.realm.RealmCollection

import java.util.concurrent.atomic.AtomicInteger

import kotlinx.android.synthetic.main.view_task_parent_object.view.*

import org.garvedor.dorronia.App
import org.garvedor.dorronia.R
import org.garvedor.dorronia.dialog.text.AbstractInputDialogFragment
import app.dorronia.listeners.taskform.BoardSelectionCallback
import app.dorronia.listeners.taskform.Callback
import app.dorronia.listeners.taskform.CreateBoardClickListener
import app.dorronia.listeners.taskform.CreateListClickListener
import app.dorronia.listeners.taskform.DefaultTimings
import app.dorronia.listeners.taskform.ListSelectionExpandListener
import app.dorronia.listeners.taskform.ListSelectionItemCallback
import app.model3.Board
import app.model3.Board2 as BoardList
import app.repository.BoardRepository
import app.timeline.title.CurrentLocationTitleFormatter
import app.timeline.title.TextSingleChoiceAdapter
import app.util.AnimationUtils2.isWindowAnimationEnabled

open class ListSelectionView : FrameLayout, BoardRepository.OnBoardAddedListener {

  lateinit var boardsAdapter: CurrentLocationTitleFormatter
  lateinit var listsAdapter: TextSingleChoiceAdapter
  val idCounter = AtomicInteger(0)

  /**
   * Does nothing when no callback is set; subclasses can override it to change how the change is
   * reported.
   */
  open fun notifyParentLists() {
    onFormDataChangedCallback?.invoke("parentLists")
  }

  override fun onBoardAdded(board: Board, position: Int) {
    // Selects the new board's first list; first() throws on a board with no lists, and !! rejects
    // a null entry.
    val list = board.lists.first()!!
    // The board must be selected before updateLists, because updateLists reads its lists from the
    // selected board.
    updateBoards(board)
    updateLists(list)
    notifyParentLists()
  }

  /**
   * Selects addedList within the currently selected board and redraws both adapters before
   * notifying the form.
   */
  fun onListAdded(lists: List<BoardList>, addedList: BoardList) {
    updateLists(addedList)
    boardsAdapter.notifyDataSetChanged()
    notifyParentLists()
  }

  /**
   * Requires a selected board (!! throws otherwise). It replaces the list items with that board's
   * lists and then marks list as the choice.
   */
  fun updateLists(list: BoardList) {
    val board = board!!
    listsAdapter.items = board.lists
    listsAdapter.select(list)
    listsAdapter.notifyDataSetChanged()
  }

  fun updateBoards(board: Board) {
    val boards = boardsAdapter.items
    // reload the boards when the current collection can no longer be used
    if (!(boards as RealmCollection<Board>).isValid()) {
      boardsAdapter.items = BoardRepository.getAllBoards()
    }
    // Selection happens after any reload, so it is matched against the current items.
    boardsAdapter.select(board)
    boardsAdapter.notifyDataSetChanged()
  }

  /**
   * Receives a field key; this view only sends "parentLists".
   */
  var onFormDataChangedCallback: ((String) -> Unit)? = null
  var onDialogShownCallback: Callback? = null

  /**
   * Null until a board is selected; several methods here use !! on it.
   */
  val board: Board? get() = boardsAdapter.selected

  val list: BoardList get() = listsAdapter.selected

  constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
  constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
    // Inflates first, because the synthetic view properties used below resolve into this inflated
    // hierarchy.
    inflate(context, R.layout.view_task_parent_object, this)
    TooltipCompat.setTooltipText(addBoardButton, App.resourceString(R.string.create_board))
    TooltipCompat.setTooltipText(addListButton, App.resourceString(R.string.create_list))
    TooltipCompat.setTooltipText(boardsListButton, App.resourceString(R.string.pref_boards))
    TooltipCompat.setTooltipText(editBoardButton, App.resourceString(R.string.board_settings))

    val onClick = BoardSelectionCallback(this)
    boardsAdapter = CurrentLocationTitleFormatter(idCounter)
    boardsAdapter.listener = onClick
    boardsAdapter.items = BoardRepository.getAllBoards()
    boardsRecyclerView.layoutManager = LinearLayoutManager(getContext())
    boardsRecyclerView.setRecycledViewPool(DefaultTimings)
    boardsRecyclerView.setHasFixedSize(true)
    boardsRecyclerView.isNestedScrollingEnabled = false
    boardsRecyclerView.isFocusable = false
    boardsRecyclerView.adapter = boardsAdapter

    val onListClick = ListSelectionItemCallback(this)
    listsObjectsRecyclerView.layoutManager = LinearLayoutManager(getContext())
    listsObjectsRecyclerView.setRecycledViewPool(DefaultTimings)
    listsObjectsRecyclerView.setHasFixedSize(true)
    listsObjectsRecyclerView.isNestedScrollingEnabled = false
    listsObjectsRecyclerView.isFocusable = false
    listsAdapter = TextSingleChoiceAdapter(idCounter)
    // The lists page starts empty; updateLists fills it once a board is selected.
    listsAdapter.items = listOf()
    listsAdapter.listener = onListClick
    listsObjectsRecyclerView.adapter = listsAdapter
    addBoardButton.setOnClickListener(CreateBoardClickListener(this))
    addListButton.setOnClickListener(CreateListClickListener(this))
    val toOriginalLayout = ListSelectionExpandListener(this)
    backToBoardsButton.setOnClickListener(toOriginalLayout)
    listObjectTitle.setOnClickListener(toOriginalLayout)
    // Both buttons start hidden; subclasses can override these open methods to keep them visible.
    hideBoardsListButton()
    hideEditBoardButton()
  }

  open fun hideEditBoardButton() {
    editBoardButton.visibility = View.GONE
  }

  open fun hideBoardsListButton() {
    boardsListButton.visibility = View.GONE
  }

  fun showBoardsLayout(animate: Boolean) {
    listObjectsLayout.visibility = View.GONE
    // Both branches end with the page visible; the slide runs only when requested and window
    // animations are enabled.
    val shouldAnimate = animate && isWindowAnimationEnabled()
    if (shouldAnimate) {
      boardsLayout.startAnimation(AnimationUtils.loadAnimation(App.instance, R.anim.left_to_right))
      boardsLayout.visibility = View.VISIBLE
    } else {
      boardsLayout.visibility = View.VISIBLE
    }
  }

  fun showDialog(fragment: AbstractInputDialogFragment<*>) {
    // The context must be a FragmentActivity or the cast throws. The callback fires once show has
    // been called, not once the dialog is on screen.
    val activity: FragmentActivity = getContext() as FragmentActivity
    fragment.show(activity.supportFragmentManager, "dialog_tag")
    onDialogShownCallback?.onDialogShown()
  }

  fun showListObjectsLayout(animate: Boolean) {
    val selectedBoard = board!!
    val boardTitle = selectedBoard.title
    val resId = R.string.pick_list_info
    val info = App.instance.getString(resId, boardTitle)
    val result = SpannableStringBuilder(info)
    // Bolds the first occurrence of the board title in the formatted text. For example, with the
    // title "Home" at index 10, the span covers 10 to 14.
    val start = info.indexOf(boardTitle)
    result.setSpan(StyleSpan(Typeface.BOLD), start, start + boardTitle.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    listObjectSubtitle.text = result
    boardsLayout.visibility = View.GONE
    val shouldAnimate = animate && isWindowAnimationEnabled()
    if (shouldAnimate) {
      listObjectsLayout.startAnimation(AnimationUtils.loadAnimation(App.instance, R.anim.right_to_left))
      listObjectsLayout.visibility = View.VISIBLE
    } else {
      listObjectsLayout.visibility = View.VISIBLE
    }
  }

  override fun onRestoreInstanceState(state: Parcelable?) {
    val bundle = state as Bundle
    // state must be the Bundle built by onSaveInstanceState; the superclass gets its own nested
    // state back first.
    super.onRestoreInstanceState(bundle.getParcelable(SUPER_STATE))
    // With no saved board, only the superclass state is restored and the pages are left as they
    // are.
    val selectedBoardId = bundle.getString(SELECTED_BOARD_ID) ?: return
    val selectedListId = bundle.getString(SELECTED_LIST_ID)
    val listOfBoards = bundle.getBoolean(LIST_OF_BOARDS)
    // Board and list are looked up by uuid in the current data; !! throws if either can no longer
    // be found.
    val board = boardsAdapter.items.find { i -> i!!.uuid == selectedBoardId }!!
    val list = board.lists.find { i -> i.uuid == selectedListId }!!
    // Same order as onBoardAdded: the board first, so updateLists reads that board's lists.
    updateBoards(board)
    updateLists(list)
    // Restores the saved page without animation.
    if (listOfBoards) {
      showBoardsLayout(false)
    } else {
      showListObjectsLayout(false)
    }
  }

  override fun onSaveInstanceState(): Parcelable {
    val bundle = Bundle()
    bundle.putParcelable(SUPER_STATE, super.onSaveInstanceState())
    val board = board
    if (board != null) {
      bundle.putString(SELECTED_BOARD_ID, board.uuid)
      // The list uuid is saved only together with a board; restore needs both.
      bundle.putString(SELECTED_LIST_ID, list!!.uuid)
    }
    // true means the boards page was showing; restore reads this flag only when a board id was
    // saved.
    bundle.putBoolean(LIST_OF_BOARDS, boardsLayout.visibility == View.VISIBLE)
    return bundle
  }

  companion object {
    const val DEFAULT_FLAGS = 0
    private const val SUPER_STATE = "super_state"
    private const val SELECTED_BOARD_ID = "selected_board_id"
    private const val SELECTED_LIST_ID = "selected_list_id"
    private const val LIST_OF_BOARDS = "list_of_boards_selected"
  }
}
