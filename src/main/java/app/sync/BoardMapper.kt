package app.sync

import app.core.main.listeners.reindexTasksByState
import app.model3.Board
import app.model3.Board2 as BoardList
import app.model3.TaskCard
import app.sync.model.BoardEntry
import app.sync.model.CardEntry
import app.sync.model.ListEntry
import io.realm.Realm

object BoardMapper {

    /**
     * Builds a fresh Board tree from a sync board and returns its managed Realm copy. The realm
     * must be in a write transaction.
     */
    fun toBoard(syncBoard: BoardEntry, realm: Realm): Board {
        val newBoard = Board.newBoardWithoutIdAndHistory()

        newBoard.uuid = syncBoard.getPath()
        // Pending changes are committed before any field is read from the entry or its entity.
        syncBoard.commitChanges()

        val sourceBoard = syncBoard.entity

        newBoard.setTitleTracked(syncBoard.getFieldValue("title"))
        newBoard.setPositionIfChanged(sourceBoard.position)
        newBoard.createTime = sourceBoard.createTime
        // Local history starts empty. Only remote history is carried over.
        newBoard.localHistory = emptyList()
        val remoteHistory2 = sourceBoard.remoteHistory
        newBoard.remoteHistory.clear()
        newBoard.remoteHistory.addAll(remoteHistory2)

        for (boardNode in syncBoard.lists) {
            val boardNode1 = boardNode as ListEntry
            val newList = BoardList.newListWithoutIdAndHistory()
            newList.uuid = boardNode1.getPath()
            boardNode1.commitChanges()

            val sourceList = boardNode1.entity

            newList.updateTitle(boardNode1.getFieldValue("title"))
            newList.createTime = sourceList.createTime
            newList.localHistory.clear()
            newList.localHistory.addAll(emptyList())
            val remoteHistory3 = sourceList.remoteHistory
            newList.remoteHistory.clear()
            newList.remoteHistory.addAll(remoteHistory3)

            // inBoard puts the list in the deleted collection instead of the live one.
            if (boardNode1.inBoard) {
                newBoard.getOrCreateDeletedCards().add(newList)
            } else {
                newBoard.getOrCreateCards().add(newList)
            }

            for (leaf in boardNode1.cards) {
                // These defaults match SyncEntityFactory.createColumn. The title, color and create
                // time are overwritten below.
                val newCard = TaskCard()
                newCard.color = 0
                newCard.title = ""
                newCard.createTime = System.currentTimeMillis()
                newCard.changeTime = newCard.createTime
                newCard.relatedName = ""

                val cardEntry = leaf as CardEntry
                cardEntry.commitChanges()

                val sourceCard = cardEntry.entity

                newCard.changeTitle(cardEntry.title)
                newCard.changeDescription(
                    cardEntry.description ?: cardEntry.card.description ?: ""
                )
                newCard.changeRelatedName(sourceCard.requireRelatedName())
                newCard.changeArchived(sourceCard.archived)
                newCard.changeDueTime(sourceCard.dueTime)
                newCard.changeDueTimeNotifications(sourceCard.dueTimeNotifications)
                newCard.changeColor(sourceCard.color)
                newCard.createTime = sourceCard.createTime
                newCard.localHistory.clear()
                newCard.localHistory.addAll(emptyList())
                val remoteHistory = sourceCard.remoteHistory
                newCard.remoteHistory.clear()
                newCard.remoteHistory.addAll(remoteHistory)
                // Assigned after the change calls, so the source change time is the final value.
                newCard.changeTime = sourceCard.changeTime
                newCard.setLists(cardEntry.lists)
                newCard.changeUuid(cardEntry.getPath())

                // inList puts the card among the deleted cards.
                if (cardEntry.inList) {
                    newList.ensureDeletedCards().add(newCard)
                } else {
                    newList.ensureCards().add(newCard)
                }
            }
            // Runs once all of the list's cards have been added.
            reindexTasksByState(newList, null)
        }
        val rBoard = realm.copyToRealm(newBoard)
        return rBoard
    }
}
