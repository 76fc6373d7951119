/*
 * Collects a secret and a board id for an encrypted board file and passes them to the parent
 * activity's importBoardFile. An alert asking for both values appears on creation. The decrypt
 * menu action then opens ImportBoardProfileFragment once the shared import board's id is no longer
 * the placeholder.
 */
package org.garvedor.dorronia.fragment.profiles.syncfile

import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import androidx.preference.EditTextPreference
import app.listeners.importBoard as board
import app.listeners.parentActivity
import app.listeners.showAlertDialog
import app.ui.main.prefs.transport.TransportHolder
import org.garvedor.dorronia.R
import org.garvedor.dorronia.settings.global.BasePreferencesFragment

/**
 * Settings fragment for decrypting files.
 */
class DecryptFileDialogFragment : BasePreferencesFragment(), TransportHolder {
    /**
     * Lazy, so the lookup runs only after onCreatePreferences has inflated decrypt_settings; the
     * !! throws if that XML lacks the key.
     */
    private val secretPreference: EditTextPreference by lazy {
        findPreference<EditTextPreference>("profile_decrypt_secret")!!
    }

    private val boardIdPreference: EditTextPreference by lazy {
        findPreference<EditTextPreference>("board_id")!!
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
        requireActivity().showAlertDialog(R.string.file_encrypted, getString(R.string.provide_secret_and_board_id_to_decrypt))
    }

    override fun onCreatePreferences(bundle: Bundle?, s: String?) {
        setPreferencesFromResource(R.xml.decrypt_settings, s)
        // Both fields are blanked on every build, so values persisted from an earlier attempt are
        // not pre-filled.
        secretPreference.text = ""
        boardIdPreference.text = ""
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.menu_decrypt_fragment, menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.decrypt) {
            val secret = secretPreference.text
            val boardId = boardIdPreference.text
            parentActivity.importBoardFile(secret, boardId)
            // The check runs after the import call, so the next screen opens only when
            // importBoardFile left the import board with a real id.
            if (board.boardId != "empty_board_id") {
                parentActivity.showProfileFragment(ImportBoardProfileFragment())
            }
        }
        // Returning false lets the menu event pass on to other handlers, even after the decrypt
        // item was handled.
        return false
    }
}
