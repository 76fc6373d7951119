/*
 * Builds the timeline's column dates and sorts cell task lists. buildDates turns the tasks' due
 * dates into sorted zoom-unit starts, inserts today and gap dates, then pads the end with a count
 * chosen by zoom. The shared instance starts with empty lists and day zoom, so its lateinit fields
 * are set before real data arrives.
 */
package app.timeline

import app.listeners.plusOneZoomUnit
import app.listeners.roundToZoomStart
import app.model3.Board2 as BoardList
import app.model3.LabeledItem
import app.model3.TaskCard
import io.realm.RealmList
import io.realm.RealmResults
import org.joda.time.DateTime
import org.garvedor.dorronia.adapter.timeline.TimelineZoom

class TimelineDataSource<T : LabeledItem> : TimelineDataBase<T>() {
    /**
     * Sorts each cell in place: unarchived before archived, then by sortOrder, with uuid breaking
     * ties.
     */
    private  fun sortRowsItem(rows: List<List<MutableList<TaskCard>>>) =
        rows.forEach { row: List<MutableList<TaskCard>> -> row.forEach { cell: MutableList<TaskCard> -> cell.sortWith(compareBy<TaskCard>({it.isArchived()}, {it.sortOrder}, {it.uuid})) } }
    
    
    companion object {
        val instance = TimelineDataSource<BoardList>().apply {
            zoom = TimelineZoom.DAY
            dates = ArrayList<DateTime>()
            rows = RealmList<BoardList>()
            data = emptyList()
        }
        
        /**
         * Lets callers reach the private sorter through the companion.
         */
        fun sortRows(dataSource: TimelineDataSource<*>, rows: List<List<MutableList<TaskCard>>>)
            = dataSource.sortRowsItem(rows)
        
        // Distinct due dates rounded to the zoom unit, with gaps filled, the current date inserted
        // and some extra dates appended at the end.
        @JvmStatic
        fun buildDates(tasks: RealmResults<TaskCard>, zoom: TimelineZoom): List<DateTime> {
            
            val dates = (tasks.where().distinct("dueDate").findAll().map { task -> DateTime(task.dueTime) }).map { date -> date.roundToZoomStart(zoom) }
            val uniqueDates = dates.toSet().sorted().toMutableList()
            
            val currentDate = DateTime().run { roundToZoomStart(zoom) }
            var hasCurrentDate = uniqueDates.contains(currentDate)
            var prevDate = DateTime(0L)
            
            // Iterates over a copy because dates are inserted into uniqueDates meanwhile, and
            // indexOf finds each date's current position. At most one date goes before each gap:
            // today if it lies inside and is not yet present, else the unit after prevDate.
            // Example at day zoom with dates on the 1st and 4th and today the 10th: nothing goes
            // before the 1st while prevDate is epoch, the 2nd goes before the 4th, and the 10th is
            // appended below.
            for (date in ArrayList(uniqueDates)) {
                if (prevDate.plusOneZoomUnit(zoom) != date) {
                    val index = uniqueDates.indexOf(date)
                    val insertedDate = when {
                        (currentDate.millis > prevDate.millis) && (currentDate.millis < date.millis) && !hasCurrentDate -> { hasCurrentDate = true; currentDate }
                        (prevDate.millis != 0L) -> prevDate.plusOneZoomUnit(zoom)
                        else -> null }
                    if (insertedDate != null) {
                        uniqueDates.add(index, insertedDate)
                    }
                }
                prevDate = date
            }
            if (!hasCurrentDate) {
                uniqueDates.add(currentDate)
                prevDate = currentDate
            }
            // By zoom ordinal, 24, 30 or 12 further units follow the last date; other ordinals
            // throw.
            when (zoom.ordinal) {
                0 -> 24
                1 -> 30
                2, 3 -> 12
                else -> throw NoWhenBranchMatchedException()
            }.let{ count -> if (count > 0) { (1..count).forEach { _ -> prevDate = prevDate.plusOneZoomUnit(zoom); uniqueDates.add(prevDate) }}; return uniqueDates }
        }
    }
}
