/*
 * Holds backup settings as static values, resolved from the App instance when the companion object
 * is first accessed.
 */
package app.backup

import java.io.File
import org.garvedor.dorronia.App

interface Backups {

    companion object {
        const val initialValue: Int = 0
    }

    interface Paths {

        companion object BackupSettings {
            /**
             * Ends with the platform separator, so a file name can be appended directly.
             */
            val backupDir =
                App.instance.storagePath + "backups" + File.separator
            val defaultDataPath: String = App.instance.defaultDataPath
            val backupList: MutableList<String> =
                ArrayList()
        }
    }
}
