/*
 * Watches one file for finished writes and starts a file-triggered sync when one is seen. The
 * observer is registered on the file's parent directory, so each event's name is compared with the
 * file's own name. A MODIFY on that file sets wasModified, and the next CLOSE_WRITE on it clears
 * the flag and runs SyncByFileTask on a new thread. When the watched directory itself is deleted
 * or moved, the observer asks the service to stop and then restart monitoring of the path.
 */
package app.sync.trigger

import android.os.FileObserver
import java.io.File
import org.garvedor.dorronia.sync.trigger.SyncByFileService

class SyncFileObserver(@JvmField val path: String, mask: Int, private val service: SyncByFileService) :
        FileObserver(File(path).parent, mask) {
    /**
     * Set by MODIFY and consumed by CLOSE_WRITE, so one sync runs per write session rather than
     * once for every close.
     */
    private var wasModified: Boolean = false
    private val fileName: String

    init {
        val file = File(path)
        this.fileName = file.name
    }

    override fun onEvent(event: Int, name: String?) {
        // Branches are tested in this order, and only the first one whose bit is set runs, so each
        // event gets a single label.
        val eventName = when {
            hasFlag(event, 1) -> "ACCESS"
            hasFlag(event, 4) -> "ATTRIB"
            // the watched file itself was modified
            hasFlag(event, 2) -> {
                if (fileName == name) {
                    wasModified = true
                    println("fileName == path. wasModified = true")
                }
                "MODIFY"
            }
            // the modified watched file was closed after writing, so sync it
            hasFlag(event, 8) -> {
                if (wasModified && fileName == name) {
                    wasModified = false
                    Thread(SyncByFileTask(this)).start()
                    println("wasModified && fileName == path. Start sync")
                }
                "CLOSE_WRITE"
            }
            hasFlag(event, 16) -> "CLOSE_NOWRITE"
            hasFlag(event, 32) -> "OPEN"
            hasFlag(event, 64) -> "MOVED_FROM"
            hasFlag(event, 128) -> "MOVED_TO"
            hasFlag(event, 256) -> "CREATE"
            hasFlag(event, 512) -> "DELETE"
            // The watch on the parent directory is no longer valid, so monitoring of the path is
            // stopped and set up again.
            hasFlag(event, 1024) -> {
                service.disableMonitoringFilePath(path, false)
                service.monitorFilePath(path)
                "DELETE_SELF"
            }
            hasFlag(event, 2048) -> {
                service.disableMonitoringFilePath(path, false)
                service.monitorFilePath(path)
                "MOVE_SELF"
            }
            else -> "UNKNOWN"
        }
        println("SyncByFileObserver. event: $event, path: $name, eventName: $eventName")
    }

    /**
     * The infix and binds tighter than >, so this reads (flag and value) > 0, which is true when
     * any bit of value is set in flag.
     */
    fun hasFlag(flag: Int, value: Int) = flag and value > 0
}
