/*
 * Presents a Kotlin Function1 as a RealmObjectSchema.Function. Each DynamicRealmObject given to
 * apply is passed straight to the function, and the result is thrown away.
 */
package app.repository;

import io.realm.DynamicRealmObject;
import io.realm.RealmObjectSchema;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;

public final class TransactionWrapperI implements RealmObjectSchema.Function {
    public final Function1 transaction;

    @Override // io.realm.RealmObjectSchema.Function
    public final void apply(DynamicRealmObject dynamicRealmObject) {
        Function1 function = this.transaction;
        // Fails with the name "$tmp0" if the function passed to the constructor was null.
        Intrinsics.checkNotNullParameter(function, "$tmp0");
        function.invoke(dynamicRealmObject);
    }

    public TransactionWrapperI(Function1 function) {
        this.transaction = function;
    }
}
