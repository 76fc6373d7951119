/*
 * Extends the timeline dialog to cover every list of the board named by the "board_id" argument,
 * instead of a single list. The board is loaded before the parent's onCreate and supplies the
 * title and list id. The query matches cards through their lists' parent boards. taskList is
 * cleared so that each card's own parent list is used. A sync reloads the board and refreshes only
 * when the synced entry is this board.
 */
package org.garvedor.dorronia.fragment

import android.os.Bundle
import io.realm.RealmResults
import io.realm.Sort
import app.board.sync.RealmProvider
import app.board.sync.ViewModeState
import app.board.search.SearchListener.SearchParams
import app.model3.Board
import app.model3.TaskCard
import app.sync.model.BoardEntry
import app.repository.BoardRepository
import org.garvedor.dorronia.R

class TimelineTasksFragmentBoards
    : TimelineTasksFragment() {

    val boardId get() = requireArguments().getString("board_id")!!
    lateinit var board: Board

    override fun onCreate(savedInstanceState: Bundle?) {
        // The board is set before super.onCreate so that any parent setup relying on it already
        // has it; !! throws if no board has that id.
        board = BoardRepository.getBoardById(boardId)!!
        super.onCreate(savedInstanceState)
    }

    override fun loadTasks(searchParams: SearchParams): RealmResults<TaskCard> {
        val id = boardId
        val filterModeActive = ViewModeState.isFilterModeActive()
        val start = startDate
        val end = requireArguments().getLong("end_date")
        return RealmProvider.getRealm().where(TaskCard::class.java)
                .equalTo("parentLists.parentBoards.uuid", id)
                .between("dueDate", start, end - 1)
                .equalTo("archived", filterModeActive)
                .sort(arrayOf("dueDate", "timeCreated")
                        , arrayOf(Sort.ASCENDING, Sort.ASCENDING))
                .findAll()
    }

    override fun updateList() {
        // With taskList null, the parent's onCardTouch falls back to each tapped card's own parent
        // list.
        taskList = null
    }

    override fun getListId() = board.lists.first()!!.id

    override fun onItemSynced(syncBoard: BoardEntry, progress: Int, len: Int) {
        // Unlike the parent, which may dismiss on sync, this version only reloads the board, so
        // the title reflects the synced data, and then refreshes.
        if(boardId == syncBoard.getPath()) {
            board = BoardRepository.getBoardById(boardId)!!
            refresh()
        }
    }

    override fun getListTitle() = board.title

    override fun getLayoutRes() = R.layout.fragment_timeline_tasks
}
