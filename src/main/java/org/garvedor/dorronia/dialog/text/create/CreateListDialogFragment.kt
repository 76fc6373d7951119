/*
 * Prompts for a list name and adds a new list to one board, whose id newInstance stores in the
 * arguments under "board_id". saveInput looks for a list with the same title on that board and
 * either creates the list or asks first. Editing the name stores it as "default_value" and shows
 * the fragment again. createList writes the list in a Realm transaction, then notifies the
 * list-change callbacks and the backup listeners.
 */
package org.garvedor.dorronia.dialog.text.create

import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import io.realm.Realm
import io.realm.RealmList
import io.realm.RealmQuery
import java.util.UUID
import app.repository.BoardRepository as Db
import app.repository.ListObjectRepository
import app.model3.Board
import app.model3.Board2
import app.board.sync.RealmProvider
import org.garvedor.dorronia.App
import org.garvedor.dorronia.R
import org.garvedor.dorronia.dialog.text.TextDialogFragment
import org.garvedor.dorronia.manager.backup.BackupManager

class CreateListDialogFragment : TextDialogFragment<Board2>() {
    /**
     * Read on first use, so the fragment must be built by newInstance or otherwise carry
     * "board_id".
     */
    val boardId: String by lazy { arguments!!.getString("board_id")!! }

    override fun getText(): String {
        val args = arguments
        return if (args != null && args.containsKey("default_value")) {
            arguments!!.getString("default_value")!!
        } else {
            App.getResourceString(R.string.new_list_name)
        }
    }

    override fun getHint(): String {
        return App.getResourceString(R.string.create_list_dialog_title)
    }

    override fun getTitle(): String {
        return App.getResourceString(R.string.create_list_dialog_title)
    }

    override fun saveInput(value: String) {
        val realm: Realm = RealmProvider.getRealm()
        val query: RealmQuery<Board2> = realm.where(Board2::class.java)
        // Both conditions must hold: a list on this board whose title equals the entry exactly,
        // case included, as Realm equalTo compares by default.
        query.equalTo("parentBoards.uuid", boardId)
        query.equalTo("title", value)
        if (query.findFirst() != null) {
            val activity = requireActivity()
            val builder: AlertDialog.Builder = AlertDialog.Builder(requireContext())
            builder.setTitle(R.string.duplicate_name)
            builder.setMessage(getString(R.string.duplicate_list_name_message, value))
            builder.setPositiveButton(R.string.yes) { _, _ ->
                createList(value).let { presenter?.accept(it) }
            }
            builder.setNegativeButton(R.string.edit_name) { _, _ ->
                // Reopen the dialog with the entered name as default
                requireArguments().putString("default_value", value)
                show(activity.supportFragmentManager, tag)
            }
            builder.show()
        } else {
            val listObject: Board2 = createList(value)
            presenter?.accept(listObject)
        }
    }

    fun createList(s: String?): Board2 {
        val board: Board = Db.getBoardById(boardId)!!
        val unmanagedListObject: Board2 = Board2.createDefault()
        // The unmanaged list gets its id, title and history before copyToRealm, so the stored copy
        // carries them.
        unmanagedListObject.localHistory = RealmList("create_time")
        unmanagedListObject.uuid = UUID.randomUUID().toString()
        unmanagedListObject.updateTitle(s)
        RealmProvider.getRealm().executeTransaction { realm -> board.lists.add(realm.copyToRealm(unmanagedListObject)) }
        // The copy added in the transaction is the last element, so this is the managed list
        // rather than the unmanaged one.
        val lastCreated: Board2 = board.lists.last()!!
        // Each callback gets the board's whole list plus the new one.
        for (callback in ListObjectRepository.onListChangedCallbacks) {
            callback(board.lists, lastCreated)
        }
        BackupManager.notifyListenersOnMain()
        return lastCreated
    }

    companion object {
        const val INITIAL_VALUE = 0

        @JvmStatic
        fun newInstance(boardId: String): CreateListDialogFragment {
            val fragment = CreateListDialogFragment()
            val args = Bundle()
            args.putString("board_id", boardId)
            fragment.arguments = args
            return fragment
        }
    }
}
