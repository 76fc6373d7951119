/*
 * Handles the task form's back button: an unsaved task gets a confirmation dialog first, while any
 * other task is finished and saved at once.
 */
package app.tasks.listeners;

import android.view.View;

import kotlin.jvm.internal.Intrinsics;

import org.garvedor.dorronia.fragment.TaskFormFragment;
import kotlin.Unit;

public final class TaskFormBackClickListener implements View.OnClickListener {
    public final TaskFormFragment fragment;

    public TaskFormBackClickListener(TaskFormFragment taskFormFragment) {
        this.fragment = taskFormFragment;
    }

    @Override
    public final void onClick(View view) {
        TaskFormFragment taskFormFragment = this.fragment;
        Intrinsics.checkNotNullParameter(taskFormFragment, "this$0");
        // The task id comes from the fragment arguments; the same finishFormAndSave(true) call
        // runs either directly or from the dialog's confirm action.
        if (taskFormFragment.isUnsavedId(taskFormFragment.requireArguments().getString("task_id"))) {
            taskFormFragment.showConfirmCloseDialog(() -> { taskFormFragment.finishFormAndSave(true); return Unit.INSTANCE; });
        } else {
            taskFormFragment.finishFormAndSave(true);
        }
    }
}
