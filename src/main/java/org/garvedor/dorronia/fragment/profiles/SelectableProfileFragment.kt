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

import e.i.a.a.c_2

import io.realm.RealmQuery

import org.garvedor.dorronia.BuildConfig
import org.garvedor.dorronia.R
import org.garvedor.dorronia.synclib.setting.base.Transport

class SelectableProfileFragment : ProfileFragment() {
    override fun A0(bundle: Bundle?) {
        // Here the transaction runs before super.A0, while ProfilesFragment runs it after.
        if (BuildConfig.FLAVOR != "community") {
            val profiles = ProfileRepository.getProfiles().filter {
                it.transportPrefs?.transportType == Transport.LocalFile.name
            }
            RealmProvider.realm.K(LocalProfilesTransaction(profiles))
        }
        super.A0(bundle)
    }

    override fun A1(bundle: Bundle?, rootKey: String?) {
        R()?.setTheme(ThemeColors.instance.settingsTheme)
        super.A1(bundle, rootKey)
        updateProfileSelector()
        val profileNamePreference = m<Preference>("preference_profile_name")
        profileNamePreference!!.Q(false)
    }

    fun updateProfileSelector() {
        val pref = (m("profile_selector") as ListPreference)
        pref.Q(true)
        val profiles = ProfileRepository.getProfiles()
        pref.W(
            profiles.map { it.name }.toTypedArray() as Array<CharSequence>
        )
        // Entry values are the profile ids in the same order as the names, so the stored selection
        // is an id.
        pref.b0 = profiles.map { it.id }.toTypedArray() as Array<CharSequence>
        pref.X(profile.id)
    }

    override fun onSharedPreferenceChanged(sharedPreferences: SharedPreferences, key: String) {
        if (key == "profile_selector") {
            // Unregistering while the screen is rebuilt keeps preference changes made during the
            // rebuild from calling back into this method. It is registered again at the end.
            c0_2.b().unregisterOnSharedPreferenceChangeListener(this)
            val id = c_2.S("profile_selector", "")
            val realm = RealmProvider.realm
            realm.b()
            val query = RealmQuery(realm, Profile::class.java)
            query.i("id", id)
            // This throws if no stored profile has the selected id.
            profile = query.l()!!
            copyProfileToPreferences()
            D1(R.xml.profile, c0_2.g.r_2)
            updateProfileSelector()
            val profileNamePreference = m<Preference>("preference_profile_name")
            profileNamePreference!!.Q(false)
            updateBoardPreferences()
            setupAlgorithmLists()
            updateConnectionPreferences()
            updateSyncPreferences()
            updateEncryptionPreferences()
            c0_2.b().registerOnSharedPreferenceChangeListener(this)
        } else {
            super.onSharedPreferenceChanged(sharedPreferences, key)
        }
    }
}
