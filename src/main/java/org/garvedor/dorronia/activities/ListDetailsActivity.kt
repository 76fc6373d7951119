/*
 * Hosts the preference screens for one list, named by the "list_id" extra. onCreate resolves the
 * list from ListObjectRepository and adds PerListPreferencesFragment only on a fresh start.
 * onPreferenceStartFragment opens nested screens: it instantiates the preference's fragment, hands
 * it the list id and replaces the current screen on the back stack, so Back returns to the
 * previous screen.
 */
package org.garvedor.dorronia.activities

import android.os.Bundle
import android.view.MenuItem
import androidx.fragment.app.Fragment
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import app.listeners.BaseActivity
import app.model3.Board2
import app.repository.ListObjectRepository
import l.c.a.k.theme.ThemeColors
import org.garvedor.dorronia.R
import org.garvedor.dorronia.settings.entries.list.PerListPreferencesFragment

class ListDetailsActivity : BaseActivity(), PreferenceFragmentCompat.OnPreferenceStartFragmentCallback {

    lateinit var listId: String
    lateinit var list: Board2

    override fun onPreferenceStartFragment(caller: PreferenceFragmentCompat, pref: Preference): Boolean {
        // Instantiate the new Fragment
        val args = pref.extras
        // The preference's own extras bundle is filled in, so the sub-screen learns which list to
        // edit.
        args.putString("list_id", listId)
        val fragment: Fragment = supportFragmentManager!!.getFragmentFactory().instantiate(classLoader, pref.fragment!!)
        fragment.setTargetFragment(caller, 0)
        fragment.setArguments(args)

        // Replace the existing Fragment with the new Fragment
        supportFragmentManager.beginTransaction()
                .replace(R.id.fragment, fragment)
                .addToBackStack(null)
                .commit()
        // Returning true tells the preference framework that navigation was handled here.
        return true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        setTheme(ThemeColors.getSettingsTheme())
        super.onCreate(savedInstanceState)
        // A missing extra or an unknown id throws here, before any fragment is added.
        listId = intent.getStringExtra("list_id")!!
        list = ListObjectRepository.getListById(listId)!!

        // Display the fragment as the main content.
        if (savedInstanceState == null) {
            val listUUid = list.id
            val fragment: Fragment = PerListPreferencesFragment()
            val listArgs = Bundle()
            listArgs.putString("list_id", listUUid)
            fragment.setArguments(listArgs)
            supportFragmentManager.beginTransaction()
                    .replace(R.id.fragment, fragment)
                    .commit()
        }
        // This companion field is shared by every instance; it is set each time onCreate runs and
        // is not reset in this class.
        PREVENT_AUTO_CALLBACK = true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The toolbar home button behaves like Back, popping nested preference screens first.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    companion object {
        /** Set once the screen is built, so preference callbacks know the user made the change. */
        @JvmField
        var PREVENT_AUTO_CALLBACK = false
    }
}
