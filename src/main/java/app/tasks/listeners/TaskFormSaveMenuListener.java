/*
 * Toolbar menu listener that saves the task form when the save item is tapped.
 */
package app.tasks.listeners;

import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;

import kotlin.jvm.internal.Intrinsics;

import org.garvedor.dorronia.R;
import org.garvedor.dorronia.fragment.TaskFormFragment;

public final class TaskFormSaveMenuListener implements Toolbar.OnMenuItemClickListener {
    public final TaskFormFragment fragment;

    public TaskFormSaveMenuListener(TaskFormFragment taskFormFragment) {
        this.fragment = taskFormFragment;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem menuItem) {
        TaskFormFragment taskFormFragment = this.fragment;
        Intrinsics.checkNotNullParameter(taskFormFragment, "this$0");
        // Returning false for every other item leaves it to other handlers, while true marks the
        // save click as consumed.
        if (menuItem.getItemId() != R.id.save) {
            return false;
        }
        taskFormFragment.save();
        return true;
    }
}
