/*
 * Orders sync WorkInfo objects by the millisecond time in their "next_sync:" tag.
 */
package app.task.adapter

import androidx.work.WorkInfo

class WorkInfoComparator : Comparator<WorkInfo> {

    // latest "next_sync:" time first
    override fun compare(first: WorkInfo, second: WorkInfo): Int {
        // Every compared item must carry that tag, or !! throws; reading second first reverses the
        // order.
        val syncTimestamp1 = second.tags.firstOrNull { it.startsWith("next_sync:") }!!
        val time1: Long = syncTimestamp1.substring(10).toLong()
        val syncTimestamp2 = first.tags.firstOrNull { it.startsWith("next_sync:") }!!
        val time2: Long = syncTimestamp2.substring(10).toLong()
        return time1.compareTo(time2)
    }
}
