/*
 * Shows one board's lists in a RecyclerView and handles its menu, sync updates and list saves. The
 * board is loaded from BoardRepository by the "board_id" argument in onCreate. It is loaded again
 * when it is invalid on resume, or when a sync entry with the same path arrives. onResume builds a
 * fresh adapter and registers the context-menu listeners, the ListActionHandler binding and the
 * sync callback. onPause removes them, dismisses an active menu and clears the selection, so the
 * fragment reacts only while resumed. saveUnsavedCards turns cards with "unsaved|" ids into a
 * single save transaction for one list.
 */
package org.garvedor.dorronia.fragment

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import app.board.sync.RealmProvider
import app.listeners.startActivityWithoutAnimation
import app.listeners2.Refreshable
import app.listeners2.ValueCallback
import app.model3.Board
import app.model3.Board2
import app.model3.TaskCard
import app.repository.BoardRepository
import app.repository.ListObjectRepository
import app.repository.ListSaveTransaction
import app.sync.BoardSyncCallback
import app.sync.SyncManager
import app.sync.model.BoardEntry
import app.task.adapter.ListCardAdapter
import app.tasks.listeners.BoardCardListener
import app.tasks.listeners.BoardItemUpdateListener
import app.tasks.listeners.BoardRefreshListener
import app.ui.contextmenu.ListContextMenu
import dorronia.ui.board.listactions.ListActionHandler
import io.realm.RealmObject
import org.garvedor.dorronia.App
import org.garvedor.dorronia.R
import org.garvedor.dorronia.activities.ListDetailsActivity
import org.garvedor.dorronia.activities.PerBoardSettingsActivity
import org.garvedor.dorronia.dialog.text.create.CreateListDialogFragment
import org.garvedor.dorronia.manager.backup.BackupManager
import org.garvedor.dorronia.view.HandlingScrollRecyclerView

/**
 * Responsible for displaying content related to the [app.model3.Board].
 *
 */
class BoardFragment : Fragment() {
    lateinit var board: Board
    lateinit var adapter: ListCardAdapter
    /**
     * Reacts only to entries whose path equals this fragment's board id. It reloads the board,
     * then retitles the screen, rebinds ListActionHandler and feeds the board's lists to the
     * adapter, so all of them use the reloaded board.
     */
    private val boardListener = object : BoardSyncCallback {
        override fun onItemSynced(item: BoardEntry, position: Int, total: Int) {
            val args = arguments!!
            val boardId = args.getString("board_id")!!

            if (boardId == item.getPath()) {
                reloadBoard()

                // Update toolbar title
                activity!!.title = board.title

                ListActionHandler.clear()
                // this@BoardFragment is needed because a plain this here would be the callback
                // object.
                ListActionHandler.bind(board, this@BoardFragment)

                adapter.updateData(board.lists)
            }
        }
    }

    private val listObjectListener: ValueCallback<Board2> = BoardItemUpdateListener(this)
    private val listCountListener: Refreshable = BoardRefreshListener(this)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setHasOptionsMenu(true)

