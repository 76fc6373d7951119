/*
 * Dialog button handler that sets the transport list preference to the value currently held in the
 * fragment's urlState.
 */
package app.profile.listeners;

import android.content.DialogInterface;

import androidx.preference.ListPreference;
import androidx.preference.Preference;

import kotlin.jvm.internal.Intrinsics;

import org.garvedor.dorronia.fragment.profiles.ProfileFragment;

public final class SyncTransportClickListener
        implements DialogInterface.OnClickListener {
    public final ProfileFragment fragment;

    public SyncTransportClickListener(ProfileFragment profileFragment) {
        this.fragment = profileFragment;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        ProfileFragment profileFragment = this.fragment;
        Intrinsics.checkNotNullParameter(profileFragment, "this$0");
        // This throws when the preference screen has no preference with the key
        // preference_sync_transport. The cast to ListPreference that follows throws
        // ClassCastException if the preference found is another type.
        Preference transportPreference = profileFragment.findPreference("preference_sync_transport");
        Intrinsics.checkNotNull(transportPreference);
        Intrinsics.checkNotNullExpressionValue(transportPreference, "findPreference<ListPrefe…(SettingsKey.TRANSPORT)!!");
        ((ListPreference) transportPreference).setValue(profileFragment.urlState.getValue());
    }
}
