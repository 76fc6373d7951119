/*
 * On click, fills the captured secret preference with a new random token drawn from SecureRandom.
 * The token is Base64 text in which the listed characters become underscores.
 */
package app.settings.preferences;

import android.util.Base64;
import android.view.View;

import androidx.preference.EditTextPreference;

import kotlin.text.StringsKt;

import java.security.SecureRandom;

import org.garvedor.dorronia.settings.preferences.SecretPreferences;

public final class GenerateTokenClickListener implements View.OnClickListener {
    public final SecretPreferences preference;

    public GenerateTokenClickListener(SecretPreferences secretPreferences) {
        this.preference = secretPreferences;
    }

    @Override
    public final void onClick(View view) {
        EditTextPreference editTextPreference = this.preference;
        SecureRandom secureRandom = new SecureRandom();
        byte[] tokenBytes = new byte[40];
        secureRandom.nextBytes(tokenBytes);
        // 40 random bytes encode to 54 Base64 characters. Flag 3 combines NO_PADDING and NO_WRAP,
        // so the result has no padding and no line breaks.
        String encoded = Base64.encodeToString(tokenBytes, 3);
        // Replaces '/', '+' and '=' with '_' in the encoded token
        editTextPreference.setText(StringsKt.replace(StringsKt.replace(StringsKt.replace(encoded, '/', '_', false), '+', '_', false), '=', '_', false));
    }
}
