/*
 * Realm transaction that renames the dialog fragment's profile to the captured value. Setting the
 * name inside execute ties the change to the write transaction, which Realm requires for changing
 * a managed object. The value is stored as given, with no trimming or empty check.
 */
package ui.dialog.click.profile;

import io.realm.Realm;

import kotlin.jvm.internal.Intrinsics;

import org.garvedor.dorronia.dialog.text.profile.ProfileNameDialogFragment;

public final class ProfileNameTransactionListener implements Realm.Transaction {
    public final ProfileNameDialogFragment fragment;
    public final String value;

    public ProfileNameTransactionListener(ProfileNameDialogFragment profileNameDialogFragment, String value) {
        this.fragment = profileNameDialogFragment;
        this.value = value;
    }

    @Override
    public final void execute(Realm realm) {
        ProfileNameDialogFragment profileNameDialogFragment = this.fragment;
        String value = this.value;
        Intrinsics.checkNotNullParameter(profileNameDialogFragment, "this$0");
        Intrinsics.checkNotNullParameter(value, "$value");
        profileNameDialogFragment.getProfile().setName(value);
    }
}
