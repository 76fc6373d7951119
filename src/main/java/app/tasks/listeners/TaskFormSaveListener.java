/*
 * Dialog button handler that saves the task form. It calls hasChanges without using the result,
 * then calls finishFormAndSave with true, whatever button was pressed. The fragment reference is
 * null-checked at click time.
 */
package app.tasks.listeners;

import android.content.DialogInterface;

import kotlin.jvm.internal.Intrinsics;

import org.garvedor.dorronia.fragment.TaskFormFragment;

public final class TaskFormSaveListener implements DialogInterface.OnClickListener {
    public final TaskFormFragment fragment;

    public TaskFormSaveListener(TaskFormFragment taskFormFragment) {
        this.fragment = taskFormFragment;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        TaskFormFragment taskFormFragment = this.fragment;
        Intrinsics.checkNotNullParameter(taskFormFragment, "this$0");
        taskFormFragment.hasChanges();
        taskFormFragment.finishFormAndSave(true);
    }
}
