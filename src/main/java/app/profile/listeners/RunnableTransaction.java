/*
 * Adapter that runs any Runnable as the body of a Realm write transaction, so everything it
 * changes commits as one unit.
 */
package app.profile.listeners;

import io.realm.Realm;

import kotlin.jvm.internal.Intrinsics;

import org.garvedor.dorronia.fragment.profiles.ProfileFragment;

public final class RunnableTransaction
        implements Realm.Transaction {
    public final Runnable transaction;

    public RunnableTransaction(Runnable runnable) {
        this.transaction = runnable;
    }

    @Override
    public final void execute(final Realm realm) {
        final Runnable runnable = this.transaction;
        final int i = ProfileFragment.INITIAL_INDEX;
        Intrinsics.checkNotNullParameter(runnable, "$transaction");
        // An exception from the runnable propagates out of execute, and Realm's executeTransaction
        // then cancels the write.
        runnable.run();
    }
}
