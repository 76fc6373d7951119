/*
 * Prompts for a board name and turns it into a stored board with three starting lists. saveInput
 * checks the entry against existing boards and either creates the board at once or asks first
 * through an AlertDialog. createBoard writes the board in one Realm transaction and hands it to
 * presenter, if set. Choosing to edit the name stores it as "default_value" and shows the fragment
 * again, so the next getText returns that name.
 */
package org.garvedor.dorronia.dialog.text.create

import android.os.Bundle
import android.text.TextUtils
import androidx.appcompat.app.AlertDialog
import io.realm.RealmList
import java.util.UUID
import app.repository.BoardRepository as Db
import app.model3.Board
import app.model3.Board2
import app.board.sync.RealmProvider
import app.listeners.containsBoardNamed
import org.garvedor.dorronia.App
import org.garvedor.dorronia.R
import org.garvedor.dorronia.dialog.text.TextDialogFragment

class CreateBoardDialogFragment : TextDialogFragment<Board>() {

    companion object {
        const val INITIAL_VALUE = 0
    }

    override fun getText(): String {
        val args = arguments
        // A "default_value" argument, set when the user chose to edit a duplicate name, wins over
        // a generated name.
        return if (args != null && args.containsKey("default_value")) {
            requireArguments().getString("default_value")!!
        } else {
            val boards = Db.getBoardsSortedByPreference()
            // Tries numbers from 1 upward and returns the first formatted name no board has; with
            // the names for 1 and 2 taken, the name for 3 is returned.
            for (i in INITIAL_VALUE + 1 until Int.MAX_VALUE) {
                val potentialNameAttempt = App.instance.getString(R.string.new_board_name, i)
                if (!boards.containsBoardNamed(potentialNameAttempt)) return potentialNameAttempt
            }
            null!!
        }
    }

    override fun getHint(): String {
        return App.getResourceString(R.string.create_board_dialog_title)
    }

    override fun getTitle(): String {
        return App.getResourceString(R.string.create_board_dialog_title)
    }

    override fun saveInput(value: String) {
        // An empty entry skips the duplicate check and is created directly.
        if (!TextUtils.isEmpty(value) && Db.getBoardsSortedByPreference().containsBoardNamed(value)) {
            //Containing a board with the same title
            val duplicatedBoard = Db.getAllBoards().first { board: Board -> board.name.equals(value, ignoreCase = true) }
            val name = duplicatedBoard.name
            val activity = requireActivity()
            val builder: AlertDialog.Builder = AlertDialog.Builder(requireContext())
            builder.setTitle(R.string.duplicate_name)
            builder.setMessage(getString(R.string.duplicate_board_name_message, name))
            // Yes keeps the duplicate name and creates the board anyway.
            builder.setPositiveButton(R.string.yes) { _, _ ->
                createBoard(value).let { presenter?.accept(it) }
            }
            builder.setNegativeButton(R.string.edit_name) { _, _ ->
                // Reopen the dialog with the entered name as default
                val dialogArgs = arguments ?: Bundle()
                dialogArgs.putString("default_value", value)
                arguments = dialogArgs
                show(activity.supportFragmentManager, tag)
            }
            builder.show()
        } else {
            //Doesn't contain a board with the same title
            val board: Board = createBoard(value)
            presenter?.accept(board)
        }
    }

    /**
     * The default lists are added to the unmanaged board before the save, so they are written in
     * the same transaction.
     */
    fun createBoard(s: String): Board {
        val board: Board = Board.createBoard()
        val listObjects: MutableList<Board2> = board.getOrCreateLists()
        val defaultObjects = RealmList<Board2>()
        defaultObjects.add(Board2(UUID.randomUUID().toString(),
                App.getResourceString(R.string.list_title_todo), "auto", System.currentTimeMillis(), -1, -1, RealmList()))
        defaultObjects.add(Board2(UUID.randomUUID().toString(),
                App.getResourceString(R.string.list_title_in_progress), "auto", System.currentTimeMillis(), -1, -1, RealmList()))
        defaultObjects.add(Board2(UUID.randomUUID().toString(),
                App.getResourceString(R.string.list_title_done), "auto", System.currentTimeMillis(), -1, -1, RealmList()))
        listObjects.addAll(defaultObjects)
        board.title = s

        var trusted: Board? = null
        // executeTransaction runs the block before returning, so trusted holds the repository's
        // result by the next line.
        RealmProvider.getRealm().executeTransaction { realm -> trusted = Db.addBoard(board, realm) }
        return trusted!!
    }

    override fun onPause() {
        // Dismissed before super.onPause so the dialog is not left open when the screen goes to
        // the background.
        dismiss()
        super.onPause()
    }
}
