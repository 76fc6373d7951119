/*
 * Click handler that calls onCollapsed on the task title view it was built with, on every click;
 * the clicked view is ignored, and TaskTitleClickListener makes the same call.
 */
package app.dorronia.listeners.taskform;

import android.view.View;

import kotlin.jvm.internal.Intrinsics;

import org.garvedor.dorronia.view.taskform.TaskTitleView;

public final class TaskTitleEditListener implements View.OnClickListener {

    public final TaskTitleView taskTitleView;

    public TaskTitleEditListener(final TaskTitleView taskTitleView) {
        this.taskTitleView = taskTitleView;
    }

    @Override
    public final void onClick(View it) {
        TaskTitleView taskTitleView = this.taskTitleView;
        TaskTitleView.Companion emptyHolder = TaskTitleView.Companion;
        Intrinsics.checkNotNullParameter(taskTitleView, "this$0");
        taskTitleView.onCollapsed();
    }
}
