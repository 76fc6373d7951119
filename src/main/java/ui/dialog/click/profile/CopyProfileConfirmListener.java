package ui.dialog.click.profile;

import app.board.profile.Profile;

import app.model.u;

import kotlin.jvm.internal.Intrinsics;

import org.garvedor.dorronia.dialog.text.profile.CopyProfileDialogFragment;

/**
 * Callback that passes the captured profile copy to realm.F. The profile is fixed when the
 * listener is created, not when it runs.
 */
public final class CopyProfileConfirmListener implements u.a {
    public final Profile copyOfProfile;

    public CopyProfileConfirmListener(Profile profile) {
        this.copyOfProfile = profile;
    }

    @Override
    public final void a(u realm) {
        Profile profile = this.copyOfProfile;
        CopyProfileDialogFragment.Companion companion = CopyProfileDialogFragment.companion;
        Intrinsics.checkNotNullParameter(profile, "$copyOfProfile");
        realm.F(profile);
    }
}
