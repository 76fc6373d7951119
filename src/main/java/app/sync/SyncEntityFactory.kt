/*
 * Maps ModelFactory's creation calls onto sync entries. createBoard yields a ListEntry over a
 * default BoardList, createProfile a BoardEntry over a default Board, createSettings a ChangeInfo,
 * and createColumn a CardEntry over a blank TaskCard. None of the four uses its integer argument.
 */
package app.sync

import app.model3.Board
import app.model3.Board2 as BoardList
import app.model3.TaskCard
import app.sync.model.BoardEntry
import app.sync.model.CardEntry
import app.sync.model.ChangeInfo
import app.sync.model.ListEntry
import app.model.factory.ModelFactory
import l.c.a.q.model.Container
import l.c.a.q.model.Folder
import l.c.a.q.model.Leaf
import l.c.a.q.model.Metadata

/**
 * Creates new, empty sync entries for lists, boards, change info and cards.
 */
class SyncEntityFactory : ModelFactory {

    override fun createBoard(i: Int): Container {
        return ListEntry(
            BoardList.createDefault(),
            null
        )
    }

    override fun createProfile(i: Int): Folder {
        return BoardEntry(
            Board.createDefaultBoard()
        )
    }

    override fun createSettings(i: Int): Metadata {
        return ChangeInfo()
    }

    override fun createColumn(i: Int): Leaf {
        return CardEntry(
            TaskCard().apply {
                // These are the same blank defaults BoardMapper sets before filling a card from
                // its source; changeTime equals createTime.
                color = 0
                title = ""
                createTime = System.currentTimeMillis()
                changeTime = createTime
                relatedName = ""
            },
            null
        )
    }
}
