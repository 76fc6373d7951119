/*
 * A Realm transaction that stores a chosen ringtone in the entry's CardSettings. It writes the
 * Uri's string form through setFontName, the same field DueAlertsPreferenceCallback sets for the
 * "preference_ringtone" key.
 */
package app.settings.entries;

import android.net.Uri;

import io.realm.Realm;

import app.model3.CardSettings;

import org.garvedor.dorronia.settings.entries.BaseBoardRelatedPreferenceFragment;
import org.garvedor.dorronia.settings.entries.BaseDueAlertsPerEntryPreferencesFragment;

public final class RingtonePreferenceCallback implements Realm.Transaction {
    public final BaseDueAlertsPerEntryPreferencesFragment fragment;
    public final Uri ringtoneUri;

    @Override
    public final void execute(Realm realm) {
        BaseBoardRelatedPreferenceFragment fragment = this.fragment;
        Uri ringtoneUri2 = this.ringtoneUri;
        CardSettings settings = fragment.getEntry();
        // The stored text is Uri.toString, which Uri.parse can turn back into an equal Uri. A null
        // ringtone throws NullPointerException here.
        String uri = ringtoneUri2.toString();
        settings.setFontName(uri);
    }

    /**
     * Creates callback for given fragment
     *
     * @param fragment fragment to be changed
     * @param ringtone ringtone to store
     */
    public RingtonePreferenceCallback(BaseDueAlertsPerEntryPreferencesFragment fragment, Uri ringtone) {

        this.fragment = fragment;
        this.ringtoneUri = ringtone;
    }
}
