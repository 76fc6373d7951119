package app.tasks.listeners;

import app.model3.TaskCard;

import io.realm.RealmObject;
import io.realm.Realm;

import org.garvedor.dorronia.fragment.TaskFormFragment;

/**
 * Callback that calls deleteFromRealm on the task captured at creation. The realm argument is not
 * used.
 */
public final class TaskFormCommitListener implements Realm.Transaction {
    public final TaskCard task;

    public TaskFormCommitListener(TaskCard taskCard) {
        this.task = taskCard;
    }

    @Override
    public final void execute(Realm realm) {
        RealmObject realmObject = this.task;
        realmObject.deleteFromRealm();
    }
}
