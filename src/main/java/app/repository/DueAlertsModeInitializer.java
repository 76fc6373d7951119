package app.repository;

import app.model.DynamicRealmObject;
import app.model.RealmObjectSchema;

import g.h.b.Intrinsics;

import org.garvedor.dorronia.settings.entries.BasePerEntryPreferenceFragment;

public final class DueAlertsModeInitializer implements RealmObjectSchema.Function {
    public final String $dueAlertsModeField;

    public DueAlertsModeInitializer(String str) {
        this.$dueAlertsModeField = str;
    }

    @Override // app.model.RealmObjectSchema.Function
    public final void apply(DynamicRealmObject dynamicRealmObject) {
        String str = this.$dueAlertsModeField;
        Intrinsics.e(str, "$dueAlertsModeField");
        // Every object gets DueAlertsMode.AUTO's value through w2, with no check of the current
        // value.
        dynamicRealmObject.w2(str, BasePerEntryPreferenceFragment.DueAlertsMode.AUTO.getValue());
    }
}
