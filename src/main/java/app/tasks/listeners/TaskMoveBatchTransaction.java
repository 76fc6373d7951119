/*
 * Inserts a batch of task cards into a destination list inside one realm transaction, either from
 * a given position or at the end. Each card is copied into the realm. The managed copies are
 * collected into the caller's addedTasks list, and the list's tasks are reindexed once at the end.
 */
package app.tasks.listeners;

import java.util.Iterator;
import java.util.List;

import app.listeners.AppExtensionsKt;
import app.model3.Board2;
import app.model3.TaskCard;
import app.repository.TaskRepository;
import app.util.DateUtils2;

import kotlin.jvm.internal.Intrinsics;

import org.garvedor.dorronia.fragment.TaskFormFragment;

public final class TaskMoveBatchTransaction implements io.realm.Realm.Transaction {
    public final List tasks;
    public final boolean insertAtPosition;
    public final Board2 destList;
    public final int position;
    public final List addedTasks;

    public TaskMoveBatchTransaction(List list, boolean z, Board2 board2, int i, List list2) {
        this.tasks = list;
        this.insertAtPosition = z;
        this.destList = board2;
        this.position = i;
        this.addedTasks = list2;
    }

    @Override
    public final void execute(io.realm.Realm realm) {
        List list = this.tasks;
        boolean z = this.insertAtPosition;
        Board2 board2 = this.destList;
        int i = this.position;
        List list2 = this.addedTasks;
        Intrinsics.checkNotNullParameter(list, "$tasks");
        Intrinsics.checkNotNullParameter(list2, "$addedTasks");
        Iterator it = list.iterator();
        while (it.hasNext()) {
            TaskCard taskCard = (TaskCard) it.next();
            // A card whose uuid already belongs to a stored task is given a new random uuid first,
            // so its copy does not share its id with that task; this changes the caller's card
            // object itself.
            if (TaskRepository.INSTANCE.getTaskById(taskCard.requireUuid()) != null) {
                String generateUUID = DateUtils2.randomUuid();
                Intrinsics.checkNotNullExpressionValue(generateUUID, "generateUUID()");
                taskCard.changeUuid(generateUUID);
            }
            Object copyToRealm = realm.copyToRealm(taskCard);
            // Each task is inserted after the previous one, so the batch keeps its order: tasks A, B at
            // position 2 end as A at 2 and B at 3.
            if (z) {
                // The position must lie between 0 and the list's current size, and each insert
                // moves it one further.
                board2.getOrCreateCards().add(i++, (TaskCard) copyToRealm);
            } else {
                board2.getOrCreateCards().add((TaskCard) copyToRealm);
            }
            Intrinsics.checkNotNullExpressionValue(copyToRealm, "tempTask");
            // addedTasks receives the copies returned by copyToRealm, not the input cards.
            list2.add((TaskCard) copyToRealm);
        }
        Intrinsics.checkNotNullExpressionValue(board2, "destList");
        // Reindexing runs once after all inserts, so it sees the final order.
        AppExtensionsKt.reindexTasksByState(board2, null);
    }
}
