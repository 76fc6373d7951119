package app.model.transaction;

import app.model.u;

/**
 * Acts on the entry captured at construction rather than looking it up by key.
 */
public final class ClearStringSettingTransaction
        implements u.a {

    public final StringEntry setting;

    public ClearStringSettingTransaction(StringEntry setting) {
        this.setting = setting;
    }

    @Override
    public final void a(final u realm) {
        final StringEntry realmStringSetting = this.setting;
        realmStringSetting.p2();
    }
}
