/*
 * A Realm transaction that copies one description or title preference change into the CardSettings
 * from the fragment's getEntry, picking the setter by key. A null or unmatched key changes
 * nothing.
 */
package app.settings.entries;

import io.realm.Realm;

import app.model3.CardSettings;

import org.garvedor.dorronia.settings.entries.BaseBoardRelatedPreferenceFragment;
import org.garvedor.dorronia.settings.entries.BaseDescriptionPerEntryPreferencesFragment;

public final class PerEntryPreferenceCallback implements Realm.Transaction {
    public final BaseDescriptionPerEntryPreferencesFragment fragment;
    public final String key;
    public final Object newValue;

    @Override
    public final void execute(Realm realm) {
        BaseBoardRelatedPreferenceFragment fragment = this.fragment;
        CardSettings settings = fragment.getEntry();
        if (key != null) {
            switch (key) {
                // This value arrives as a String and is parsed, so "3" stores 3. A non-numeric
                // string throws NumberFormatException out of execute.
                case "prefs_description_is_join_mode":
                    settings.setBorderWidth(Integer.parseInt((String) newValue));
                    return;
                case "pref_description_witch_lines":
                    settings.setBackground((String) newValue);
                    return;
                // The two line-count keys expect an Integer, and any other type throws
                // ClassCastException.
                case "pref_description_lines":
                    settings.setMarginLeft((Integer) newValue);
                    return;
                case "pref_title_lines":
                    settings.setMarginRight((Integer) newValue);
                    break;
            }
        }
    }

    public PerEntryPreferenceCallback(BaseDescriptionPerEntryPreferencesFragment fragment, String str, Object obj) {
        this.fragment = fragment;
        this.key = str;
        this.newValue = obj;
    }
}
