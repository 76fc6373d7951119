/*
 * Converts a sync BoardEntry tree into a Board model and stores it in Realm. toBoard builds a
 * default board and copies its title, position, create time and remote history. It then walks each
 * ListEntry into a BoardList and each CardEntry beneath it into a TaskCard, calling commitChanges
 * on every entry before reading its baseEntry. A flag on each entry decides whether the list or
 * card lands in the regular or the deleted collection. copyToRealm needs an open write transaction
 * on the given realm.
 */
package app.sync

import app.listeners.reindexTasksByState
import app.model3.Board
import app.model3.Board2 as BoardList
import app.model3.TaskCard
import app.sync.model.BoardEntry
import app.sync.model.CardEntry
import app.sync.model.ListEntry
import io.realm.Realm

object BoardMapper {

    @JvmStatic
    fun toBoard(syncBoard: BoardEntry, realm: Realm): Board {
        val newBoard = Board.createDefaultBoard()

        // The entry's path becomes the uuid, so entries with the same path map to boards with the
        // same uuid.
        newBoard.uuid = syncBoard.getPath()
        syncBoard.commitChanges()

        val sourceBoard = syncBoard.baseEntry

        newBoard.setTitleTracked(syncBoard.getAttribute("title"))
        newBoard.setPositionIfChanged(sourceBoard.position)
        newBoard.createTime = sourceBoard.createTime
        // Local history is emptied and remote history replaced wholesale, so the board carries
        // only the source's remote history.
        newBoard.localHistory.clear()
        val remoteHistory2 = sourceBoard.remoteHistory
        newBoard.remoteHistory.clear()
        newBoard.remoteHistory.addAll(remoteHistory2)

        for (boardNode in syncBoard.lists) {
            val boardNode1 = boardNode as ListEntry
            val newList = BoardList.createDefault().apply { ensureCards(); ensureDeletedCards() }
            newList.uuid = boardNode1.getPath()
            boardNode1.commitChanges()

            val sourceList = boardNode1.baseEntry

            newList.updateTitle(boardNode1.getAttribute("title"))
            newList.createTime = sourceList.createTime
            newList.localHistory.clear()
            newList.localHistory.addAll(emptyList())
            val remoteHistory3 = sourceList.remoteHistory
            newList.remoteHistory.clear()
            newList.remoteHistory.addAll(remoteHistory3)

            // An expanded list goes into the board's deleted-cards collection, and any other list
            // into its cards collection.
            if (boardNode1.isExpanded()) {
                newBoard.getOrCreateDeletedCards().add(newList)
            } else {
                newBoard.getOrCreateCards().add(newList)
            }

            for (leaf in boardNode1.getChildren()) {
                // These defaults match SyncEntityFactory.createColumn; the title, description and
                // related name are replaced below, and both times end up as the source card's.
                val newCard = TaskCard()
                newCard.color = 0
                newCard.title = ""
                newCard.createTime = System.currentTimeMillis()
                newCard.changeTime = newCard.createTime
                newCard.relatedName = ""

                val cardEntry = leaf as CardEntry
                cardEntry.commitChanges()

                val sourceCard = cardEntry.baseEntry

                newCard.changeTitle(cardEntry.getTitle())
                // Falls back from the entry to its baseEntry and then to an empty string, so the
                // description is never null.
                newCard.changeDescription(
                    cardEntry.description ?: cardEntry.baseEntry.description ?: ""
                )
                newCard.changeRelatedName(sourceCard.requireRelatedName())
                newCard.changeArchived(sourceCard.archived)
                newCard.changeDueTime(sourceCard.dueTime)
                newCard.changeDueTimeNotifications(sourceCard.dueTimeNotifications)
                newCard.changeColor(sourceCard.color)
                newCard.createTime = sourceCard.createTime
                // Unlike on board and list, the history lists are assigned here rather than
                // cleared and refilled.
                newCard.localHistory = emptyList()
                val remoteHistory = sourceCard.remoteHistory
                newCard.remoteHistory = remoteHistory
                newCard.changeTime = sourceCard.changeTime
                newCard.setLists(cardEntry.lists)
                newCard.changeUuid(cardEntry.getPath())

                // Cards with inList set go to the list's deleted cards, and all others to its
                // cards.
                if (cardEntry.inList) {
                    newList.ensureDeletedCards().add(newCard)
                } else {
                    newList.ensureCards().add(newCard)
                }
            }
            // Runs once per list, after all of its cards have been added.
            newList.reindexTasksByState(null)
        }
        // The managed copy is returned, not newBoard itself.
        val rBoard = realm.copyToRealm(newBoard)
        return rBoard
    }
}
