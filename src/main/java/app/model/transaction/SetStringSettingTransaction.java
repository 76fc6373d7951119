package app.model.transaction;

import app.model.u;

import io.realm.RealmQuery;

/**
 * Writes a string setting by key, creating the entry when none exists.
 */
public final class SetStringSettingTransaction
        implements u.a {
    public final String key;
    public final u realm;
    public final String value;

    public SetStringSettingTransaction(String key, u realm, String value) {
        this.key = key;
        this.realm = realm;
        this.value = value;
    }

    @Override
    public final void a(final u realm) {
        final String key = this.key;
        final u realm2 = this.realm;
        final String value = this.value;
        realm2.b();
        RealmQuery q = new RealmQuery<>(realm2, StringEntry.class);

        q.i("key", key);
        final StringEntry settingEntry = (StringEntry) q.l();
        // With no match, a new entry gets both key and value and is passed to F. A match only has
        // its value changed.
        if (settingEntry == null) {
            StringEntry entry = new StringEntry();
            entry.setKey(key);
            entry.setValue(value);
            realm2.F(entry);
        }
        else {
            settingEntry.setValue(value);
        }
    }
}
