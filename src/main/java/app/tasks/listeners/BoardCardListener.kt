/*
 * Handles list cards in a board fragment. A touch opens the shared list context menu, with flags
 * that mark where the list sits, and a click opens the list's details.
 */
package app.tasks.listeners

import android.view.MotionEvent
import app.model3.Board2 as BoardList
import app.task.adapter.CardRealmAdapter
import dorronia.ui.board.listactions.ListActionHandler
import app.ui.contextmenu.ListContextMenu
import org.garvedor.dorronia.fragment.BoardFragment
import org.garvedor.dorronia.view.Card

class BoardCardListener(val fragment: BoardFragment) : CardRealmAdapter.CardEventListener<BoardList?> {
    override fun onCardTouch(card: Card<*>, position: Int, event: MotionEvent) {
        val list = fragment.board.orCreateCards[position]
        val anchor = fragment.view!!
        // Creates the shared menu instance on first use so later touches reuse it.
        if (ListContextMenu.getInstance() == null) {
            ListContextMenu.instance = ListContextMenu()
        }
        val menu = ListContextMenu.getInstance()!!
        val activity = ListActionHandler.boardFragment!!.requireActivity()
        val context = ListActionHandler.boardFragment!!.requireActivity()
        val flags = ArrayList<Int>()
        // Flag 0 marks the first list and flag 1 the last. A sole list gets both, a middle list or
        // one not found gets none; for example, index 2 of 3 adds only 1.
        if (ListActionHandler.boards!!.size == 1) {
            //only list on the board
            flags.add(0)
            flags.add(1)
        } else {
            val indexOf = ListActionHandler.boards!!.indexOf(list)
            if (indexOf == 0) {
                flags.add(0)
            } else if (indexOf == ListActionHandler.boards!!.size - 1) {
                flags.add(1)
            }
        }
        menu.show(activity, context, anchor, list!!, event, flags)
    }

    override fun onCardClick(card: Card<*>, position: Int, event: MotionEvent) {
        fragment.openListDetails(fragment.board.orCreateCards[position]!!)
    }
}
