/*
 * Realm transaction body that writes one entry of syncVariants, chosen by index, into the
 * profile's sync time.
 */
package app.ui.dialog;

import app.board.profile.Profile;

import io.realm.Realm;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

import org.garvedor.dorronia.dialog.sync.SyncSettingsDialogFragment;

public final class SyncVariantTask implements Realm.Transaction {
    public final Profile profile;

    public final List syncVariants;

    public final int index;

    public SyncVariantTask(Profile profile, List syncVariants, int index) {
        this.profile = profile;
        this.syncVariants = syncVariants;
        this.index = index;
    }

    @Override
    public final void execute(Realm realm) {
        Profile profile = this.profile;
        List syncVariants = this.syncVariants;
        int index = this.index;
        Intrinsics.checkNotNullParameter(profile, "$profile");
        Intrinsics.checkNotNullParameter(syncVariants, "$syncVariants");
        // The element must be a Number and is converted with intValue; an out-of-range index
        // throws from get before the setter runs, and Realm then cancels the transaction.
        profile.setSyncTime(((Number) syncVariants.get(index)).intValue());
    }
}
