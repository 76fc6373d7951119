package app.notify;

import app.model.h0;
import app.model.r;

import io.realm.OrderedCollectionChangeSet;

/**
 * One shared instance serves every collection; the class keeps no state of its own.
 */
public final class TaskCollectionListener implements r {

    public static final TaskCollectionListener INSTANCE=new TaskCollectionListener();

    @Override
    public final void a(Object t, OrderedCollectionChangeSet changeSet) {
        h0 results = (h0) t;
        // The first delivery is skipped entirely, so neither alert scheduling nor
        // stale-notification cleanup runs for it.
        if (changeSet.getState()== OrderedCollectionChangeSet.State.INITIAL){
            return;
        }
        boolean change = false;
        OrderedCollectionChangeSet.a[] deletions = changeSet.a();
        if (deletions.length>0) {
            change = true;
            // removed ranges are reported from the last one to the first
            for (int i = deletions.length - 1; i >= 0; i--) {
                OrderedCollectionChangeSet.a range = deletions[i];
                String s = "range removed. start index: " + range.a +
                    ", length: " + range.b;
                System.out.println(s);
            }
        }
        OrderedCollectionChangeSet.a[] insertions = changeSet.b();
        for (OrderedCollectionChangeSet.a range : insertions) {
            change = true;
            String s = "range inserted. start index: " + range.a +
                ", length: " + range.b;
            System.out.println(s);
        }
        // Alerts are rescheduled only when something was removed or inserted. Every later change
        // set still reaches the cleanup below.
        if (change) {
            DueAlertManager.instance.scheduleAlertWork(results);
        }
        DueAlertManager.instance.cancelStaleNotifications();
        String s = "activeTaskWithActiveDue was changed";
        System.out.println(s);
    }

}
