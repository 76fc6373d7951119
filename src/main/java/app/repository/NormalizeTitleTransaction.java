/*
 * Rewrites a title field so that each match of TextFormatUtils.NEWLINE_REGEX becomes a single
 * space, then stores a lower-cased copy of the result in a second field.
 */
package app.repository;

import app.util.TextFormatUtils;

public final class NormalizeTitleTransaction implements io.realm.RealmObjectSchema.Function {
    public final String titleField;
    public final String titleLowCaseField;

    public NormalizeTitleTransaction(String titleField, String titleLowCaseField) {
        this.titleField = titleField;
        this.titleLowCaseField = titleLowCaseField;
    }

    @Override
    public final void apply(io.realm.DynamicRealmObject dynamicRealmObject) {
        String str = this.titleField;
        String str2 = this.titleLowCaseField;
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(str, "$titleField");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(str2, "$titleLowCaseField");
        String string = dynamicRealmObject.getString(str);
        // A null title throws NullPointerException, so every object must have a title when this
        // runs.
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(string, "oldTitle");
        String replace = TextFormatUtils.NEWLINE_REGEX.replace(string, " ");
        dynamicRealmObject.setString(str, replace);
        // Lower-casing the replaced text rather than the old title keeps the two fields in step;
        // toLowerCase() without arguments uses the default locale.
        String lowerCase = replace.toLowerCase();
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(lowerCase, "(this as java.lang.String).toLowerCase()");
        dynamicRealmObject.setString(str2, lowerCase);
    }
}
