/*
 * Reacts to changes in a Realm ordered result set of tasks. It skips the first snapshot and logs
 * each deleted and inserted index range. When any deletion, insertion or modification is present,
 * it asks DueAlertManager.instance to reschedule alert work over the whole result set. It then
 * clears stale notifications and logs the change.
 */
package app.notify;

import io.realm.RealmResults;
import io.realm.OrderedRealmCollectionChangeListener;

import io.realm.OrderedCollectionChangeSet;

public final class TaskCollectionListener implements OrderedRealmCollectionChangeListener {

    public static final TaskCollectionListener INSTANCE=new TaskCollectionListener();

    @Override
    public final void onChange(Object t, OrderedCollectionChangeSet changeSet) {
        RealmResults results = (RealmResults) t;
        // The INITIAL state comes with the first load of the query, and returning here keeps
        // alerts from being rescheduled for data that has not changed.
        if (changeSet.getState()== OrderedCollectionChangeSet.State.INITIAL){
            return;
        }
        boolean change = false;
        OrderedCollectionChangeSet.Range[] deletions = changeSet.getDeletionRanges();
        if (deletions.length>0) {
            change = true;
            // removed ranges are reported from the last one to the first
            for (int i = deletions.length - 1; i >= 0; i--) {
                OrderedCollectionChangeSet.Range range = deletions[i];
                String s = "range removed. start index: " + range.startIndex +
                    ", length: " + range.length;
                System.out.println(s);
            }
        }
        OrderedCollectionChangeSet.Range[] insertions = changeSet.getInsertionRanges();
        for (OrderedCollectionChangeSet.Range range : insertions) {
            change = true;
            String s = "range inserted. start index: " + range.startIndex +
                ", length: " + range.length;
            System.out.println(s);
        }
        // Modifications count even with no insertion or deletion, so an edited task still triggers
        // rescheduling.
        if (changeSet.getChangeRanges().length>0) {
            change = true;
        }
        // Alerts are rescheduled only when something was removed, inserted or modified. Every later change
        // set still reaches the cleanup below.
        if (change) {
            DueAlertManager.instance.scheduleAlertWork(results);
        }
        DueAlertManager.instance.cancelStaleNotifications();
        String s = "activeTaskWithActiveDue was changed";
        System.out.println(s);
    }

}
