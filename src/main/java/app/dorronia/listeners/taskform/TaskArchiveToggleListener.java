/*
 * Click handler that sets the archive view's checked state to the opposite of what isArchived
 * reports at the moment of the click.
 */
package app.dorronia.listeners.taskform;

import android.view.View;

import kotlin.jvm.internal.Intrinsics;

import org.garvedor.dorronia.view.taskform.TaskArchiveView;

public final class TaskArchiveToggleListener implements View.OnClickListener {

    public final TaskArchiveView taskArchiveView;

    public TaskArchiveToggleListener(final TaskArchiveView taskArchiveView) {
        this.taskArchiveView = taskArchiveView;
    }

    @Override
    public final void onClick(View it) {
        TaskArchiveView taskArchiveView = this.taskArchiveView;
        Intrinsics.checkNotNullParameter(taskArchiveView, "this$0");
        // The new state comes from isArchived, so repeated clicks alternate only if setChecked
        // changes what isArchived returns.
        taskArchiveView.setChecked(!taskArchiveView.isArchived());
    }
}
