package app.ui.dialog.create

import app.model3.Board
import app.repository.BoardRepository
import app.model.u
import kotlin.jvm.internal.Ref

class BoardCreateTransaction(val resultRef: Ref.ObjectRef<Board?>, val unmanagedBoard: Board) :
    u.a {
    override fun a(realm: u) {
        // The added board is handed back to the caller through resultRef.
        resultRef.element = BoardRepository.addBoard(unmanagedBoard, realm)
    }
}
