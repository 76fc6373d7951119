/*
 * Implements PathPermissions checks by acting on files through DocumentFileResolver and the app's
 * content resolver. canCopy streams the source file into the destination document's URI, and
 * canWrite only checks that a document can be resolved. canMove renames the source directory and
 * uses a randomly named marker file to detect whether the move took effect. canRead deletes the
 * resolved document of an existing path and returns the result of that delete, which canMove
 * relies on to remove the marker.
 */
package app.sync

import app.attrs.ensureFile
import app.files.saf.DocumentFileResolver
import l.c.a.q.listener.PathPermissions
import app.sync.util.FileUtils
import java.io.File
import java.io.FileInputStream
import java.util.UUID
import org.garvedor.dorronia.App

public class StorageAccess : PathPermissions {

    override fun canRead(path: String): Boolean {
        val localPath = File(path)
        if (!localPath.exists()) return false
        val localPath2 = DocumentFileResolver.resolveDocumentFile(localPath, localPath.isDirectory)!!.delete()
        return localPath2
    }

    override fun canCopy(srsPath: String, dstPath: String): Boolean {
        val destination = DocumentFileResolver.resolveDocumentFile(File(dstPath), false) ?: return false

        // openOutputStream may return null, which is reported as false.
        val to = App.instance.contentResolver.openOutputStream(destination.uri)
        if (to == null) return false

        FileUtils.copyStream(FileInputStream(File(srsPath)), to)
        return true
    }

    override fun canWrite(path: String): Boolean {
        val file = DocumentFileResolver.resolveDocumentFile(File(path), true)
        return file != null
    }

    override fun canMove(srsPath: String, dstPath: String): Boolean {
        // 1. source directory is required, otherwise it doesn't make sense to move it
        val sourceDir = File(srsPath)
        if (!sourceDir.isDirectory) return false
        val sourceFolder = DocumentFileResolver.resolveDocumentFile(sourceDir, true)!!

        // 2. create a random unique id inside a directory that has to be moved.
        val id = UUID.randomUUID().toString()
        // The random name keeps the marker from clashing with files already in the directory.
        File(sourceDir, id).ensureFile(false)

        // 3. move the whole directory.
        val dstFile = File(dstPath)
        // renameTo receives only the last path component, so the directory is renamed within its
        // current parent.
        sourceFolder.renameTo(dstFile.name)

        // 4. check if random id exists in destination directory.
        val dstFile2 = File(dstFile, id)
        // The marker appears under dstPath only if the rename put the directory there.
        val moved = dstFile2.exists();
        if (moved) {
            // Removes the marker from wherever it ended up; the result of canRead is ignored.
            canRead(dstFile2.absolutePath)
        } else {
            canRead(File(sourceDir, id).absolutePath)
        }

        return moved
    }
}
