package app.model.transaction;

import app.model.u;

import io.realm.RealmQuery;

/**
 * Writes a boolean setting by key, creating the entry when none exists.
 */
public final class SetBooleanSettingTransaction
        implements u.a {
    public final String key;
    public final u realm;
    public final boolean enabled;

    public SetBooleanSettingTransaction(String key, u realm, boolean enabled) {
        this.key = key;
        this.realm = realm;
        this.enabled = enabled;
    }

    @Override
    public final void a(final u realm) {
        final String key = this.key;
        final u realm2 = this.realm;
        final boolean enabled = this.enabled;
        realm2.b();
        RealmQuery q = new RealmQuery<>(realm2, BooleanEntry.class);
        q.i("key", key);
        BooleanEntry settingEntry = (BooleanEntry) q.l();
        // With no match, a new entry gets both key and value and is passed to F. A match only has
        // its value changed.
        if (settingEntry == null) {
            settingEntry = new BooleanEntry();
            settingEntry.setKey(key);
            settingEntry.setValue(enabled);
            realm2.F(settingEntry);
        }
        else {
            settingEntry.setValue(enabled);
        }
    }
}
