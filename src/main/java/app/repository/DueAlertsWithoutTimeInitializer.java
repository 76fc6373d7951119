package app.repository;

import io.realm.DynamicRealmObject;
import io.realm.RealmObjectSchema;

import kotlin.jvm.internal.Intrinsics;

import org.garvedor.dorronia.settings.entries.BasePerEntryPreferenceFragment;

public final class DueAlertsWithoutTimeInitializer implements RealmObjectSchema.Function {
    public final String $dueAlertsWithoutTimeModeField;

    public DueAlertsWithoutTimeInitializer(String str) {
        this.$dueAlertsWithoutTimeModeField = str;
    }

    @Override // io.realm.RealmObjectSchema.Function
    public final void apply(DynamicRealmObject dynamicRealmObject) {
        String str = this.$dueAlertsWithoutTimeModeField;
        Intrinsics.checkNotNullParameter(str, "$dueAlertsWithoutTimeModeField");
        // Gives DueAlertsMode.AUTO's value to setInt for the supplied field on every object, with
        // no check of the current value.
        dynamicRealmObject.setInt(str, BasePerEntryPreferenceFragment.DueAlertsMode.AUTO.getValue());
    }
}
