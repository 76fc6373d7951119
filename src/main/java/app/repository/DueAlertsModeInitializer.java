/*
 * Schema function that holds a field name and writes the AUTO due-alerts mode into that field on
 * each object it receives. The number comes from AUTO.getValue(), not the enum's ordinal, so it is
 * whatever value that enum gives AUTO.
 */
package app.repository;

import io.realm.DynamicRealmObject;
import io.realm.RealmObjectSchema;

import kotlin.jvm.internal.Intrinsics;

import org.garvedor.dorronia.settings.entries.BasePerEntryPreferenceFragment;

public final class DueAlertsModeInitializer implements RealmObjectSchema.Function {
    public final String $dueAlertsModeField;

    public DueAlertsModeInitializer(String str) {
        this.$dueAlertsModeField = str;
    }

    @Override // io.realm.RealmObjectSchema.Function
    public final void apply(DynamicRealmObject dynamicRealmObject) {
        String str = this.$dueAlertsModeField;
        // A null field name throws here, before setInt runs.
        Intrinsics.checkNotNullParameter(str, "$dueAlertsModeField");
        // Every object gets DueAlertsMode.AUTO's value through setInt, with no check of the
        // current value.
        dynamicRealmObject.setInt(str, BasePerEntryPreferenceFragment.DueAlertsMode.AUTO.getValue());
    }
}
