/*
 * Holds a timeline grid's dates, row items, per-cell task lists and zoom, with open getters that
 * index straight into them; each lateinit field throws if read before it is assigned.
 */
package app.timeline

import app.model3.LabeledItem
import app.model3.TaskCard
import io.realm.RealmResults
import org.joda.time.DateTime
import org.garvedor.dorronia.adapter.timeline.TimelineZoom

abstract class TimelineDataBase<T : LabeledItem> {
    var taskSource : RealmResults<TaskCard>? = null
    
    lateinit var dates : List<DateTime>
    
    lateinit var rows : List<T>
    
    /**
     * Indexed as data[row][column], each cell being a list of tasks.
     */
    lateinit var data : List<List<List<TaskCard>>>
    
    lateinit var zoom : TimelineZoom
    
    open fun getDate(i: Int) : DateTime =
        dates[i]
    
    open fun getCell(row: Int, column: Int) : List<TaskCard> =
        data[row][column]
    
    open fun getRow(index: Int) : T =
        rows[index]
    
    open fun getRowCount() : Int =
        rows.size
}
