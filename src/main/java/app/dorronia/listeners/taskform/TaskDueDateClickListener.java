/*
 * Click handler that opens the due date dialog seeded with the view's current date, passing set
 * and dismiss listeners bound to the same view.
 */
package app.dorronia.listeners.taskform;

import android.view.View;

import kotlin.jvm.internal.Intrinsics;

import org.garvedor.dorronia.view.taskform.TaskDueDateView;

public final class TaskDueDateClickListener implements View.OnClickListener {

    public final TaskDueDateView taskDueDateView;

    public TaskDueDateClickListener(final TaskDueDateView taskDueDateView) {
        this.taskDueDateView = taskDueDateView;
    }

    @Override
    public final void onClick(View it) {
        TaskDueDateView taskDueDateView = this.taskDueDateView;
        Intrinsics.checkNotNullParameter(taskDueDateView, "this$0");
        // New listener objects are created on every click, each holding this view.
        taskDueDateView.showDateTimeDialog(taskDueDateView.getDate(), new DueDateSetListener(taskDueDateView), new DueDateDismissListener(taskDueDateView));
    }
}
