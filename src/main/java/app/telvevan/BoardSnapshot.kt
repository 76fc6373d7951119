package app.telvevan

import app.model3.Board
import app.repository.BoardRepository
import f.a.l0.l_2

/**
 * Captures a board's display and alert settings with one ListSnapshot per list, keyed by list id.
 */
class BoardSnapshot(board: Board) {
    val author = board.author
    val authorVisibility = board.parentSource
    val cardsOrder = board.cardsOrder
    val descriptionSettings = DescriptionSettings(board)
    val cardSpacing = board.colorMode
    val cardsPerRow = board.alertMode
    val cardHeight = board.dueAlertMode
    val ringtoneUri = board.notes
    var withTimeMode = board.cardLayout
    var withoutTimeMode = board.sortKey
    val lists: HashMap<String, ListSnapshot> = HashMap<String, ListSnapshot>().apply {
        // A board that is not a realm proxy takes its lists from the stored board with the same id
        val boardLists = if (board is l_2) board.orCreateLists else BoardRepository.getBoardById(board.id)!!.orCreateLists
        boardLists.forEach {
            put(it.id, ListSnapshot(it))
        }
    };
    val listSpacing: Int = board.position
}
