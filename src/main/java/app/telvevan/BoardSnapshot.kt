/*
 * Copies a board's display and alert settings into fields at construction, together with one
 * ListSnapshot per list, keyed by list id. Lists come from the board itself when it is managed by
 * Realm. Otherwise they come from the stored board with the same id, and the !! throws if none
 * exists.
 */
package app.telvevan

import app.model3.Board
import app.repository.BoardRepository
import io.realm.RealmObject

class BoardSnapshot(board: Board) {
    @JvmField
    val author = board.author
    @JvmField
    val authorVisibility = board.parentSource
    @JvmField
    val cardsOrder = board.cardsOrder
    @JvmField
    val descriptionSettings = DescriptionSettings(board)
    @JvmField
    val cardSpacing = board.colorMode
    @JvmField
    val cardsPerRow = board.alertMode
    @JvmField
    val cardHeight = board.dueAlertMode
    @JvmField
    val ringtoneUri = board.notes
    @JvmField
    var withTimeMode = board.cardLayout
    @JvmField
    var withoutTimeMode = board.sortKey
    @JvmField
    val lists: HashMap<String, ListSnapshot> = HashMap<String, ListSnapshot>().apply {
        // A board that is not a realm proxy takes its lists from the stored board with the same id
        val boardLists = if (RealmObject.isManaged(board)) board.orCreateLists else BoardRepository.getBoardById(board.id)!!.orCreateLists
        // If two lists share an id, the later one overwrites the earlier entry in the map.
        boardLists.forEach {
            put(it.id, ListSnapshot(it))
        }
    };
    @JvmField
    val listSpacing: Int = board.position
}
