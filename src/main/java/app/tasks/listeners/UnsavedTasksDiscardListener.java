/*
 * Handles the discard confirmation for unsaved tasks: it deletes them all through
 * UnsavedTasksClearTransaction, then refreshes the list, the options menu and the empty view.
 */
package app.tasks.listeners;

import android.content.DialogInterface;

import androidx.recyclerview.widget.RecyclerView;

import app.board.sync.RealmProvider;

import kotlin.jvm.internal.Intrinsics;

import org.garvedor.dorronia.fragment.UnsavedTasksFragment;

public final class UnsavedTasksDiscardListener implements DialogInterface.OnClickListener {
    public final UnsavedTasksFragment fragment;

    public UnsavedTasksDiscardListener(UnsavedTasksFragment unsavedTasksFragment) {
        this.fragment = unsavedTasksFragment;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        UnsavedTasksFragment unsavedTasksFragment = this.fragment;
        int i2 = 0;
        Intrinsics.checkNotNullParameter(unsavedTasksFragment, "this$0");
        // executeTransaction finishes the delete before returning, so the adapter refresh that
        // follows sees the emptied results.
        RealmProvider.getRealm().executeTransaction(new UnsavedTasksClearTransaction(unsavedTasksFragment));
        RecyclerView.Adapter adapter = unsavedTasksFragment.adapter;
        // An adapter that was never set throws an uninitialized property exception, after the
        // tasks have already been deleted.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
            unsavedTasksFragment.requireActivity().invalidateOptionsMenu();
            unsavedTasksFragment.updateEmptyView();
            return;
        }
        Intrinsics.throwUninitializedPropertyAccessException("adapter");
        throw null;
    }
}
