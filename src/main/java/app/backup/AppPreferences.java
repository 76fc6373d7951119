package app.backup;

import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.List;

import app.listeners2.NameHolder;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Provides a simple preferences helper
 */
public class AppPreferences {
    /**
     * Both must be assigned before any helper here is called, because every method dereferences
     * them directly.
     */
    public static SharedPreferences prefs;
    public static SharedPreferences.Editor editor;

    /**
     * Iterated by PreferenceChangeListener when a board-related key changes.
     */
    public static List<NameHolder> boardListeners;
    public static List<NameHolder> allListeners;

    /**
     * Card order mode as defined in Preferences
     */
    public static final String PREF_CARD_ORDER = "preference_cards_order";
    /**
     * Board order mode as defined in Preferences
     */
    public static final String PREF_BOARD_ORDER = "preference_boards_order";
    /**
     * Card coloring mode as defined in Preferences
     */
    public static final String PREF_CARD_COLOR_MODE = "preference_card_color_mode";
    /**
     * Author mode as defined in the Preferences
     */
    public static final String PREF_AUTHOR = "preference_author";
    /**
     * Author visibility as defined in the Preferences
     */
    public static final String PREF_AUTHOR_VISIBILITY = "preference_author_visibility";
    /**
     * Threshold for active cards as defined in the Preferences
     */
    public static final String PREF_THRESHOLD_ACTIVE = "preference_threshold_active";
    /**
     * Threshold for archived cards as defined in the Preferences
     */
    public static final String PREF_THRESHOLD_ARCHIVE = "preference_threshold_archive";

    /**
     * Checks if given key exists. Useful to check if key exists even when value is not String.
     *
     * @param key preference key
     * @return true if key exists.
     */
    public static boolean hasKey(String key) {
        return prefs.contains(key);
    }

    /**
     * Returns a boolean preference value by given key
     *
     * @param key preference key
     * @return the boolean
     */
    public static boolean getBoolean(String key) {
        // A missing key reads as false. Use hasKey to tell it apart from a stored false.
        return prefs.getBoolean(key, false);
    }

    /**
     * Returns an integer preference value by given key
     *
     * @param key preference key
     * @return the integer
     */
    public static int getInt(String key) {
        // A missing key reads as 0.
        return prefs.getInt(key, 0);
    }

    /**
     * Returns a string preference value by given key
     *
     * @param key preference key
     * @return the String
     */
    public static String getString(String key) {
        return getStringWithDefault(key, "");
    }

    /**
     * Returns a string preference value by given key
     *
     * @param key preference key
     * @return the String
     */
    public static String getStringWithDefault(String key, String defaultValue) {
        // The default is returned only when the key is missing.
        return prefs.getString(key, defaultValue);
    }

    /**
     * Retrieves JSON preference value by key and creates a String List that the JSON hold. Returns
     * null if JSON cannot be parsed.
     *
     * @param key Preference key
     * @return the created List, or null if JSON is incorrect
     */
    public static List<String> getStringList(String key) {
        try {
            // A missing key parses as an empty array, giving an empty list. Only unparseable JSON
            // yields null.
            String jsonArray = prefs.getString(key, "[]");
            JSONArray array = new JSONArray(jsonArray);
            ArrayList<String> list = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                // Every element must be a String. Any other element type throws
                // ClassCastException, which the catch below does not handle.
                list.add((String) array.get(i));
            }
            return list;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * stores a boolean value to preferences
     *
     * @param key   preference  key
     * @param value a boolean to store
     */
    public static void putBoolean(String key, boolean value) {
        editor.putBoolean(key, value);
        // apply() writes to disk asynchronously, but a read through prefs right after already sees
        // the new value.
        editor.apply();
    }

    /**
     * stores an integer value to preferences
     *
     * @param key   preference key
     * @param value an integer to store
     */
    public static void putInt(String key, int value) {
        editor.putInt(key, value);
        editor.apply();
    }

    public static void putString(String key, String value) {
        editor.putString(key, value);
        editor.apply();
    }

    /**
     * Stores a List to JSON preferences
     *
     * @param key  Preference key
     * @param list List to store
     */
    public static void putStringList(String key, List<String> list) {
        // Stored as the array's JSON text, the form getStringList parses back.
        JSONArray array = new JSONArray(list);
        editor.putString(key, array.toString());
        editor.apply();
    }
}
