/*
 * Saves the entered text as the name of the object returned by profile.copy(), writing it inside a
 * Realm transaction and showing a toast; unlike its parent it opens no share screen afterwards.
 */
package org.garvedor.dorronia.dialog.text.profile

import android.widget.Toast
import app.board.sync.RealmProvider
import ui.dialog.click.profile.CopyProfileConfirmListener
import org.garvedor.dorronia.R

class CopyProfileDialogFragment : ProfileNameDialogFragment() {
    override fun saveInput(value: String) {
        val defaultProfile = profile.copy()
        defaultProfile.name = value
        RealmProvider.getRealm().executeTransaction(CopyProfileConfirmListener(defaultProfile))
        Toast.makeText(requireContext(), R.string.profile_copy_success_message, Toast.LENGTH_SHORT).show()
    }

    companion object
}
