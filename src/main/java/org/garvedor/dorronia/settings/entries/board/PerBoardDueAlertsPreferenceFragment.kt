/*
 * Gives the due-alerts settings screen its entry by reading "board_id" from the fragment arguments
 * and fetching that board from BoardRepository; a missing argument or board throws.
 */
package org.garvedor.dorronia.settings.entries.board

import app.model3.CardSettings
import app.repository.BoardRepository
import org.garvedor.dorronia.settings.entries.BaseDueAlertsPerEntryPreferencesFragment

/**
 * This class presents the settings for the given [app.model3.Board].
 */
class PerBoardDueAlertsPreferenceFragment : BaseDueAlertsPerEntryPreferencesFragment<CardSettings>() {
    public override fun loadEntry(): CardSettings {
        val bundle = requireArguments()
        val boardId = bundle.getString("board_id")
        return BoardRepository.getBoardById(boardId!!)!!
    }
}
