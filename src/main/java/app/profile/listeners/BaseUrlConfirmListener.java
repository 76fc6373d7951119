/*
 * Handles a dialog button click by passing the captured URL through the fragment's
 * urlState.toBaseUrl and storing the result as the preference's value. The button index is never
 * read, so it acts the same for whichever button it is attached to.
 */
package app.profile.listeners;

import android.content.DialogInterface;

import kotlin.jvm.internal.Intrinsics;

import org.garvedor.dorronia.fragment.profiles.ProfileFragment;
import org.garvedor.dorronia.settings.preferences.UrlPreference;

public final class BaseUrlConfirmListener implements DialogInterface.OnClickListener {
    public final UrlPreference baseUrlPref;
    public final ProfileFragment fragment;
    public final String url;

    public BaseUrlConfirmListener(UrlPreference urlPreference, ProfileFragment profileFragment, String str) {
        this.baseUrlPref = urlPreference;
        this.fragment = profileFragment;
        this.url = str;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        UrlPreference urlPreference = this.baseUrlPref;
        ProfileFragment profileFragment = this.fragment;
        String str = this.url;
        // Each captured value must be non-null; a null one throws here before the preference is
        // touched.
        Intrinsics.checkNotNullParameter(urlPreference, "$baseUrlPref");
        Intrinsics.checkNotNullParameter(profileFragment, "this$0");
        Intrinsics.checkNotNullParameter(str, "$url");
        urlPreference.setValue(profileFragment.urlState.toBaseUrl(str));
    }
}
