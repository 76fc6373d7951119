/*
 * Reuses TaskAdapter's row binding but forces isCompactMode to false, so row checkboxes and their
 * padding stay hidden.
 */
package app.task.adapter

import app.model3.TaskCard
import io.realm.RealmResults

class CompactTaskAdapter(
    data: RealmResults<TaskCard>,
    showAuthor: Boolean,
    threshold: Int
) :
    TaskAdapter(data, showAuthor, threshold) {

    override fun isCompactMode(): Boolean {
        return false
    }
}
