/*
 * Builds the settings screen stack: onCreate picks the starting fragment from the intent extras,
 * and onPreferenceStartFragment swaps in each sub-screen a preference names. The companion's
 * intent builders set the extras that onCreate reads.
 */
package org.garvedor.dorronia.activities

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import app.listeners.BaseActivity
import l.c.a.k.theme.ThemeColors
import org.garvedor.dorronia.R
import org.garvedor.dorronia.fragment.UnsavedTasksFragment
import org.garvedor.dorronia.fragment.profiles.GenerateQRCodeFragment
import org.garvedor.dorronia.fragment.profiles.ProfilesFragment
import org.garvedor.dorronia.settings.global.GlobalPreferencesFragment

/**
 * The app's settings: the settings home, or straight away the sync profiles, a profile's QR code
 * or the unsaved cards, as the intent asks. Sub-screens replace the content of R.id.fragment and
 * Back returns from them.
 */
class PreferencesActivity : BaseActivity(), PreferenceFragmentCompat.OnPreferenceStartFragmentCallback {

    /**
     * Instantiates the class named by the preference, hands it the preference's extras as
     * arguments and the caller as target. Returning true tells the preference library the
     * navigation is handled. A preference that names no fragment makes pref.fragment!! throw.
     */
    override fun onPreferenceStartFragment(caller: PreferenceFragmentCompat, pref: Preference): Boolean {
        val fragment: Fragment = supportFragmentManager.getFragmentFactory().instantiate(classLoader, pref.fragment!!)
        fragment.setTargetFragment(caller, 0)
        fragment.setArguments(pref.extras)

        supportFragmentManager.beginTransaction()
                .replace(R.id.fragment, fragment)
                .addToBackStack(null)
                .commit()
        return true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        setTheme(ThemeColors.getSettingsTheme())
        super.onCreate(savedInstanceState)

        // Only on first creation: after recreation the fragment manager restores the shown
        // fragment and its back stack, and a replace here would discard them.
        if (savedInstanceState == null) {
            val profileId = intent.getStringExtra(EXTRA_PROFILE_ID)
            // The order of the checks sets precedence. An intent with show_unsaved_cards true and
            // a profile id opens the unsaved cards, and a profile id wins over show_profiles.
            val fragment: Fragment = when {
                intent.getBooleanExtra(EXTRA_SHOW_UNSAVED_CARDS, false) -> UnsavedTasksFragment()
                profileId != null -> GenerateQRCodeFragment.newInstance(profileId)
                intent.getBooleanExtra(EXTRA_SHOW_PROFILES, false) -> ProfilesFragment()
                else -> GlobalPreferencesFragment()
            }
            supportFragmentManager.beginTransaction()
                    .replace(R.id.fragment, fragment)
                    .commit()
        }
        isInitialized = true
    }

    companion object {
        const val EXTRA_SHOW_UNSAVED_CARDS = "show_unsaved_cards"
        const val EXTRA_SHOW_PROFILES = "show_profiles"
        const val EXTRA_PROFILE_ID = "profile_id"
        const val EXTRA_PROFILE_NAME = "profile_name"

        /**
         * showProfiles opens the sync profiles instead of the settings home.
         */
        @JvmStatic
        fun createIntent(context: Context, showProfiles: Boolean): Intent {
            // With showProfiles false the extra is false, so onCreate falls through to the
            // settings home.
            val intent = Intent(context, PreferencesActivity::class.java)
            intent.putExtra(EXTRA_SHOW_PROFILES, showProfiles)
            return intent
        }

        /**
         * Opens the QR code of the profile.
         */
        @JvmStatic
        fun createGenerateQrCodeIntent(context: Context, profileId: String, profileName: String): Intent {
            val intent = Intent(context, PreferencesActivity::class.java)
            // This id alone selects the QR code screen in onCreate.
            intent.putExtra(EXTRA_PROFILE_ID, profileId)
            intent.putExtra(EXTRA_PROFILE_NAME, profileName)
            return intent
        }
    }
}
