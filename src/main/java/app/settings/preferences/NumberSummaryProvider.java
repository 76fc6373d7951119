/*
 * Shows a numeric preference's parsed value, formatted by that same preference, as its summary.
 * The Preference argument is ignored in favour of the one captured in the constructor.
 */
package app.settings.preferences;

import androidx.preference.Preference;

import org.garvedor.dorronia.settings.preferences.NumberEditTextPreference;

public final class NumberSummaryProvider implements Preference.SummaryProvider {
    public final NumberEditTextPreference preference;

    public NumberSummaryProvider(NumberEditTextPreference numberEditTextPreference) {
        this.preference = numberEditTextPreference;
    }

    @Override
    public final CharSequence provideSummary(Preference pref) {
        NumberEditTextPreference numberEditTextPreference = this.preference;
        return numberEditTextPreference.formatValue(numberEditTextPreference.parsedValue);
    }
}
