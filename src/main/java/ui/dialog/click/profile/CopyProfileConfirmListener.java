/*
 * Realm transaction that inserts the captured profile into the transaction's realm with
 * copyToRealm. Unlike copyToRealmOrUpdate, this throws if the class has a primary key and a stored
 * object already uses it.
 */
package ui.dialog.click.profile;

import app.board.profile.Profile;

import io.realm.Realm;

import kotlin.jvm.internal.Intrinsics;

import org.garvedor.dorronia.dialog.text.profile.CopyProfileDialogFragment;

public final class CopyProfileConfirmListener implements Realm.Transaction {
    public final Profile copyOfProfile;

    public CopyProfileConfirmListener(Profile profile) {
        this.copyOfProfile = profile;
    }

    @Override
    public final void execute(Realm realm) {
        Profile profile = this.copyOfProfile;
        CopyProfileDialogFragment.Companion companion = CopyProfileDialogFragment.Companion;
        Intrinsics.checkNotNullParameter(profile, "$copyOfProfile");
        realm.copyToRealm(profile);
    }
}
