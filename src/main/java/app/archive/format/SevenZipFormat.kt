/*
 * Lists 7z archives with SevenZFile, which reads from a file rather than a stream. load gets a
 * readable file from RootFileAccess and opens it with the configured password if there is one. It
 * adds each entry to the root tree, then deletes any separate readable copy and closes the archive
 * before reporting onLoaded or onEmpty.
 */
package app.archive.format

import app.files.saf.RootFileAccess
import app.preview.api.PreviewContext
import app.sorting.ArchiveEntry
import app.sorting.ArchiveInConfig
import java.io.File
import java.io.IOException
import org.apache.commons.compress.PasswordRequiredException
import org.apache.commons.compress.archivers.sevenz.SevenZFile
import org.apache.commons.compress.archivers.sevenz.SevenZFileOptions
import app.preview.api.PreviewContext as ArchiveLoadCallback
import app.preview.api.errors
import org.garvedor.opsa.model.ArchiveError

object SevenZipFormat : ArchiveFormat("zip", true) {
    override val extensions: List<String>
        get() = listOf("7z")

    override val name: String
        get() = "7Z"

    override fun load(file: File, archiveInConfig: ArchiveInConfig?, callback: PreviewContext?, isRoot: Boolean): ArchiveEntry? {
        val archiveLoadCallback = callback as ArchiveLoadCallback?
        archiveLoadCallback?.errors?.clear()
        val root = ArchiveEntry("", null, true)
        var success = true
        var archive: SevenZFile? = null
        var archiveInputFile: File? = null
        try {
            archiveInputFile = RootFileAccess.getReadableFile(file, isRoot)
            // With no password configured the archive opens without one, and an encrypted archive
            // then fails with PasswordRequiredException.
            archive = if (archiveInConfig?.password != null) {
                SevenZFile(archiveInputFile, archiveInConfig.password!!.toCharArray(), SevenZFileOptions.DEFAULT)
            } else SevenZFile(archiveInputFile, null, SevenZFileOptions.DEFAULT)
            // The loop body is empty: nextEntry is read until it returns null, and apply adds each
            // entry to the tree as a side effect.
            while (archive.nextEntry?.apply {
                if (isDirectory) {
                    root.addPath(name, true)
                } else {
                    var lastModified = Long.MIN_VALUE
                    // Reading lastModifiedDate throws UnsupportedOperationException when the entry
                    // has no date, so the exception is caught separately for each entry.
                    try {
                        lastModified = lastModifiedDate.time
                    } catch (e: UnsupportedOperationException) {
                        // Entries without a modification date keep Long.MIN_VALUE
                    }
                    root.addPath(name, false, size, -1, lastModified)
                }} != null);
        } catch (e: PasswordRequiredException) {
            // PasswordRequiredException is an IOException, so it is handled first to report
            // WRONG_OR_NO_PASSWORD rather than READ_ARCHIVE.
            e.printStackTrace()
            success = false
            archiveLoadCallback?.onError(ArchiveError(ArchiveError.Type.WRONG_OR_NO_PASSWORD, arrayOf(), null))
        } catch (e: IOException) {
            e.printStackTrace()
            success = false
            archiveLoadCallback?.onError(ArchiveError(ArchiveError.Type.READ_ARCHIVE, arrayOf(), null))
        } finally {
            // Remove the copy made for reading, never the original archive
            if (archiveInputFile != null && archiveInputFile.canonicalPath != file.canonicalPath)
                archiveInputFile.delete()

            try {
                // A close failure marks the load as failed even when every entry was listed.
                archive?.close()
            } catch (e: IOException) {
                e.printStackTrace()
                success = false
                archiveLoadCallback?.onError(ArchiveError(ArchiveError.Type.CLOSE_ARCHIVE, arrayOf(), null))
            }
        }
        // Returns null on failure, which matches the onEmpty call.
        if (success) {
            archiveLoadCallback?.onLoaded(root)
        } else {
            archiveLoadCallback?.onEmpty()
        }
        return if (success) root else null
    }
}
