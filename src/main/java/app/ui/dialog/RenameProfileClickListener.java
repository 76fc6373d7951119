/*
 * Handles the profile button in the sync settings dialog: after closing the dialog, it either
 * opens a name dialog for the built-in default profile or launches the QR-code screen for the
 * profile. The name dialog is chosen only when the profile's id equals the default profile's id
 * and the stored flag says the built-in name has not been changed yet. Every other case opens the
 * QR-code intent.
 */
package app.ui.dialog;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import app.board.profile.Profile;

import androidx.fragment.app.FragmentActivity;

import kotlin.jvm.internal.Intrinsics;

import org.garvedor.dorronia.R;
import org.garvedor.dorronia.activities.PreferencesActivity;
import org.garvedor.dorronia.dialog.sync.SyncSettingsDialogFragment;
import org.garvedor.dorronia.dialog.text.profile.ProfileNameDialogFragmentV2;

public final class RenameProfileClickListener implements View.OnClickListener {
    public final SyncSettingsDialogFragment owner;

    public RenameProfileClickListener(SyncSettingsDialogFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View it) {
        SyncSettingsDialogFragment owner = this.owner;
        Intrinsics.checkNotNullParameter(owner, "this$0");
        owner.dismiss();
        Profile profile = owner.getProfile();
        // Read from shared preferences through Prefs; a missing key counts as false, so on a fresh
        // install the default profile takes the rename path.
        boolean hasChangedBuiltInProfileName = com.pixplicity.easyprefs.library.Prefs.getBoolean("flag_profile_built_in_name_was_changed", false);
        String profileId = profile.getId();
        Profile.Factory factory = Profile.Factory;
        // Intrinsics.areEqual is null-safe equality, so a null id matches only a null default id.
        if (Intrinsics.areEqual(profileId, Profile.defaultProfile.getId()) && !hasChangedBuiltInProfileName) {
            String profileId2 = profile.getId();
            Intrinsics.checkNotNull(profileId2);
            Intrinsics.checkNotNullParameter(profileId2, "profileId");
            ProfileNameDialogFragmentV2 profileNameDialogFragment = new ProfileNameDialogFragmentV2();
            Bundle args = new Bundle();
            // The arguments carry the profile id and the title resource for the fragment to read
            // when it is created.
            args.putString("profile_id", profileId2);
            args.putInt("dialog_title_res_id", R.string.pref_rename_profile_dialog_title);
            profileNameDialogFragment.setArguments(args);
            // Shown through the parent fragment manager, which hosts the settings dialog itself,
            // rather than through this fragment's child manager.
            profileNameDialogFragment.show(owner.getParentFragmentManager(), "change profile name");
        } else {
            FragmentActivity owner2 = owner.requireActivity();
            Intrinsics.checkNotNullExpressionValue(owner2, "requireActivity()");
            String id = profile.getId();
            // Both id and name must be non-null, or checkNotNull throws before the intent is
            // built.
            Intrinsics.checkNotNull(id);
            String name = profile.getName();
            Intrinsics.checkNotNull(name);

            Intent qrProfileSelectIntent =
                    PreferencesActivity.createGenerateQrCodeIntent(owner2, id, name);
            owner.requireActivity().startActivity(qrProfileSelectIntent);
        }
    }
}
