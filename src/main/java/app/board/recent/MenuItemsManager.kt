/*
 * Works out the list of disabled menu item ids from the selected board, its board mode and the
 * view mode, and passes it to the registered IntegerListCallback listeners. A change of board
 * selection reruns refreshItems and notifies listeners only when the list differs. A
 * ChangeSetListener built with this manager is attached to BoardSelection's list changes. Both
 * listeners are added in init and removed when the activity reaches onDestroy.
 */
package app.board.recent

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import app.board.sync.BoardSelection
import app.board.sync.ViewModeState
import app.listeners2.IntegerListCallback
import app.model3.Board
import org.garvedor.dorronia.ui.main.MainActivity

/**
 * Keeps the ids of the disabled menu actions in step with the selected board and the view mode.
 */
class MenuItemsManager(mainActivity: MainActivity) {
    var disabledItems: MutableList<Int> = mutableListOf()
    var listeners: MutableList<IntegerListCallback> = mutableListOf()

    val boardListener = object : BoardSelection.BoardSelectionListener {
        override fun onBoardSelected(board: Board?) {
            // Copies the list before refreshItems replaces it, so the comparison sees the old
            // contents.
            val oldItems = disabledItems.toList()
            refreshItems()
            if (oldItems != disabledItems) {
                // refreshItems has already assigned disabledItems, so this call mainly passes the
                // new list to the listeners.
                updateDisabledItems(disabledItems)
            }
        }
    }

    val itemsListener = ChangeSetListener(this) as io.realm.OrderedRealmCollectionChangeListener<io.realm.RealmList<app.model3.Board2>>

    init {
        BoardSelection.addBoardListener(boardListener)
        BoardSelection.listChangeListeners.add(itemsListener)
        mainActivity.lifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onDestroy(owner: LifecycleOwner) {
                BoardSelection.removeListener(boardListener)
                BoardSelection.listChangeListeners.remove(itemsListener)
            }
        })
    }

    /**
     * Returns a new list on each call, because refreshItems adds to it.
     */
    fun defaultItems(): ArrayList<Int> = arrayListOf(
        1,
        5,
        2
    )

    fun updateDisabledItems(value: MutableList<Int>) {
        disabledItems = value
        listeners.forEach {
            it.onItemsChanged(value)
        }
    }

    /**
     * Recomputes the list without notifying listeners.
     */
    fun update() = refreshItems()

    /**
     * Returns the live list, not a copy.
     */
    val positions: MutableList<Int> get() = disabledItems

    fun refreshItems() {
        val current = BoardSelection.selectedBoard
        // With no board selected, the defaults plus 6, 3 and 10 are disabled. A board without cards
        // gets the defaults, and any other board starts empty.
        disabledItems = if (current == null) {
            defaultItems().apply {
                add(6)
                add(3)
                add(10)
            }
        } else {
            // For example, a board with no cards in board mode gives [1, 5, 2]. Since 1 is already
            // there, the check below leaves the list unchanged.
            if (current.ensureCards() != null && current.ensureCards().isEmpty()) {
                defaultItems()
            } else mutableListOf()
        }
        // The contains checks keep each id from appearing more than once.
        if (BoardSelection.isBoardModeEnabled(current) && !disabledItems.contains(1)) {
            disabledItems.add(1)
        }
        if (ViewModeState.isModeThree() && !disabledItems.contains(5)) {
            disabledItems.add(5)
        }
    }
}
