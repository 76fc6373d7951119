/*
 * Realm transaction that deletes the StringEntry given at construction; execute ignores its Realm
 * argument and deletes through the stored entry.
 */
package app.model.transaction;

import io.realm.Realm;

public final class ClearStringSettingTransaction
        implements Realm.Transaction {

    public final StringEntry setting;

    public ClearStringSettingTransaction(StringEntry setting) {
        this.setting = setting;
    }

    @Override
    public final void execute(final Realm realm) {
        final StringEntry realmStringSetting = this.setting;
        realmStringSetting.deleteFromRealm();
    }
}
