/*
 * Shows the card description preferences from XML and titles the activity on each resume. It also
 * adds a help button that opens the preferences help page at its description paragraph. Any other
 * menu item returns false, so other handlers can take it.
 */
package org.garvedor.dorronia.settings.global

import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import org.garvedor.dorronia.R
import org.garvedor.dorronia.activities.HelpActivity

open class DescriptionPreferencesFragment : BasePreferencesFragment() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Needed for onCreateOptionsMenu to be called, so that the help button appears.
        setHasOptionsMenu(true)
    }

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        addPreferencesFromResource(R.xml.description_preferences)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.menu_with_help_button, menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId != R.id.menuHelp) {
            return false
        }
        startActivity(HelpActivity.createIntent(requireContext(), HelpActivity.HelpPage.PREFERENCES, HelpActivity.HelpPageParagraph.DESC))
        return true
    }

    override fun onResume() {
        super.onResume()
        requireActivity().setTitle(R.string.card_description_preferences)
    }
}
