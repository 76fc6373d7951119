/*
 * Edits a profile's name in a text dialog. The profile is looked up in Realm by the "profile_id"
 * argument on first use, getText prefills the field, and saveInput writes the new name in a Realm
 * transaction. After saving, two preferences are updated and showShareFragment runs; subclasses
 * may override that step or replace saveInput entirely.
 */
package org.garvedor.dorronia.dialog.text.profile

import android.os.Bundle
import androidx.fragment.app.Fragment
import app.board.profile.Profile
import app.board.sync.RealmProvider
import ui.dialog.click.profile.ProfileNameTransactionListener
import com.pixplicity.easyprefs.library.Prefs
import org.garvedor.dorronia.R
import org.garvedor.dorronia.dialog.text.TextDialogFragment
import org.garvedor.dorronia.fragment.profiles.GenerateQRCodeFragment

open class ProfileNameDialogFragment : TextDialogFragment<Profile>() {
    /**
     * The Realm query runs only on the first access to profile, once arguments are set; a missing
     * id or no matching profile throws a NullPointerException.
     */
    private val profileLazy = lazy {
        val profileId = requireArguments().getString("profile_id")!!
        val realm = RealmProvider.getRealm()
        realm.where(Profile::class.java).equalTo("id", profileId).findFirst()!!
    }

    override fun getText(): String {
        // The built-in profile shows the templated default name, filled with the author
        // preference, until its name has been changed once. For example, the default profile with
        // the flag still false gets the template, and any other profile gets its stored name.
        val isCustomName = Prefs.getBoolean("flag_profile_built_in_name_was_changed", false) || profile.id != Profile.defaultProfile.id

        return if (!isCustomName) {
            resources.getString(
                R.string.profile_default_name,
                Prefs.getString("preference_author", "")
            )
        } else {
            profile.name!!
        }
    }

    override fun getHint(): String {
        return ""
    }

    override fun getTitle(): String {
        return getString(requireArguments().getInt("dialog_title_res_id"))
    }

    override fun saveInput(value: String) {
        RealmProvider.getRealm().executeTransaction(ProfileNameTransactionListener(this, value))

        // Setting this flag makes later getText calls show the built-in profile's stored name
        // instead of the template.
        if (profile.id == Profile.defaultProfile.id) {
            Prefs.putBoolean("flag_profile_built_in_name_was_changed", true)
        }

        if (profile.id == Prefs.getString("default_profile_id", "")) {
            Prefs.putString("preference_profile_name", value)
        }

        showShareFragment()
    }

    val profile: Profile
        get() = profileLazy.value

    open fun showShareFragment() {
        val profileId = profile.id!!

        val fragment: Fragment = GenerateQRCodeFragment()
        val args = Bundle()
        args.putString("profile_id", profileId)
        fragment.setArguments(args)

        val manager = parentFragmentManager

        val transaction = manager.beginTransaction()
        transaction.replace(R.id.fragment, fragment, "share_profile_fragment")
        transaction.addToBackStack("share_profile_fragment")
        transaction.commit()
    }

    companion object {
        const val NO_REQUEST_CODE = 0
        const val ZERO = NO_REQUEST_CODE
    }
}
