/*
 * Shared stateless click listener, held in INSTANCE, that dismisses whichever dialog it is
 * attached to regardless of the button pressed.
 */
package app.profile.listeners;

import android.content.DialogInterface;

import org.garvedor.dorronia.fragment.profiles.ProfileFragment;

public final class ProfileDialogDismissListener implements DialogInterface.OnClickListener {
    public static final ProfileDialogDismissListener INSTANCE = new ProfileDialogDismissListener();

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }
}
