package app.repository;

import app.model.DynamicRealmObject;
import app.model.RealmObjectSchema;

import g.h.a.Function1;

import g.h.b.Intrinsics;

/**
 * Adapts a Function1 to RealmObjectSchema.Function by invoking it once per object. The result is
 * discarded.
 */
public final class TransactionWrapperI implements RealmObjectSchema.Function {
    public final Function1 transaction;

    @Override // app.model.RealmObjectSchema.Function
    public final void apply(DynamicRealmObject dynamicRealmObject) {
        Function1 function = this.transaction;
        Intrinsics.e(function, "$tmp0");
        function.invoke(dynamicRealmObject);
    }

    public TransactionWrapperI(Function1 function) {
        this.transaction = function;
    }
}
