/*
 * Adds a profile_selector list to ProfileFragment's preference screen so the user can switch which
 * stored profile is edited. The selector shows every repository profile by name, with ids as
 * values. Picking one reloads that profile from Realm, rebuilds the screen from R.xml.profile and
 * reruns the update methods. The profile name preference stays hidden throughout.
 */
package org.garvedor.dorronia.fragment.profiles

import android.content.SharedPreferences
import android.os.Bundle

import androidx.preference.ListPreference
import androidx.preference.Preference

import app.board.profile.Profile
import app.repository.ProfileRepository
import app.profile.listeners.LocalProfilesTransaction
import app.board.sync.RealmProvider
import l.c.a.k.theme.ThemeColors

import com.pixplicity.easyprefs.library.Prefs

import io.realm.RealmQuery

import org.garvedor.dorronia.BuildConfig
import org.garvedor.dorronia.R
import org.garvedor.dorronia.synclib.setting.base.Transport

class SelectableProfileFragment : ProfileFragment() {
    override fun onCreate(bundle: Bundle?) {
        // Here the transaction runs before super.onCreate, while ProfilesFragment runs it after.
        if (BuildConfig.FLAVOR != "community") {
            val profiles = ProfileRepository.getProfiles().filter {
                it.transportPrefs?.transportType == Transport.LocalFile.name
            }
            RealmProvider.getRealm().executeTransaction(LocalProfilesTransaction(profiles))
        }
        super.onCreate(bundle)
    }

    override fun onCreatePreferences(bundle: Bundle?, rootKey: String?) {
        // The settings theme is applied before super builds the preference screen. The name
        // preference is asserted non-null, so a screen without preference_profile_name throws.
        activity?.setTheme(ThemeColors.instance.getSettingsTheme())
        super.onCreatePreferences(bundle, rootKey)
        updateProfileSelector()
        val profileNamePreference = findPreference<Preference>("preference_profile_name")
        profileNamePreference!!.setVisible(false)
    }

    fun updateProfileSelector() {
        // The cast fails if profile_selector is missing or not a ListPreference. Names and ids are
        // mapped from the same list, so entry i and value i belong to one profile, and setValue
        // marks and persists the current profile's id.
        val pref = (findPreference<Preference>("profile_selector") as ListPreference)
        pref.setVisible(true)
        val profiles = ProfileRepository.getProfiles()
        pref.setEntries(
            profiles.map { it.name }.toTypedArray() as Array<CharSequence>
        )
        pref.entryValues = profiles.map { it.id }.toTypedArray() as Array<CharSequence>
        pref.setValue(profile.id)
    }

    override fun onSharedPreferenceChanged(sharedPreferences: SharedPreferences, key: String) {
        if (key == "profile_selector") {
            // Unregistered first because setValue in updateProfileSelector writes profile_selector
            // again, which would re-enter this branch. Registration is restored at the end.
            preferenceManager.sharedPreferences!!.unregisterOnSharedPreferenceChangeListener(this)
            val id = Prefs.getString("profile_selector", "")
            val realm = RealmProvider.getRealm()
            val query = realm.where(Profile::class.java)
            query.equalTo("id", id)
            // Throws if no Realm profile has the selected id. setPreferencesFromResource below
            // replaces every preference object, so the selector is refilled and the name
            // preference hidden again.
            profile = query.findFirst()!!
            copyProfileToPreferences()
            setPreferencesFromResource(R.xml.profile, preferenceManager.preferenceScreen.key)
            updateProfileSelector()
            val profileNamePreference = findPreference<Preference>("preference_profile_name")
            profileNamePreference!!.setVisible(false)
            updateBoardPreferences()
            setupAlgorithmLists()
            updateConnectionPreferences()
            updateSyncPreferences()
            updateEncryptionPreferences()
            preferenceManager.sharedPreferences!!.registerOnSharedPreferenceChangeListener(this)
        } else {
            // Every other key goes to the handling in ProfileFragment.
            super.onSharedPreferenceChanged(sharedPreferences, key)
        }
    }
}
