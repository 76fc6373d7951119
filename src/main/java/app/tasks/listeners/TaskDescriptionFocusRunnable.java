/*
 * Moves keyboard focus to the task description's text field and places the cursor at the very
 * start of the text.
 */
package app.tasks.listeners;

import android.widget.RelativeLayout;

import kotlin.jvm.internal.Intrinsics;

import org.garvedor.dorronia.R;
import org.garvedor.dorronia.fragment.TaskFormFragment;
import org.garvedor.dorronia.view.taskform.TaskDescriptionView;

public final class TaskDescriptionFocusRunnable implements Runnable {
    public final TaskFormFragment fragment;

    public TaskDescriptionFocusRunnable(TaskFormFragment taskFormFragment) {
        this.fragment = taskFormFragment;
    }

    @Override
    public final void run() {
        TaskFormFragment taskFormFragment = this.fragment;
        Intrinsics.checkNotNullParameter(taskFormFragment, "this$0");
        RelativeLayout relativeLayout = taskFormFragment.tasksDetailedView;
        // tasksDetailedView is read afresh before each use; if it is unset either time, an
        // uninitialized property exception is thrown instead.
        if (relativeLayout != null) {
            ((TaskDescriptionView) relativeLayout.findViewById(R.id.taskDescriptionView)).getEditText().requestFocus();
            RelativeLayout relativeLayout2 = taskFormFragment.tasksDetailedView;
            if (relativeLayout2 != null) {
                ((TaskDescriptionView) relativeLayout2.findViewById(R.id.taskDescriptionView)).getEditText().setSelection(0);
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("tasksDetailedView");
                throw null;
            }
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("tasksDetailedView");
            throw null;
        }
    }
}
