/*
 * Realm listener that refreshes the timeline on every change. When a change adds exactly one task
 * and removes none, it also moves the timeline focus to that task's due time.
 */
package app.tasks.listeners;

import io.realm.OrderedCollectionChangeSet;
import io.realm.OrderedRealmCollectionChangeListener;

import app.model3.TaskCard;
import org.garvedor.dorronia.fragment.TimelineFragment;

public final class TimelineChangeListener implements OrderedRealmCollectionChangeListener {
    public final TimelineFragment fragment;

    @Override // io.realm.OrderedRealmCollectionChangeListener
    public final void onChange(Object obj, OrderedCollectionChangeSet orderedCollectionChangeSet) {
        TimelineFragment fragment = this.fragment;
        // The changed collection arrives as obj, so the inserted task is read from it directly
        // rather than from the fragment.
        io.realm.RealmResults tasks = (io.realm.RealmResults) obj;
        fragment.refreshTimeline();
        // A single new task: focus the timeline on it
        if (orderedCollectionChangeSet.getDeletions().length == 0
                && orderedCollectionChangeSet.getInsertions().length == 1) {
            // Insertion indices refer to the updated collection, so getInsertions()[0] is the new
            // task's position in it.
            Object newTask = tasks.get(orderedCollectionChangeSet.getInsertions()[0]);
            fragment.setFocusTime(((TaskCard) newTask).getDueTime());
        }
    }

    public TimelineChangeListener(TimelineFragment fragment) {
        this.fragment = fragment;
    }
}
