package app.ui.contextmenu

import app.listeners.checkBoardContext
import app.listeners.checkBoardMessage
import app.model3.Board2
import app.repository.ListObjectRepository
import app.sync.BoardSyncCallback
import app.sync.SyncManager
import app.sync.model.BoardEntry
import org.garvedor.dorronia.R

class ListContextMenu : TaskButtonsPanel<Board2>() {
	/**
	 * Both ids are set in show and blanked in hide.
	 */
	lateinit var listId: String
	lateinit var parentBoardId: String
	val listener = object : BoardSyncCallback {
		override fun onProgress(progress: Int) { }

		override fun onSyncStarted() { }

		override fun onCancel() { }

		override fun onItemStarted(board: BoardEntry) = checkBoardContext(board)

		override fun onItemFailed(board: BoardEntry, message: String) =
			checkBoardMessage(board, message)

		override fun onItemSynced(board: BoardEntry, first: Int, second: Int) {
			// Reload the related list when its parent board has changed; close the menu if it is gone.
			val be: BoardEntry = board
			// Only changes to the parent board reload the list.
			if (parentBoardId == be.path) {
				val list = ListObjectRepository.getListById(listId)
				// A missing list, or one with no parent board, closes the menu. Dismissal then
				// runs hide and clears the ids.
				if (list?.parentBoard == null) dismiss()
				else relatedObject = list
			}
		}
	}

	/**
	 * Subclasses should return the layout ID for the content layout.
	 * @return int
	 */
	override fun getLayoutId(): Int {
		return R.layout.layout_context_menu_list
	}

	/**
	 * This method is called when the "hide" event has occurred.
	 */
	override fun hide() {
		SyncManager
			.removeListener(listener)
		listId = ""
		parentBoardId = ""

		super.hide()
	}

	/**
	 * This method is called when the "show" event has occurred.
	 */
	override fun show() {
		listId = relatedObject!!.id

		// The list must already have a parent board here.
		parentBoardId = relatedObject!!.parentBoard.id

		SyncManager
			.addListener(listener)

		super.show()
	}

	companion object {
		@JvmField
		var instance: ListContextMenu? = null

		/** The shared menu, created on first use. */
		@JvmStatic
		fun getInstance(): ListContextMenu? {
			if (instance == null) instance = ListContextMenu()
			return instance
		}
	}
}
