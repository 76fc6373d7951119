package app.model.transaction;

import app.model.u;

import io.realm.RealmQuery;

/**
 * Writes an int setting by key, creating the entry when none exists.
 */
public final class SetIntSettingTransaction
        implements u.a {

    public final String key;
    public final u realm;
    public final int value;

    public SetIntSettingTransaction(String key, u realm, int value) {
        this.key = key;
        this.realm = realm;
        this.value = value;
    }

    @Override
    public final void a(final u realm) {
        final String key = this.key;
        final u realm2 = this.realm;
        final int value = this.value;
        realm2.b();
        final RealmQuery q = new RealmQuery<>(realm2, IntEntry.class);
        q.i("key", key);
        final IntEntry settingEntry = (IntEntry) q.l();
        // With no match, a new entry gets both key and value and is passed to F. A match only has
        // its value changed.
        if (settingEntry == null) {
            IntEntry entry = new IntEntry();
            entry.setKey(key);
            entry.setValue(value);
            realm2.F(entry);
        }
        else {
            settingEntry.setValue(value);
        }
    }
}
