package app.tasks.listeners;

import kotlin.jvm.internal.Intrinsics;

import org.garvedor.dorronia.fragment.UnsavedTasksFragment;

/**
 * Transaction body that UnsavedTasksDiscardListener hands to the realm's executeTransaction. It
 * works on the fragment's data results.
 */
public final class UnsavedTasksClearTransaction implements io.realm.Realm.Transaction {
    public final UnsavedTasksFragment fragment;

    public UnsavedTasksClearTransaction(UnsavedTasksFragment unsavedTasksFragment) {
        this.fragment = unsavedTasksFragment;
    }

    @Override
    public final void execute(io.realm.Realm realm) {
        UnsavedTasksFragment unsavedTasksFragment = this.fragment;
        int i = 0;
        Intrinsics.checkNotNullParameter(unsavedTasksFragment, "this$0");
        io.realm.RealmResults taskResults = unsavedTasksFragment.data;
        // data is lateinit, so running this before the fragment assigns it throws instead of
        // passing null on.
        if (taskResults == null) {
            Intrinsics.throwUninitializedPropertyAccessException("data");
            throw null;
        }
        // Deletes every unsaved task held by the results from the realm
        // The native clear is skipped when the results are already empty.
        if (taskResults.size() > 0) {
            taskResults.deleteAllFromRealm();
        }
    }
}
