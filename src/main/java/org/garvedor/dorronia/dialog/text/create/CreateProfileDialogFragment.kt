/*
 * Prompts for a profile name and stores a new profile built from the default one, holding every
 * board, then hands the stored copy to presenter.
 */
package org.garvedor.dorronia.dialog.text.create

import app.repository.BoardRepository as Db
import app.board.profile.Profile
import app.board.sync.RealmProvider
import org.garvedor.dorronia.App
import org.garvedor.dorronia.R
import org.garvedor.dorronia.dialog.text.TextDialogFragment
import com.pixplicity.easyprefs.library.Prefs.getString as getPreference

class CreateProfileDialogFragment : TextDialogFragment<Profile>() {
    override fun getText(): String {
        // Prefills the author preference formatted into the default profile name, using an empty
        // string when the preference is unset.
        return getResources().getString(R.string.profile_default_name, getPreference("preference_author", ""))
    }

    override fun getHint(): String {
        return App.getResourceString(R.string.new_profile_dialog_title)
    }

    override fun getTitle(): String {
        return App.getResourceString(R.string.new_profile_dialog_title)
    }

    override fun saveInput(value: String) {
        val profile: Profile = Profile.defaultProfile.copy()
        profile.boards.addAll(Db.getAllBoards())
        profile.name = value

        var trusted: Profile? = null
        // copyToRealm returns the managed copy, which is what presenter receives instead of the
        // unmanaged profile.
        RealmProvider.getRealm().executeTransaction { realm -> trusted = realm.copyToRealm(profile) }
        presenter?.accept(trusted!!)
    }

    companion object {
        const val INITIAL_VALUE = 0
    }
}
