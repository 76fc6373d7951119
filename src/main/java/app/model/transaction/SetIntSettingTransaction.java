package app.model.transaction;

import io.realm.Realm;

import io.realm.RealmQuery;

/**
 * Writes an int setting by key, creating the entry when none exists.
 */
public final class SetIntSettingTransaction
        implements Realm.Transaction {

    public final String key;
    public final Realm realm;
    public final int value;

    public SetIntSettingTransaction(String key, Realm realm, int value) {
        this.key = key;
        this.realm = realm;
        this.value = value;
    }

    @Override
    public final void execute(final Realm realm) {
        final String key = this.key;
        final Realm realm2 = this.realm;
        final int value = this.value;
        final RealmQuery q = realm2.where(IntEntry.class);
        q.equalTo("key", key);
        final IntEntry settingEntry = (IntEntry) q.findFirst();
        // With no match, a new entry gets both key and value and is passed to copyToRealm. A match
        // only has its value changed.
        if (settingEntry == null) {
            IntEntry entry = new IntEntry();
            entry.setKey(key);
            entry.setValue(value);
            realm2.copyToRealm(entry);
        }
        else {
            settingEntry.setValue(value);
        }
    }
}
