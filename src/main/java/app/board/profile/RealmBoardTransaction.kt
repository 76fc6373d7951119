/*
 * A Realm transaction that stores a Board through BoardRepository and writes the returned instance
 * into the caller's Ref holder.
 */
package app.board.profile

import app.model3.Board
import app.repository.BoardRepository
import io.realm.Realm
import kotlin.jvm.internal.Ref

class RealmBoardTransaction(private val realmBoard: Ref.ObjectRef<Board>, private val board: Board) : Realm.Transaction {
    override fun execute(realm: Realm) {
        realmBoard.element = BoardRepository.addBoard(board, realm)
    }
}
