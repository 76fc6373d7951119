package l.c.a.k.cache

import org.garvedor.dorronia.fragment.TasksFragment

/**
 * Caches one TasksFragment per list id and evicts the least recently used id once more than 15 are
 * held.
 */
class TasksFragmentCache {

    val fragments = HashMap<String, TasksFragment>()
    val recentListIds = mutableListOf<String>()

    /**
     * Reuses the cached fragment for listId or creates one. recentListIds runs from least to most
     * recently used.
     */
    fun getFragment(listId: String): TasksFragment {
        var tasksFragment = fragments[listId]
        if (tasksFragment == null) {
            tasksFragment = TasksFragment()
            fragments[listId] = tasksFragment
            recentListIds.add(listId)

            // keep at most 15 fragments, dropping the least recently used one
            if (recentListIds.size > 15) {
                // Index 0 is the oldest id, so the map and the list shrink together and both stay
                // at 15.
                fragments.remove(recentListIds.get(0))
                recentListIds.removeAt(0)
            }
        } else {
            recentListIds.remove(listId)
            // move to end to make sure we're not deleting
            // the recent item from cached fragments
            recentListIds.add(listId)
        }
        return tasksFragment
    }
}
