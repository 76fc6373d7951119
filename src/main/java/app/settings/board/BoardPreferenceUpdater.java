/*
 * Writes one changed per-board setting into the Board held by a settings fragment. It runs as a
 * Realm transaction, which lets the managed Board be modified. The constructor captures the
 * preference key, the fragment and the new value. execute picks the Board setter from the key and
 * casts the value to the type that setter takes.
 */
package app.settings.board;

import app.model3.Board;

import app.widget.ListWidgetManager;

import io.realm.Realm;

import org.garvedor.dorronia.settings.entries.BaseBoardRelatedPreferenceFragment;
import org.garvedor.dorronia.settings.entries.board.PerBoardPreferencesFragment;

public final class BoardPreferenceUpdater implements Realm.Transaction {
    public final String key;
    public final PerBoardPreferencesFragment fragment;
    public final Object value;

    public BoardPreferenceUpdater(String key, PerBoardPreferencesFragment perBoardPreferencesFragment, Object value) {
        this.key = key;
        this.fragment = perBoardPreferencesFragment;
        this.value = value;
    }

    @Override
    public final void execute(Realm realm) {
        String prefKey = this.key;
        BaseBoardRelatedPreferenceFragment baseBoardRelatedPreferenceFragment = this.fragment;
        Object newValue = this.value;
        // A null key, like any key not matched below, changes nothing.
        if (prefKey != null) {
            switch (prefKey) {
                // The value must be an Integer here, or the cast fails; the String keys below need
                // a String in the same way.
                case "preference_transparent_card_color":
                    ((Board) baseBoardRelatedPreferenceFragment.getEntry()).setColorMode(((Integer) newValue).intValue());
                    return;
                case "pref_name":
                    ((Board) baseBoardRelatedPreferenceFragment.getEntry()).setTitleTracked((String) newValue);
                    return;
                // Besides updating the board, this key asks ListWidgetManager to update all
                // widgets, so widgets reflect the new value at once.
                case "pref_cards_order":
                    ((Board) baseBoardRelatedPreferenceFragment.getEntry()).setTitleIfChanged((String) newValue);
                    ListWidgetManager.INSTANCE.updateAllWidgets();
                    return;
                case "pref_author":
                    ((Board) baseBoardRelatedPreferenceFragment.getEntry()).setSortMode((String) newValue);
                    return;
                case "pref_author_visibility":
                    ((Board) baseBoardRelatedPreferenceFragment.getEntry()).setParentSource((String) newValue);
                    return;
                default:
                    return;
            }
        }
    }
}
