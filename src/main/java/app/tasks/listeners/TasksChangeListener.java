/*
 * Realm listener for the tasks fragment that redraws the task list after changes and may scroll it
 * back to the top. An insertion or deletion always causes a redraw. A change set with only
 * modifications causes a redraw only when exactly one item changed and the shared view mode is 1.
 */
package app.tasks.listeners;

import java.util.Objects;

import app.board.sync.ViewModeState;
import app.listeners2.ToastLabels;
import com.pixplicity.easyprefs.library.Prefs;
import kotlin.collections.ArraysKt;

import io.realm.OrderedCollectionChangeSet;
import io.realm.OrderedRealmCollectionChangeListener;

import org.garvedor.dorronia.fragment.TasksFragment;

public final class TasksChangeListener implements OrderedRealmCollectionChangeListener {
    public final TasksFragment fragment;

    @Override // io.realm.OrderedRealmCollectionChangeListener
    public final void onChange(Object obj, OrderedCollectionChangeSet orderedCollectionChangeSet) {
        TasksFragment fragment = this.fragment;
        io.realm.RealmResults tasks = fragment.tasks;
        // Nothing happens unless isValid() on the tasks is true.
        if (tasks.isValid()) {
            if (orderedCollectionChangeSet.getInsertions().length == 0
                    && orderedCollectionChangeSet.getDeletions().length == 0) {
                // Example: no insertions or deletions and a single change redraws only while
                // ViewModeState.viewMode is 1. Two changes, or any other mode, return without a
                // redraw.
                if (orderedCollectionChangeSet.getChanges().length == 1 && ViewModeState.viewMode == 1) {
                    fragment.updateTasksView();
                }
                return;
            }
            fragment.updateTasksView();
            // The preference falls back to ToastLabels.DEFAULT when unset, so scrolling stays on
            // unless the preference equals ToastLabels.DISABLED.
            String switchOnMove = Prefs.getString("preference_switch_on_move_string", ToastLabels.DEFAULT);
            // The list scrolls if the fragment is added and not hidden. Otherwise it scrolls only
            // when the first insertion landed at index 0.
            boolean shown = fragment.isAdded() && !fragment.isHidden();
            Integer firstInsertion = ArraysKt.firstOrNull(orderedCollectionChangeSet.getInsertions());
            // firstOrNull gives null when the change had deletions but no insertions, which makes
            // insertedAtTop false.
            boolean insertedAtTop = firstInsertion != null && firstInsertion.intValue() == 0;
            // Scroll to the top unless the preference disables it
            if (!Objects.equals(switchOnMove, ToastLabels.DISABLED) && (shown || insertedAtTop)) {
                fragment.layoutManager.scrollToPositionWithOffset(0, 0);
            }
        }
    }

    public TasksChangeListener(TasksFragment fragment) {
        this.fragment = fragment;
    }
}
