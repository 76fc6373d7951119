/*
 * Summary provider for a numeric preference that may be automatic. It reads the preference
 * captured at construction, not the one passed to provideSummary.
 */
package app.settings.preferences;

import androidx.preference.Preference;

import org.garvedor.dorronia.App;
import org.garvedor.dorronia.R;
import org.garvedor.dorronia.settings.preferences.NumberEditTextWithAutoPreference;

public final class NumberAutoSummaryProvider implements Preference.SummaryProvider {
    public final NumberEditTextWithAutoPreference preference;

    public NumberAutoSummaryProvider(NumberEditTextWithAutoPreference numberEditTextWithAutoPreference) {
        this.preference = numberEditTextWithAutoPreference;
    }

    @Override
    public final CharSequence provideSummary(Preference pref) {
        NumberEditTextWithAutoPreference numberEditTextWithAutoPreference = this.preference;
        int value = numberEditTextWithAutoPreference.parsedValue;
        // -1 means the value is chosen automatically
        if (value == -1) {
            // In the automatic case, the auto template is filled with the formatted autoValue,
            // e.g. an autoValue of 5 passes formatValue(5) into the template. Otherwise the parsed
            // number is formatted directly.
            return App.formatResource(R.string.string_auto_with_parameter, numberEditTextWithAutoPreference.formatValue(numberEditTextWithAutoPreference.autoValue));
        }
        return numberEditTextWithAutoPreference.formatValue(value);
    }
}
