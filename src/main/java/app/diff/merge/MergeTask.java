/*
 * Runs on an executor thread to hand one task, with its merger's left and right folders, to that
 * merger's listener.
 */
package app.diff.merge;

import l.c.a.q.model.task.Task;

public class MergeTask implements Runnable {
    public final Merger owner;
    public final Task change;

    public MergeTask(Merger owner, Task change) {
        this.owner = owner;
        this.change = change;
    }

    @Override
    public void run() {
        owner.source.onMoved(change, owner.left, owner.right);
    }
}
