/*
 * Gives the due-alerts settings screen its entry by reading "list_id" from the fragment arguments
 * and fetching that list from ListObjectRepository; a missing argument or list throws.
 */
package org.garvedor.dorronia.settings.entries.list

import app.model3.CardSettings
import app.repository.ListObjectRepository
import org.garvedor.dorronia.settings.entries.BaseDueAlertsPerEntryPreferencesFragment

/**
 * This class presents the settings for the given [app.model3.Board2].
 */
class PerListDueAlertsPreferenceFragment : BaseDueAlertsPerEntryPreferencesFragment<CardSettings>() {

    public override fun loadEntry(): CardSettings {
        val bundle = requireArguments()
        val boardId = bundle.getString("list_id")
        return ListObjectRepository.getListById(boardId!!)!!
    }
}
