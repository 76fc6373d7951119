package app.sort

import android.Manifest
import android.net.Uri
import android.os.Build
import android.os.Environment
import androidx.documentfile.provider.DocumentFile
import app.backup.AppPreferences
import app.board.sync.RealmProvider
import app.model.transaction.putBoolean
import app.model.transaction.putInt
import app.model.transaction.putString
import com.pixplicity.easyprefs.library.Prefs
import io.realm.Realm
import java.io.File
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import org.garvedor.dorronia.App
import org.garvedor.dorronia.exeptions.BackupException
import org.garvedor.dorronia.manager.backup.BackupManager.FailReason
import pub.devrel.easypermissions.EasyPermissions

/**
 * The backup storage (imported as BackupService by BackupManager and as BackupStorage by
 * BackupsFragment). A backup is a new folder, named after the time, holding a copy
 * "dorronia.realm" of the data file, with the preferences mirrored into its settings tables so
 * that a restore reads them back. The backup folder is the preference "preference_backup_path":
 * a path or a tree URI.
 */
class LogTags {

    fun createBackup() {
        val realm = RealmProvider.getRealm()
        realm.executeTransaction { r ->
            for ((key, value) in Prefs.getAll()) {
                when (value) {
                    is Boolean -> putBoolean(key, value, r)
                    is Int -> putInt(key, value, r)
                    is Long -> putInt(key, value.toInt(), r)
                    is String -> putString(key, value, r)
                }
            }
        }
        val source = File(Realm.getDefaultConfiguration()!!.path)
        if (!source.exists()) throw BackupException(FailReason.DATABASE_INACCESSIBLE, source.path)
        val name = SimpleDateFormat("yyyy-MM-dd_HH-mm-ss", Locale.US).format(Date())
        val uri = getBackupFolder()
        if (uri.scheme == "file") {
            val dir = File(uri.path!!)
            if (!dir.exists() && !dir.mkdirs() || !dir.canWrite()) {
                // Without the storage permission StorageActivity asks for it and backs up again.
                val permitted = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) Environment.isExternalStorageManager()
                        else EasyPermissions.hasPermissions(App.instance, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                throw BackupException(if (permitted) FailReason.DESTINATION_STORAGE_INACCESSIBLE
                        else FailReason.HAVE_NOT_PERMISSION, dir.path)
            }
            if (dir.usableSpace < source.length()) throw BackupException(FailReason.NO_ENOUGH_SPACE, dir.path)
            val folder = File(dir, name)
            if (folder.exists()) throw BackupException(FailReason.ALREADY_EXIST, folder.path)
            folder.mkdirs()
            try {
                source.copyTo(File(folder, "dorronia.realm"))
            } catch (e: IOException) {
                throw BackupException(FailReason.UNKNOWN_PROBLEM, e.message)
            }
        } else {
            val tree = DocumentFile.fromTreeUri(App.instance, uri)
            if (tree == null || !tree.canWrite()) {
                throw BackupException(FailReason.DESTINATION_STORAGE_INACCESSIBLE, uri.toString())
            }
            if (tree.findFile(name) != null) throw BackupException(FailReason.ALREADY_EXIST, name)
            val file = tree.createDirectory(name)?.createFile("application/octet-stream", "dorronia.realm")
                    ?: throw BackupException(FailReason.DESTINATION_STORAGE_INACCESSIBLE, name)
            try {
                App.instance.contentResolver.openOutputStream(file.uri)!!.use { out ->
                    source.inputStream().use { input -> input.copyTo(out) }
                }
            } catch (e: IOException) {
                throw BackupException(FailReason.UNKNOWN_PROBLEM, e.message)
            }
        }
    }

    companion object {
        const val TAG = "Backup"

        /** The backup folder: a file: URI for a plain path, else the stored tree URI. */
        @JvmStatic
        fun getBackupFolder(): Uri {
            val path = AppPreferences.getString("preference_backup_path")
            val uri = Uri.parse(path)
            return if (uri.scheme == null) Uri.fromFile(File(path)) else uri
        }

        @JvmStatic
        fun getBackupUri(): Uri = getBackupFolder()

        @JvmStatic
        fun getBackupDirectoryUri(): Uri = getBackupFolder()

        /** The backups (folders holding "dorronia.realm") under a plain path, newest first. */
        @JvmStatic
        fun getBackupFiles(): List<File> {
            val folders = File(getBackupFolder().path!!).listFiles { f -> File(f, "dorronia.realm").isFile } ?: return emptyList()
            return folders.sortedWith(LastModifiedComparator<File>())
        }

        @JvmStatic
        fun listBackupFiles(): List<File> = getBackupFiles()

        /** The backups (folders holding "dorronia.realm") under a tree URI, newest first. */
        @JvmStatic
        fun getBackupDocuments(): List<DocumentFile> {
            val tree = DocumentFile.fromTreeUri(App.instance, getBackupFolder()) ?: return emptyList()
            return tree.listFiles().filter { it.isDirectory && it.findFile("dorronia.realm")?.isFile == true }.sortedByDescending { it.lastModified() }
        }

        @JvmStatic
        fun listBackupDocuments(): List<DocumentFile> = getBackupDocuments()
    }
}
