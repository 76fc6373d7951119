/*
 * Stores the captured URL as the preference's pending value rather than its committed value, then
 * hands the same preference back to the preference manager's dialog listener. The button index is
 * not consulted.
 */
package app.profile.listeners;

import android.content.DialogInterface;

import androidx.preference.PreferenceManager;

import kotlin.jvm.internal.Intrinsics;

import org.garvedor.dorronia.fragment.profiles.ProfileFragment;
import org.garvedor.dorronia.settings.preferences.UrlPreference;

public final class BaseUrlSaveListener implements DialogInterface.OnClickListener {
    public final UrlPreference baseUrlPref;
    public final String url;
    public final ProfileFragment fragment;

    public BaseUrlSaveListener(UrlPreference urlPreference, String str, ProfileFragment profileFragment) {
        this.baseUrlPref = urlPreference;
        this.url = str;
        this.fragment = profileFragment;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        UrlPreference urlPreference = this.baseUrlPref;
        String str = this.url;
        ProfileFragment profileFragment = this.fragment;
        Intrinsics.checkNotNullParameter(urlPreference, "$baseUrlPref");
        Intrinsics.checkNotNullParameter(str, "$url");
        Intrinsics.checkNotNullParameter(profileFragment, "this$0");
        // The committed value is left untouched here; only pendingValue carries the URL, and it is
        // set before the dialog is requested so that dialog can find it.
        urlPreference.pendingValue = str;
        // Reopen the preference dialog so it shows the pending URL
        PreferenceManager.OnDisplayPreferenceDialogListener onDisplayPreferenceDialogListener = profileFragment.getPreferenceManager().getOnDisplayPreferenceDialogListener();
        // When no dialog listener is registered with the preference manager, nothing is reopened
        // and the pending value simply stays on the preference.
        if (onDisplayPreferenceDialogListener != null) {
            onDisplayPreferenceDialogListener.onDisplayPreferenceDialog(urlPreference);
        }
    }
}
