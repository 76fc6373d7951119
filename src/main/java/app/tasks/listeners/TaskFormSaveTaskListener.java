/*
 * Realm transaction that stores a temporary task through copyToRealmOrUpdate on the realm captured
 * at creation, not the one passed in. An existing task with the same primary key is updated
 * instead of duplicated.
 */
package app.tasks.listeners;

import app.model3.TaskCard;

import io.realm.Realm;

import kotlin.jvm.internal.Intrinsics;

import org.garvedor.dorronia.fragment.TaskFormFragment;

public final class TaskFormSaveTaskListener implements Realm.Transaction {
    public final Realm realm;
    public final TaskCard tempTask;

    public TaskFormSaveTaskListener(Realm realm, TaskCard taskCard) {
        this.realm = realm;
        this.tempTask = taskCard;
    }

    @Override
    public final void execute(Realm transactionRealm) {
        Realm realm = this.realm;
        TaskCard taskCard = this.tempTask;
        Intrinsics.checkNotNullParameter(realm, "$realm");
        Intrinsics.checkNotNullParameter(taskCard, "$tempTask");
        realm.copyToRealmOrUpdate(taskCard);
    }
}
