/*
 * Realm transaction that writes the form's current values into the fragment's task through
 * applyFormToTask, so any change to a managed task happens inside a write transaction; the realm
 * argument is ignored.
 */
package app.tasks.listeners;

import io.realm.Realm;

import kotlin.jvm.internal.Intrinsics;

import org.garvedor.dorronia.fragment.TaskFormFragment;

public final class TaskFormRefreshListener implements Realm.Transaction {
    public final TaskFormFragment fragment;

    public TaskFormRefreshListener(TaskFormFragment taskFormFragment) {
        this.fragment = taskFormFragment;
    }

    @Override
    public final void execute(Realm realm) {
        TaskFormFragment taskFormFragment = this.fragment;
        Intrinsics.checkNotNullParameter(taskFormFragment, "this$0");
        taskFormFragment.applyFormToTask(taskFormFragment.getTask());
    }
}
