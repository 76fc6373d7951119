package app.repository;

import org.garvedor.dorronia.settings.entries.BasePerEntryPreferenceFragment;

public final class SetDueAlertsAutoModeTransaction implements f.a.e0.c_2 {
    public final String fieldName;

    public SetDueAlertsAutoModeTransaction(String fieldName) {
        this.fieldName = fieldName;
    }

    @Override
    public final void a(f.a.i_2 dynamicRealmObject) {
        String str = this.fieldName;
        g.h.b.g_2.e(str, "$dueAlertsWithoutTimeModeField");
        // AUTO is stored as its getValue() string, so stored values follow DueAlertsMode values
        // rather than enum names.
        String value = BasePerEntryPreferenceFragment.DueAlertsMode.AUTO.getValue();
        dynamicRealmObject.w2(str, value);
    }
}
