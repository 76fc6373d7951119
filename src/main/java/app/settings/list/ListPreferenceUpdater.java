/*
 * Applies one changed per-list setting to the Board2 entry of a settings fragment inside a Realm
 * transaction. The key selects which setter runs. Integer values feed the numeric setters, and
 * String values feed the title and sort mode. A value of the wrong type makes the cast fail.
 */
package app.settings.list;

import app.model3.Board2;

import app.widget.ListWidgetManager;

import io.realm.Realm;

import org.garvedor.dorronia.settings.entries.BaseBoardRelatedPreferenceFragment;
import org.garvedor.dorronia.settings.entries.list.PerListPreferencesFragment;

public final class ListPreferenceUpdater implements Realm.Transaction {
    public final String key;
    public final PerListPreferencesFragment fragment;
    public final Object value;

    public ListPreferenceUpdater(String key, PerListPreferencesFragment perListPreferencesFragment, Object value) {
        this.key = key;
        this.fragment = perListPreferencesFragment;
        this.value = value;
    }

    @Override
    public final void execute(Realm realm) {
        String prefKey = this.key;
        BaseBoardRelatedPreferenceFragment baseBoardRelatedPreferenceFragment = this.fragment;
        Object newValue = this.value;
        // Null or unknown keys leave the list untouched.
        if (prefKey != null) {
            switch (prefKey) {
                case "preference_transparent_card_color":
                    ((Board2) baseBoardRelatedPreferenceFragment.getEntry()).setWipLimit(((Integer) newValue).intValue());
                    return;
                case "pref_name":
                    ((Board2) baseBoardRelatedPreferenceFragment.getEntry()).updateTitle((String) newValue);
                    return;
                case "preference_threshold_active":
                    ((Board2) baseBoardRelatedPreferenceFragment.getEntry()).updatePosition(((Integer) newValue).intValue());
                    return;
                case "pref_cards_order": {
                    Board2 boardList = (Board2) baseBoardRelatedPreferenceFragment.getEntry();
                    String sortMode = (String) newValue;
                    // The sort mode is written only when it differs ignoring case; "ASC" against a
                    // stored "asc" leaves the field as it is.
                    if (!sortMode.equalsIgnoreCase(boardList.getSortMode())) {
                        boardList.setSortMode(sortMode);
                    }
                    // Widgets are refreshed even when the sort mode was unchanged.
                    ListWidgetManager.INSTANCE.updateAllWidgets();
                    return;
                }
                case "preference_threshold_archive":
                    ((Board2) baseBoardRelatedPreferenceFragment.getEntry()).updateSortOrder(((Integer) newValue).intValue());
                    return;
                default:
                    return;
            }
        }
    }
}
