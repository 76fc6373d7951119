/*
 * Callback given one String key, with no return value.
 */
package app.listeners2;

public interface NameHolder {
    void onPreferenceChanged(String key);
}
