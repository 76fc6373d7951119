package org.garvedor.dorronia.settings.entries;

import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.preference.PreferenceFragmentCompat;

import app.model3.CardSettings;
import app.settings.entries.BoardFragmentFinishListener;
import io.realm.RealmModel;
import io.realm.RealmObject;

import org.garvedor.dorronia.R;

/**
 * Settings screen of one board or list (the entry). The entry is loaded before the screen is
 * built from getPreferencesResId, and bindPreferences then fills the preferences from it.
 *
 * @param <T> type of the entry
 */
public abstract class BaseBoardRelatedPreferenceFragment<T extends CardSettings> extends PreferenceFragmentCompat {

    /**
     * True while such a screen is shown (between onResume and onPause). Background sync is
     * skipped then, as it is while the card form is shown.
     */
    public static boolean isActive = false;

    private T entry;

    public T getEntry() {
        return entry;
    }

    public abstract int getPreferencesResId();

    /**
     * Reads the entry this screen edits, by the id in the arguments.
     */
    protected abstract CardSettings loadEntry();

    public abstract void bindPreferences();

    @SuppressWarnings("unchecked")
    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        entry = (T) loadEntry();
        addPreferencesFromResource(getPreferencesResId());
        bindPreferences();
    }

    /**
     * Checks that the entry still exists, e.g. after a sync. When it is gone, a dialog tells so and
     * its button closes the screen.
     */
    public void validateEntry() {
        if (!RealmObject.isValid((RealmModel) entry)) {
            new AlertDialog.Builder(requireContext())
                    .setMessage(R.string.conflict_entry_deleted_title)
                    .setCancelable(false)
                    .setPositiveButton(android.R.string.ok, new BoardFragmentFinishListener(this))
                    .show();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        isActive = true;
    }

    @Override
    public void onPause() {
        super.onPause();
        isActive = false;
    }
}
