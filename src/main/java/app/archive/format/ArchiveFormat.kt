/*
 * Builds an entry tree from an archive or a single compressed file and reports the result to an
 * optional callback. Subclasses set the Commons Compress provider name and whether to list entries
 * or read one stream. load clears old errors, reads, closes, then calls onLoaded with the root or
 * onEmpty after onError.
 */
package app.archive.format

import app.files.saf.RootFileAccess
import app.preview.api.PreviewContext
import app.preview.api.PreviewSource
import app.sorting.ArchiveEntry
import app.sorting.ArchiveInConfig
import app.sorting.PositionTrackingInputStream
import java.io.File
import java.io.IOException
import java.io.InputStream
import org.apache.commons.compress.PasswordRequiredException
import org.apache.commons.compress.archivers.ArchiveInputStream
import org.apache.commons.compress.archivers.ArchiveStreamFactory
import org.apache.commons.compress.compressors.CompressorStreamFactory
import app.preview.api.PreviewContext as ArchiveLoadCallback
import app.preview.api.errors
import org.garvedor.opsa.model.ArchiveError

/**
 * providerName is the Commons Compress name given to the factories; streamable picks the
 * entry-listing branch over the single-stream compressor branch.
 */
abstract class ArchiveFormat(val providerName: String, val streamable: Boolean) : PreviewSource() {

    override fun isSupported(): Boolean {
        return true
    }

    override fun isCacheable(): Boolean {
        return true
    }

    override fun load(file: File, archiveInConfig: ArchiveInConfig?, callback: PreviewContext?, isRoot: Boolean): ArchiveEntry? {
        val archiveLoadCallback = callback as ArchiveLoadCallback?
        archiveLoadCallback?.errors?.clear()
        val root = ArchiveEntry("", null, true)
        // Any caught failure clears this, including one while closing, so a listing that was read
        // in full is still dropped if a close fails.
        var success = true
        var fis: PositionTrackingInputStream? = null
        var cis: InputStream? = null
        try {
            fis = RootFileAccess.openRootReader(file, isRoot)
            if (streamable) {
                val ais = ArchiveStreamFactory().createArchiveInputStream(providerName, fis, null) as ArchiveInputStream<*>
                cis = ais
                var ze: org.apache.commons.compress.archivers.ArchiveEntry?
                while (ais.nextEntry.also { ze = it } != null) {
                    // Entries that the stream reports it cannot read are left out of the tree.
                    if (ais.canReadEntryData(ze)) {
                        if (ze!!.isDirectory) root.addPath(ze!!.name, true)
                        else ze?.apply { root.addPath(name, false, getSize(), -1, getLastModifiedDate().time) }
                    }
                }
            } else {
                // A compressed single file shows as one entry named after the file
                val archiver = CompressorStreamFactory().createCompressorInputStream(providerName, fis, false)
                cis = archiver
                val buffer = ByteArray(8192)
                var size = 0L
                var n: Int
                // The whole stream is decompressed only to count its bytes; for example, 20000
                // bytes arrive as reads of 8192, 8192 and 3616.
                while (archiver.read(buffer).also { n = it } != -1) size += n
                // Long.MIN_VALUE is passed as the modification time because no date is read from
                // the compressed stream.
                root.addPath(file.nameWithoutExtension, false, size, -1, Long.MIN_VALUE)
            }
        } catch (e: PasswordRequiredException) {
            // PasswordRequiredException is an IOException, so it is caught before the general
            // handler to get its own error type.
            e.printStackTrace()
            success = false
            archiveLoadCallback?.onError(ArchiveError(ArchiveError.Type.WRONG_OR_NO_PASSWORD, arrayOf(), null))
        } catch (e: Exception) {
            e.printStackTrace()
            success = false
            archiveLoadCallback?.onError(ArchiveError(ArchiveError.Type.READ_ARCHIVE, arrayOf(), null))
        } finally {
            try {
                // The outer stream is closed before the file stream beneath it, and each close
                // failure is reported on its own as CLOSE_ARCHIVE.
                cis?.close()
            } catch (e: IOException) {
                e.printStackTrace()
                success = false
                archiveLoadCallback?.onError(ArchiveError(ArchiveError.Type.CLOSE_ARCHIVE, arrayOf(), null))
            }
            try {
                fis?.close()
            } catch (e: IOException) {
                e.printStackTrace()
                success = false
                archiveLoadCallback?.onError(ArchiveError(ArchiveError.Type.CLOSE_ARCHIVE, arrayOf(), null))
            }
        }
        // Any onError calls come before this, and each load with a callback ends in exactly one of
        // onLoaded or onEmpty.
        if (success) {
            archiveLoadCallback?.onLoaded(root)
        } else {
            archiveLoadCallback?.onEmpty()
        }
        return if (success) { root } else { null }
    }
}