        reloadBoard()
    }

    /**
     * Throws a NullPointerException when the argument is missing or the repository finds no board
     * with that id.
     */
    fun reloadBoard() {
        val args = requireArguments()
        val boardId = args.getString("board_id")

        board = BoardRepository.getBoardById(boardId!!)!!
    }

    fun openListDetails(listObject: Board2) {
        val listId = listObject.id

        // The application instance serves as the Intent's context, and only the list id is passed.
        val intent = Intent(App.instance, ListDetailsActivity::class.java)
        intent.putExtra("list_id", listId)

        requireActivity().startActivityWithoutAnimation(intent)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.menu_board_details, menu)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_board, container, false)
    }

    /**
     * Both items take the id from the loaded board: one shows CreateListDialogFragment with it as
     * an argument, the other opens the per-board settings.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.item_add -> {
                val boardId = board.id

                val dialog = CreateListDialogFragment()
                val args = Bundle()
                args.putString("board_id", boardId)
                dialog.setArguments(args)

                dialog.show(
                    parentFragmentManager,
                    "add_list_dialog"
                )
            }
            R.id.settings -> {
                val boardId = board.id

                val intent = Intent(App.instance, PerBoardSettingsActivity::class.java)
                intent.putExtra("board_id", boardId)

                requireActivity().startActivityWithoutAnimation(intent)
            }
        }

        return false
    }

    override fun onPause() {
        super.onPause()

        // Each access re-checks the singleton and creates it if it is null, so the removals and
        // the dismiss never dereference a missing instance.
        if (ListContextMenu.instance == null)
            ListContextMenu.instance = ListContextMenu()

        // Removes the listeners that onResume added, so a paused fragment gets no menu callbacks.
        ListContextMenu.instance!!.removeHideListener(listCountListener)

        if (ListContextMenu.instance == null)
            ListContextMenu.instance = ListContextMenu()

        ListContextMenu.instance!!.removeShowListener(listObjectListener)

        if (ListContextMenu.instance == null)
            ListContextMenu.instance = ListContextMenu()

        // Only an active menu is dismissed.
        if (ListContextMenu.instance!!.active) {
            if (ListContextMenu.instance == null)
                ListContextMenu.instance = ListContextMenu()

            ListContextMenu.instance!!.dismiss()
        }

        // adapter is created in onResume, which runs before this.
        adapter.clearSelection()

        ListActionHandler.clear()

        // Pairs with addListener in onResume.
        SyncManager.removeListener(boardListener)
    }

    override fun onResume() {
        super.onResume()

        // isValid is false once the board object is deleted or its Realm is closed. reloadBoard
        // then fetches the board again, and throws if it no longer exists.
        if (!RealmObject.isValid(board))
            reloadBoard()

        val lists = board.lists

        // A new adapter is built on every onResume from the board's current lists.
        adapter = ListCardAdapter(lists)
        adapter.listener = BoardCardListener(this)

        view!!.findViewById<HandlingScrollRecyclerView>(R.id.lists_recycler_view)
            .setLayoutManager(LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false))

        // A null item animator turns off RecyclerView's change animations for the lists.
        view!!.findViewById<HandlingScrollRecyclerView>(R.id.lists_recycler_view)
            .setItemAnimator(null)
        view!!.findViewById<HandlingScrollRecyclerView>(R.id.lists_recycler_view)
            .setAdapter(adapter)

        // Update toolbar title
        requireActivity().title = board.title

        if (ListContextMenu.instance == null)
            ListContextMenu.instance = ListContextMenu()

        // Each registration from here on is undone in onPause.
        ListContextMenu.instance!!.addShowListener(listObjectListener)

        if (ListContextMenu.instance == null)
            ListContextMenu.instance = ListContextMenu()

        ListContextMenu.instance!!.addHideListener(listCountListener)

        ListActionHandler.bind(board, this)

        SyncManager.addListener(boardListener)
    }

    /**************************************
     * List object manipulation listeners *
     **************************************/

    fun saveUnsavedCards(listObject: Board2) {
        // Realm's like with * matches every card whose uuid begins with "unsaved|", with no filter
        // by list.
        val unsavedCards = RealmProvider.getRealm()
            .where(TaskCard::class.java)
            .like("uuid", "unsaved|*")
            .findAll()

        // Maps the original card id, taken from the unsaved id, to the unsaved card
        val taskCards = unsavedCards.map { card ->
            val unsavedCardId = card.uuid
            // The prefix "unsaved|new|" is 12 characters long, so "unsaved|new|42" gives the id
            // "42".
            val cardId = if (unsavedCardId.startsWith("unsaved|new|")) {
                unsavedCardId.substring(12)
            } else {
                // Any other unsaved prefix aborts the whole save before the transaction starts.
                if (!unsavedCardId.startsWith("unsaved|modified|")) {
                    throw RuntimeException("Id \"$unsavedCardId\" should start with unsaved|")
                }
                // Cuts off the 17-character "unsaved|modified|" prefix and everything from the
                // last '|' on, so "unsaved|modified|42|x" gives "42". Without a further '|', the
                // end index falls below the start and substring throws.
                unsavedCardId.substring(17, unsavedCardId.lastIndexOf("|"))
            }
            Pair(cardId, card)
        }.toMutableList()

        // All pairs are written in one Realm transaction. After that, the list, BackupManager and
        // the deleted-list callbacks are notified, and the adapter is redrawn.
        RealmProvider.getRealm().executeTransaction(ListSaveTransaction(listObject, taskCards))
        listObject.notifyChanged()
        BackupManager.notifyListenersOnMain()

        // Rebinds the task cards list to the new objects
        for (listener in ListObjectRepository.onListDeletedCallbacks)
            listener(listObject.parentBoard.lists, listObject)

        adapter.notifyDataSetChanged()
    }

    companion object {
        const val NO_REQUEST_CODE = 0
    }
}
