package app.tasks.listeners;

import app.model3.TaskCard;

import app.model.u;

import kotlin.jvm.internal.Intrinsics;

import org.garvedor.dorronia.fragment.TaskFormFragment;

/**
 * Callback that passes the temporary task to J on the realm captured at creation, not on the realm
 * handed to a. The two may differ.
 */
public final class TaskFormSaveTaskListener implements u.a {
    public final u realm;
    public final TaskCard tempTask;

    public TaskFormSaveTaskListener(u realm, TaskCard taskCard) {
        this.realm = realm;
        this.tempTask = taskCard;
    }

    @Override
    public final void a(u transactionRealm) {
        u realm = this.realm;
        TaskCard taskCard = this.tempTask;
        int defaultZero = TaskFormFragment.DEFAULT_ZERO;
        Intrinsics.checkNotNullParameter(realm, "$realm");
        Intrinsics.checkNotNullParameter(taskCard, "$tempTask");
        realm.J(taskCard);
    }
}
