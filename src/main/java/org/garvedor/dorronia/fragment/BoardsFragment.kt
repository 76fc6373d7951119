/*
 * Shows every board, ordered by position, in a vertical list and opens a board's details screen
 * when its card is clicked. onCreate loads the boards and builds the adapter, and onViewCreated
 * attaches that adapter to the list. Touching a card shows the shared BoardContextMenu singleton.
 * The fragment registers as that menu's show and hide listener and sets itself on
 * BoardActionHandler only between onResume and onPause, so those calls must stay paired. When
 * arguments are present, the fragment runs in a form mode that carries list ids on to the details
 * screen.
 */
package org.garvedor.dorronia.fragment

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.task.adapter.BoardCardAdapter
import app.task.adapter.CardRealmAdapter
import app.listeners2.Refreshable
import app.listeners2.ValueCallback
import app.model3.Board
import app.repository.BoardRepository
import app.ui.contextmenu.BoardContextMenu
import app.board.actions.BoardActionHandler
import app.listeners.startActivityWithoutAnimation
import io.realm.RealmResults
import org.garvedor.dorronia.App
import org.garvedor.dorronia.R
import org.garvedor.dorronia.activities.BoardDetailsActivity
import org.garvedor.dorronia.dialog.text.create.CreateBoardDialogFragment
import org.garvedor.dorronia.view.Card
import org.garvedor.dorronia.view.HandlingScrollRecyclerView
import org.garvedor.dorronia.view.taskform.TaskDetailsView

class BoardsFragment : Fragment(), ValueCallback<Board>, Refreshable {

    /**
     * Live query results; the adapter shares this list, and click and touch positions index into
     * it.
     */
    lateinit var boards: RealmResults<Board>
    lateinit var boardsAdapter: BoardCardAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        boards = BoardRepository.getBoardsOrderedByPosition()
        boardsAdapter = BoardCardAdapter(boards)
        // itemListener is a property initializer, so it already exists before onCreate assigns it
        // here.
        boardsAdapter.listener = itemListener

        setHasOptionsMenu(true)
    }

    fun openBoard(board: Board) {
        val formMode = formMode
        val boardId: String = board.uuid
        // Without arguments a plain intent is built with only the board id. In form mode, both
        // list-id arguments must be present, or the !! throws.
        val intent: Intent = if (formMode == null) {
            Intent(App.instance, BoardDetailsActivity::class.java)
                .apply { putExtra("extra_board_id", boardId) }
        } else {
            val currentListId: String = requireArguments().getString("current_list_id")!!
            val selectedListId: String = requireArguments().getString("selected_list_id")!!
            BoardDetailsActivity.createIntent(boardId, formMode, currentListId, selectedListId)
        }
        requireActivity().startActivityWithoutAnimation(intent)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.menu_boards, menu)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_boards, container, false)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.item_add -> {
                val fragment: DialogFragment = CreateBoardDialogFragment()
                // The fragment shows the board-creation dialog here; returning false for other
                // items lets other handlers process them.
                fragment.show(fragmentManager!!, "createBoardDialog")
                true
            }
            else -> false
        }
    }

    override fun onPause() {
        super.onPause()

        // A menu still open when the fragment pauses is dismissed and the card highlight is
        // cleared, so neither stays shown on return.
        if (BoardContextMenu.getInstance()!!.active) {
            BoardContextMenu.getInstance()!!.dismiss()
            boardsAdapter.clearSelection()
        }

        BoardContextMenu.getInstance()!!.removeHideListener(this)
        BoardContextMenu.getInstance()!!.removeShowListener(this)
        BoardActionHandler.boardsFragment = null
        BoardContextMenu.getInstance()!!.listeners.remove(BoardActionHandler)

    }

    override fun onResume() {
        super.onResume()
        requireActivity().setTitle(R.string.pref_boards)
        BoardContextMenu.getInstance()!!.addShowListener(this)
        BoardContextMenu.getInstance()!!.addHideListener(this)
        BoardActionHandler.boardsFragment = this
        BoardContextMenu.getInstance()!!.listeners.add(BoardActionHandler)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        requireView().findViewById<HandlingScrollRecyclerView>(R.id.recyclerView).run {
            layoutManager = LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false)
        }

        requireView().findViewById<HandlingScrollRecyclerView>(R.id.recyclerView).adapter = boardsAdapter
        // With no item animator, selection changes redraw without an animation.
        requireView().findViewById<HandlingScrollRecyclerView>(R.id.recyclerView).itemAnimator = null
    }

    private val itemListener: CardRealmAdapter.CardEventListener<Board> = object : CardRealmAdapter.CardEventListener<Board> {
        override fun onCardClick(card: Card<*>, position: Int, event: MotionEvent) {
            val board = boards[position]!!
            openBoard(board)
        }

        override fun onCardTouch(card: Card<*>, position: Int, event: MotionEvent) {
            val board = boards[position]!!
            // The last argument depends on where the board sits, with board.position treated as
            // 1-based. With 3 boards, position 1 gives [0], position 3 gives [1] and position 2
            // gives an empty list. A single board gives [0, 1].
            BoardContextMenu.getInstance()!!.show(requireActivity(), requireActivity(), view!!, board,
                event, when {
                    boards.size == 1 -> listOf(0, 1)
                    board.position == 1 -> listOf(0)
                    board.position == boards.size -> listOf(1)
                    else -> emptyList()
                })
        }

    }

    override fun onValue(item: Board) {
        // indexOf returns -1 when the board is not in the adapter; selectedPosition is still set
        // to -1, but no item is redrawn.
        val position = boardsAdapter.data.indexOf(item)
        boardsAdapter.selectedPosition = position
        if (position != -1) {
            boardsAdapter.notifyItemChanged(position)
        }
    }

    override fun refresh() {
        boardsAdapter.clearSelection()
    }

    /**
     * Null when the fragment has no arguments; otherwise valueOf throws if "task_form_mode" is
     * missing or matches no MODE name.
     */
    val formMode: TaskDetailsView.MODE?
        get() = if (arguments == null) {
            null
        } else TaskDetailsView.MODE.valueOf(requireArguments().getString("task_form_mode")!!)

    companion object {
        const val DEFAULT_INDEX = 0
        // Same keys that openBoard reads as string literals.
        const val CURRENT_LIST_ID = "current_list_id"
        const val SELECTED_LIST_ID = "selected_list_id"
    }
}
