/*
 * Lists the cards whose uuid carries the unsaved prefix and offers to delete them all after a
 * confirmation dialog. onViewCreated gives the adapter the uuid set saved by the previous
 * onResume. Each onResume then saves the uuids present now. The options menu appears only when
 * there are cards, and the actual deletion is left to the dialog's positive-button listener.
 */
package org.garvedor.dorronia.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.pixplicity.easyprefs.library.Prefs
import io.realm.RealmResults
import app.task.adapter.UnsavedCardsAdapter
import app.board.sync.RealmProvider
import app.tasks.listeners.UnsavedTasksDiscardListener
import app.model3.TaskCard
import org.garvedor.dorronia.R

class UnsavedTasksFragment
    : Fragment() {

    lateinit var data: RealmResults<TaskCard>
    lateinit var adapter: UnsavedCardsAdapter

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_unsaved_cards, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        data = RealmProvider.getRealm()
                .where(TaskCard::class.java)
                .like("uuid", "unsaved|*")
                .findAll()
        val defaultValue: Set<String> = setOf()
        // The uuid set read here is the one saved on the last resume, because onViewCreated runs
        // before onResume overwrites it.
        val stringSet = Prefs.getPreferences().getStringSet("unsaved_card_when_last_dismiss_happens"
                , defaultValue)
        adapter = UnsavedCardsAdapter(data, stringSet)
        this.view!!.findViewById<RecyclerView>(R.id.recyclerView).let {
            it.layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false)
            it.adapter = adapter
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
    }

    fun updateEmptyView() {
        view!!.run {
            val empty = data.isEmpty()
            // The empty view and the list are shown exclusively: exactly one of them is visible.
            findViewById<View>(R.id.emptyView).visibility = when {
                empty -> View.VISIBLE
                else -> View.GONE
            }
            findViewById<View>(R.id.recyclerView).visibility = when {
                data.isEmpty() -> View.GONE
                else -> View.VISIBLE
            }
        }
    }

    override fun onResume() {
        super.onResume()
        requireActivity().setTitle(getString(R.string.unsaved_cards))
        updateEmptyView()

        val keys = data
                .map(TaskCard::requireUuid)
        // Saves the current uuids so the next view creation can tell which cards were already
        // present.
        Prefs.putStringSet("unsaved_card_when_last_dismiss_happens", keys.toSet())
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        // The menu is inflated only if cards exist when the menu is created.
        if(!data.isEmpty()) inflater.inflate(R.menu.menu_unsaved_cards, menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when(item.itemId) {
            R.id.delete_unsaved_cards -> {
                val (title, message) = data.run {
                    val message = StringBuilder().apply {
                        this@run.forEach { append(it.displayTitle); append(", ") }
                        // Removes the separator after the last title, so "A, B, " becomes "A, B".
                        delete(length - 2, length)
                    }
                    val resources = requireActivity().resources
                    val contentText = size.run {
                        // The card count serves both to choose the plural form and as its format
                        // argument; for example, 3 gives the plural text for three cards.
                        resources.getQuantityString(R.plurals.card_plurals, this, this)
                    }

                    // Returns the formatted count text and the joined titles as a pair,
                    // destructured into the dialog's title and message.
                    resources.getString(R.string.delete_tasks_dialog_message, contentText) to message
                }
                AlertDialog.Builder(requireActivity())
                        .setTitle(title)
                        .setMessage(message)
                        .setPositiveButton(R.string.delete, UnsavedTasksDiscardListener(this))
                        .setNegativeButton(android.R.string.cancel, null)
                        .show()
                true
            }
            else -> false
        }
    }

}
