package app.repository;

import app.util.TextFormatUtils;

public final class NormalizeTitleTransaction implements f.a.e0.c_2 {
    public final String titleField;
    public final String titleLowCaseField;

    public NormalizeTitleTransaction(String titleField, String titleLowCaseField) {
        this.titleField = titleField;
        this.titleLowCaseField = titleLowCaseField;
    }

    @Override
    public final void a(f.a.i_2 dynamicRealmObject) {
        String str = this.titleField;
        String str2 = this.titleLowCaseField;
        g.h.b.g_2.e(str, "$titleField");
        g.h.b.g_2.e(str2, "$titleLowCaseField");
        String string = dynamicRealmObject.v2(str);
        g.h.b.g_2.d(string, "oldTitle");
        // Each match of NEWLINE_REGEX becomes one space.
        String replace = TextFormatUtils.NEWLINE_REGEX.replace(string, " ");
        dynamicRealmObject.x2(str, replace);
        // The lower-case field is derived from the replaced title, so the two fields stay in step.
        // toLowerCase() without a locale follows the device's default locale.
        String lowerCase = replace.toLowerCase();
        g.h.b.g_2.d(lowerCase, "(this as java.lang.String).toLowerCase()");
        dynamicRealmObject.x2(str2, lowerCase);
    }
}
