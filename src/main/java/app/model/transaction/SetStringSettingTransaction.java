package app.model.transaction;

import io.realm.Realm;

import io.realm.RealmQuery;

/**
 * Writes a string setting by key, creating the entry when none exists.
 */
public final class SetStringSettingTransaction
        implements Realm.Transaction {
    public final String key;
    public final Realm realm;
    public final String value;

    public SetStringSettingTransaction(String key, Realm realm, String value) {
        this.key = key;
        this.realm = realm;
        this.value = value;
    }

    @Override
    public final void execute(final Realm realm) {
        final String key = this.key;
        final Realm realm2 = this.realm;
        final String value = this.value;
        RealmQuery q = realm2.where(StringEntry.class);

        q.equalTo("key", key);
        final StringEntry settingEntry = (StringEntry) q.findFirst();
        // With no match, a new entry gets both key and value and is passed to copyToRealm. A match
        // only has its value changed.
        if (settingEntry == null) {
            StringEntry entry = new StringEntry();
            entry.setKey(key);
            entry.setValue(value);
            realm2.copyToRealm(entry);
        }
        else {
            settingEntry.setValue(value);
        }
    }
}
