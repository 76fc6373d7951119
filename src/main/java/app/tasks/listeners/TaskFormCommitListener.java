package app.tasks.listeners;

import app.model3.TaskCard;

import app.model.c0;
import app.model.u;

import org.garvedor.dorronia.fragment.TaskFormFragment;

/**
 * Callback that calls p2 on the task captured at creation. The realm argument is not used.
 */
public final class TaskFormCommitListener implements u.a {
    public final TaskCard task;

    public TaskFormCommitListener(TaskCard taskCard) {
        this.task = taskCard;
    }

    @Override
    public final void a(u realm) {
        c0 realmObject = this.task;
        int defaultZero = TaskFormFragment.DEFAULT_ZERO;
        realmObject.p2();
    }
}
