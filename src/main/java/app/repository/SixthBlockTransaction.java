/*
 * Wraps a one-argument Kotlin function as a RealmObjectSchema.Function, so that a schema transform
 * runs the function on each object.
 */
package app.repository;

public final class SixthBlockTransaction implements io.realm.RealmObjectSchema.Function {
    public final kotlin.jvm.functions.Function1 block;

    public SixthBlockTransaction(kotlin.jvm.functions.Function1 fileCallback) {
        this.block = fileCallback;
    }

    @Override
    public final void apply(io.realm.DynamicRealmObject dynamicRealmObject) {
        kotlin.jvm.functions.Function1 fileCallback = this.block;
        // A null block throws NullPointerException here, and any value that invoke returns is
        // discarded.
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(fileCallback, "$tmp0");
        fileCallback.invoke(dynamicRealmObject);
    }
}
