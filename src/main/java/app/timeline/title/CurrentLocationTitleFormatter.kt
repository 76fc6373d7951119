/*
 * Builds a board label that adds the current task's list when that list belongs to the board being
 * labeled. Without a managed task, or when no list is found or it belongs elsewhere, the plain
 * board title is returned.
 */
package app.timeline.title

import app.model3.Board
import app.model3.Board2 as BoardList
import app.model3.TaskCard
import app.repository.TaskRepository
import io.realm.RealmObject
import java.util.concurrent.atomic.AtomicInteger
import org.garvedor.dorronia.App
import org.garvedor.dorronia.R

class CurrentLocationTitleFormatter(count: AtomicInteger) : CountedAdapter<Board>(count) {
    
    var taskProvider: (() -> TaskCard)? = null
    
    override fun getLabel(item: Board?): String {
        val title = item as Board?
        val task = taskProvider?.invoke()
        if (task != null && RealmObject.isManaged(task)) {
            var lookupList: BoardList? = task.getParentList()
            if (lookupList == null) {
                // unsaved tasks carry the id of the stored task inside their own id
                var id = task.uuid
                // For example, "unsaved|modified|abc|2" yields "abc" and "unsaved|new|abc" yields
                // "abc"; any other id throws.
                id = if (id.startsWith("unsaved|new|")) {
                    id.substring(12)
                } else if (id.startsWith("unsaved|modified|")) {
                    id.substring(17, id.lastIndexOf("|"))
                } else {
                    throw RuntimeException("Id \"$id\" should start with unsaved|")
                }
                val storedTask = TaskRepository.getTaskById(id)
                lookupList = storedTask?.getParentList()
            }
            if (lookupList != null) {
                val list = lookupList.findProxyRow()
                // Compares uuid2 with the row findProxyRow returns; a null item throws here and at
                // the fallback below.
                if (title!!.uuid2 == list.uuid2) {
                    return App.getContext().getString(R.string.current_location_board_list, title.title, lookupList.title)
                }
            }
        }
        return title!!.title
    }
}
