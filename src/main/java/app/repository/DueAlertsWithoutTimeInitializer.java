package app.repository;

import app.model.DynamicRealmObject;
import app.model.RealmObjectSchema;

import g.h.b.Intrinsics;

import org.garvedor.dorronia.settings.entries.BasePerEntryPreferenceFragment;

public final class DueAlertsWithoutTimeInitializer implements RealmObjectSchema.Function {
    public final String $dueAlertsWithoutTimeModeField;

    public DueAlertsWithoutTimeInitializer(String str) {
        this.$dueAlertsWithoutTimeModeField = str;
    }

    @Override // app.model.RealmObjectSchema.Function
    public final void apply(DynamicRealmObject dynamicRealmObject) {
        String str = this.$dueAlertsWithoutTimeModeField;
        Intrinsics.e(str, "$dueAlertsWithoutTimeModeField");
        // Gives DueAlertsMode.AUTO's value to w2 for the supplied field on every object, with no
        // check of the current value.
        dynamicRealmObject.w2(str, BasePerEntryPreferenceFragment.DueAlertsMode.AUTO.getValue());
    }
}
