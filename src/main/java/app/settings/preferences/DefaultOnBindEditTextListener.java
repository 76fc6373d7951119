/*
 * Shared no-op binding listener for edit text preferences; it lets a listener be supplied without
 * changing the bound EditText.
 */
package app.settings.preferences;

import android.widget.EditText;

import androidx.preference.EditTextPreference;

public final class DefaultOnBindEditTextListener implements EditTextPreference.OnBindEditTextListener {
    public static final DefaultOnBindEditTextListener INSTANCE = new DefaultOnBindEditTextListener();

    @Override
    public void onBindEditText(EditText editText) {
        // Nothing to configure.
    }
}
