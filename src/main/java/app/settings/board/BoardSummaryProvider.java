/*
 * Builds the summary for an auto-capable text preference on the per-board screen. The summary is
 * the automatic value, a not-set placeholder, or the typed text.
 */
package app.settings.board;

import androidx.preference.Preference;

import app.listeners.AppExtensionsKt;

import app.util.AuthorHelper;

import org.garvedor.dorronia.App;
import org.garvedor.dorronia.R;
import org.garvedor.dorronia.settings.entries.board.PerBoardPreferencesFragment;
import org.garvedor.dorronia.settings.preferences.EditTextWithAutoValuePreference;

public final class BoardSummaryProvider implements Preference.SummaryProvider {
    public final PerBoardPreferencesFragment fragment;

    public BoardSummaryProvider(PerBoardPreferencesFragment perBoardPreferencesFragment) {
        this.fragment = perBoardPreferencesFragment;
    }

    @Override
    public final CharSequence provideSummary(Preference preference) {
        String summary;
        PerBoardPreferencesFragment perBoardPreferencesFragment = this.fragment;
        String text = ((EditTextWithAutoValuePreference) preference).getText();
        // Auto values show the auto template filled with AuthorHelper.getAuthor(), not the stored
        // text.
        if (AppExtensionsKt.isAutoValue(text)) {
            summary = App.formatResource(R.string.string_auto_with_parameter, AuthorHelper.getAuthor());
        } else {
            // Empty text is replaced by the fragment's not_set string, so the summary is never
            // blank.
            if (text.length() == 0) {
                text = perBoardPreferencesFragment.getString(R.string.not_set);
            }
            return text;
        }
        return summary;
    }
}
