/*
 * A Realm transaction that writes one changed due-alert preference into the CardSettings returned
 * by the fragment's getEntry. The key given at construction picks the field. The two mode keys
 * turn a string choice into a DueAlertsMode and store its getValue. The replay keys store an
 * Integer, and the ringtone key stores a String. A key that matches none of these leaves the entry
 * untouched.
 */
package app.settings.entries;

import io.realm.Realm;

import java.util.Objects;

import app.duedates.DueDateValues;
import app.model3.CardSettings;

import org.garvedor.dorronia.settings.entries.BaseBoardRelatedPreferenceFragment;
import org.garvedor.dorronia.settings.entries.BaseDueAlertsPerEntryPreferencesFragment;
import org.garvedor.dorronia.settings.entries.BasePerEntryPreferenceFragment;

public final class DueAlertsPreferenceCallback implements Realm.Transaction {
    public final String key;
    public final BaseDueAlertsPerEntryPreferencesFragment fragment;
    public final Object newValue;

    @Override
    public final void execute(Realm realm) {
        String str = key;
        BaseBoardRelatedPreferenceFragment fragment = this.fragment;
        Object newValue2 = this.newValue;
        DueDateValues dueDateValues = DueDateValues.instance;
        // The withTimeKey mode is stored through setMarginBottom and the withoutTimeKey mode
        // through setFontSize, and both use the same string-to-mode mapping.
        if (Objects.equals(str, DueDateValues.withTimeKey)) {
            CardSettings settings = fragment.getEntry();
            BasePerEntryPreferenceFragment.DueAlertsMode autoNumberChoice = BasePerEntryPreferenceFragment.DueAlertsMode.AUTO;
            BasePerEntryPreferenceFragment.DueAlertsMode autoNumberChoice2 = BasePerEntryPreferenceFragment.DueAlertsMode.OFF;
            BasePerEntryPreferenceFragment.DueAlertsMode autoNumberChoice3 = BasePerEntryPreferenceFragment.DueAlertsMode.ON_WITH_SOUND;
            BasePerEntryPreferenceFragment.DueAlertsMode autoNumberChoice4 = BasePerEntryPreferenceFragment.DueAlertsMode.ON;
            // The mode starts as OFF. valueNotify selects ON, valueNotifyWithSound selects
            // ON_WITH_SOUND and valueAuto selects AUTO, while any other string or null keeps OFF.
            // For example, valueNotifyWithSound leads to
            // setMarginBottom(ON_WITH_SOUND.getValue()). A value that is not a String throws
            // ClassCastException.
            String str2 = (String) newValue2;
            if (Objects.equals(str2, DueDateValues.valueNotify)) {
                autoNumberChoice2 = autoNumberChoice4;
            } else if (Objects.equals(str2, DueDateValues.valueNotifyWithSound)) {
                autoNumberChoice2 = autoNumberChoice3;
            } else if (Objects.equals(str2, DueDateValues.valueAuto)) {
                autoNumberChoice2 = autoNumberChoice;
            }
            settings.setMarginBottom(autoNumberChoice2.getValue());
        } else if (Objects.equals(str, DueDateValues.withoutTimeKey)) {
            CardSettings settings2 = fragment.getEntry();
            BasePerEntryPreferenceFragment.DueAlertsMode autoNumberChoice5 = BasePerEntryPreferenceFragment.DueAlertsMode.AUTO;
            BasePerEntryPreferenceFragment.DueAlertsMode autoNumberChoice6 = BasePerEntryPreferenceFragment.DueAlertsMode.OFF;
            BasePerEntryPreferenceFragment.DueAlertsMode autoNumberChoice7 = BasePerEntryPreferenceFragment.DueAlertsMode.ON_WITH_SOUND;
            BasePerEntryPreferenceFragment.DueAlertsMode autoNumberChoice8 = BasePerEntryPreferenceFragment.DueAlertsMode.ON;
            // Same mapping as the branch above, written to the other field, so an unknown string
            // here also stores OFF.
            String str3 = (String) newValue2;
            if (Objects.equals(str3, DueDateValues.valueNotify)) {
                autoNumberChoice6 = autoNumberChoice8;
            } else if (Objects.equals(str3, DueDateValues.valueNotifyWithSound)) {
                autoNumberChoice6 = autoNumberChoice7;
            } else if (Objects.equals(str3, DueDateValues.valueAuto)) {
                autoNumberChoice6 = autoNumberChoice5;
            }
            settings2.setFontSize(autoNumberChoice6.getValue());
        } else if (Objects.equals(str, DueDateValues.replayAfterKey)) {
            // The two replay keys expect the preference to deliver an Integer, and a value of
            // another type throws ClassCastException out of execute.
            fragment.getEntry().setPaddingTop((Integer) newValue2);
        } else if (Objects.equals(str, DueDateValues.replaysCountKey)) {
            fragment.getEntry().setPaddingRight((Integer) newValue2);
        } else if (Objects.equals(str, "preference_ringtone")) {
            fragment.getEntry().setFontName((String) newValue2);
        }
    }

    /**
     * The key, fragment and new value are captured here so that execute can apply them later,
     * inside the Realm transaction.
     */
    public DueAlertsPreferenceCallback(String str, BaseDueAlertsPerEntryPreferencesFragment fragment, Object obj) {
        this.key = str;
        this.fragment = fragment;
        this.newValue = obj;
    }
}
