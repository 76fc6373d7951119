/*
 * Sets one int field, named at construction, to the value of DueAlertsMode.AUTO on every object
 * the transform visits.
 */
package app.repository;

import org.garvedor.dorronia.settings.entries.BasePerEntryPreferenceFragment;

public final class SetDueAlertsAutoModeTransaction implements io.realm.RealmObjectSchema.Function {
    public final String fieldName;

    public SetDueAlertsAutoModeTransaction(String fieldName) {
        this.fieldName = fieldName;
    }

    @Override
    public final void apply(io.realm.DynamicRealmObject dynamicRealmObject) {
        String str = this.fieldName;
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(str, "$dueAlertsWithoutTimeModeField");
        // The stored number is whatever AUTO.getValue() returns, not the enum's ordinal or name.
        int value = BasePerEntryPreferenceFragment.DueAlertsMode.AUTO.getValue();
        dynamicRealmObject.setInt(str, value);
    }
}
