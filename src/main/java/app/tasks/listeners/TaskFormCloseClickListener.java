/*
 * Closes the task form by calling finishFormAndSave with false and no confirmation step, unlike
 * the back button listener, which passes true.
 */
package app.tasks.listeners;

import android.view.View;

import kotlin.jvm.internal.Intrinsics;

import org.garvedor.dorronia.fragment.TaskFormFragment;

public final class TaskFormCloseClickListener implements View.OnClickListener {
    public final TaskFormFragment fragment;

    public TaskFormCloseClickListener(TaskFormFragment taskFormFragment) {
        this.fragment = taskFormFragment;
    }

    @Override
    public final void onClick(View view) {
        TaskFormFragment taskFormFragment = this.fragment;
        Intrinsics.checkNotNullParameter(taskFormFragment, "this$0");
        taskFormFragment.finishFormAndSave(false);
    }
}
