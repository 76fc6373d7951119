package app.model.transaction;

import io.realm.Realm;

import io.realm.RealmQuery;

/**
 * Writes a boolean setting by key, creating the entry when none exists.
 */
public final class SetBooleanSettingTransaction
        implements Realm.Transaction {
    public final String key;
    public final Realm realm;
    public final boolean enabled;

    public SetBooleanSettingTransaction(String key, Realm realm, boolean enabled) {
        this.key = key;
        this.realm = realm;
        this.enabled = enabled;
    }

    @Override
    public final void execute(final Realm realm) {
        final String key = this.key;
        final Realm realm2 = this.realm;
        final boolean enabled = this.enabled;
        RealmQuery q = realm2.where(BooleanEntry.class);
        q.equalTo("key", key);
        BooleanEntry settingEntry = (BooleanEntry) q.findFirst();
        // With no match, a new entry gets both key and value and is passed to copyToRealm. A match
        // only has its value changed.
        if (settingEntry == null) {
            settingEntry = new BooleanEntry();
            settingEntry.setKey(key);
            settingEntry.setValue(enabled);
            realm2.copyToRealm(settingEntry);
        }
        else {
            settingEntry.setValue(enabled);
        }
    }
}
