/*
 * Realm transaction that adds an unmanaged board through BoardRepository and hands the returned
 * board to the caller through the reference holder.
 */
package app.ui.dialog.create

import app.model3.Board
import app.repository.BoardRepository
import io.realm.Realm
import kotlin.jvm.internal.Ref

class BoardCreateTransaction(val resultRef: Ref.ObjectRef<Board?>, val unmanagedBoard: Board) :
    Realm.Transaction {
    override fun execute(realm: Realm) {
        resultRef.element = BoardRepository.addBoard(unmanagedBoard, realm)
    }
}
