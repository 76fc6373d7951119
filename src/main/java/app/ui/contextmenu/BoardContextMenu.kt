package app.ui.contextmenu

import app.listeners.checkBoardContext
import app.listeners.checkBoardMessage
import app.model3.Board
import app.repository.BoardRepository
import app.sync.BoardSyncCallback
import app.sync.SyncManager
import app.sync.model.BoardEntry
import org.garvedor.dorronia.R

class BoardContextMenu : TaskButtonsPanel<Board>() {
	/**
	 * Read before the first show, this throws; hide resets it to an empty string.
	 */
	lateinit var boardId: String

	/**
	 * Subclasses should return the layout ID for the content layout.
	 * @return int
	 */
	override fun getLayoutId(): Int {
		return R.layout.layout_context_menu_board
	}

	/**
	 * This method is called when the "hide" event has occurred.
	 */
	override fun hide() {
		// Unregisters before super.hide, so no board change arrives after the menu closes.
		SyncManager
			.removeListener(listener)
		boardId = ""

		super.hide()
	}

	val listener: BoardSyncCallback = object : BoardSyncCallback {
		override fun onProgress(progress: Int) { }

		override fun onSyncStarted() { }

		override fun onCancel() { }

		override fun onItemStarted(board: BoardEntry) = checkBoardContext(board)

		override fun onItemFailed(board: BoardEntry, message: String) =
			checkBoardMessage(board, message)

		override fun onItemSynced(board: BoardEntry, first: Int, second: Int) {
			// Reload the related object when its board has changed.
			val entry: BoardEntry = board
			// Only changes to the shown board replace relatedObject.
			if (boardId == entry.path) {
				relatedObject = BoardRepository.getBoardById(boardId)
			}
		}
	}

	/**
	 * This method is called when the "show" event has occurred.
	 */
	override fun show() {
		// relatedObject must be set, and the id is stored before registering so callbacks can
		// match it.
		boardId = relatedObject!!.id

		SyncManager
			.addListener(listener)

		super.show()
	}

	companion object {
		@JvmField
		var instance: BoardContextMenu? = null

		/** The shared menu, created on first use. */
		@JvmStatic
		fun getInstance(): BoardContextMenu? {
			if (instance == null) instance = BoardContextMenu()
			return instance
		}
	}
}
