/*
 * Passes shared-preference changes to the NameHolder objects in AppPreferences.boardListeners,
 * handing each one the changed key. Only the order, color, author and threshold keys declared in
 * AppPreferences are passed on, and any other key is ignored.
 */
package app.backup;

import android.content.SharedPreferences;

import app.listeners2.NameHolder;

public final class PreferenceChangeListener implements SharedPreferences.OnSharedPreferenceChangeListener {

    public static final PreferenceChangeListener INSTANCE=new PreferenceChangeListener();

    @Override
    public final void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String s) {
        SharedPreferences prefs = AppPreferences.prefs;
        switch (s) {
            case AppPreferences.PREF_BOARD_ORDER:
                // Listeners are called in list order. The key goes through unchanged, so one
                // NameHolder can tell several keys apart.
                for (NameHolder nameHolder : AppPreferences.boardListeners) {
                    nameHolder.onPreferenceChanged(s);
                }
                break;
            case AppPreferences.PREF_AUTHOR_VISIBILITY:
            case AppPreferences.PREF_CARD_COLOR_MODE:
            case AppPreferences.PREF_THRESHOLD_ACTIVE:
            case AppPreferences.PREF_AUTHOR:
            case AppPreferences.PREF_CARD_ORDER:
            case AppPreferences.PREF_THRESHOLD_ARCHIVE:
                for (NameHolder nameHolder : AppPreferences.boardListeners) {
                    nameHolder.onPreferenceChanged(s);
                }
                break;
            default:
                break;
        }
    }

}
