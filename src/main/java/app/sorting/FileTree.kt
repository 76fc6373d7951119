/*
 * Builds a tree of a file and everything below it at construction time, and can later delete that
 * tree. Readable entries are listed with listFiles. Otherwise, when useRoot is set, the names come
 * from "ls -a" run through CommandUtils.runSuForOutput. Counts are computed on first read and
 * reused, while totalSize is summed again on every call. deleteTree removes children before their
 * parent and reports each removed file through the callback.
 */
package app.sorting

import app.attrs.*
import app.files.saf.DocumentFileResolver
import org.garvedor.opsa.common.utils.CommandUtils
import org.garvedor.opsa.model.Entry
import java.io.File
import java.io.IOException

class FileTree(val file: File, useRoot: Boolean) {
    private var cachedFileCount = -1
    private var cachedDirectoryCount = -1
    val size: Long
    val children: List<FileTree>?
    init {
        if (Entry(file).canRead()) {
            // listFiles gives null for a plain file, so children stays null and only size is kept.
            children = file.listFiles()?.map { FileTree(it, useRoot) }
            size = file.length()
        } else if (useRoot) {
            val args = run {
                arrayOf("ls", "-a", file.absolutePath)
            }
            val checker = CommandUtils.runSuForOutput(args, true)
            val r = checker.lines()
            // The first line tells whether the command succeeded
            if (r[0].toBoolean()) {
                val outputList = ArrayList<String>()
                for (output in r.subList(1, r.size)) {
                    // Blank lines, "." and the parent entry are skipped so the tree never recurses
                    // back into itself.
                    if (output.isNotEmpty() && output != "." && !output.isParentDirectory())
                        outputList.add(output)
                }
                val subTrees = outputList.map {
                    FileTree(File(file, it), useRoot)
                }
                children = subTrees
                size = file.length()
            } else {
                children = null
                size = 0
            }
        } else {
            children = null
            size = 0
        }
    }

    /**
     * JvmName gives these functions JVM names apart from the property getters getTotalSize and
     * getFileCount, which would otherwise clash.
     */
    @JvmName("totalSizeValue")
    fun getTotalSize() = totalSize

    @JvmName("fileCountValue")
    fun getFileCount() = fileCount

    val fileCount: Int
        get() {
            if (cachedFileCount == -1) {
                cachedFileCount = if (file.isDirectory) 0 else 1
                children?.forEach {
                    cachedFileCount += it.fileCount
                }
            }
            return cachedFileCount
        }
    val directoryCount: Int
        get() {
            if (cachedDirectoryCount == -1) {
                // Unlike ArchiveEntry, the starting node counts itself when it is a directory.
                cachedDirectoryCount = if (file.isDirectory) 1 else 0
                children?.forEach {
                    cachedDirectoryCount += it.directoryCount
                }
            }
            return cachedDirectoryCount
        }
    val totalSize: Long get() =
        size + (children?.sumOf { it.totalSize } ?: 0L)

    fun deleteTree(
        useRoot: Boolean,
        callback: (File) -> Unit
    ): Boolean {
        // Children are deleted first so a directory is already empty when it is removed, which
        // rmdir needs; the first failure stops the walk.
        children?.forEach {
            if (!it.deleteTree(useRoot, callback))
                return false
        }
        // A file that is already gone counts as deleted, and no callback is made for it.
        return if (!file.exists()) true
        else {
            var deleted = false
            try {
                try {
                    deleted = file.delete()
                } catch (na: IOException) {}
                if (!deleted) {
                    val documentFile = DocumentFileResolver.resolveDocumentFile(file, file.isDirectory)
                    if (documentFile != null && documentFile.delete()) {
                        deleted = true
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            if (deleted) true
            else if (!useRoot) false
            else {
                val args = run {
                    // Only reached when both the normal delete and the document-based delete have
                    // failed.
                    val cmd = if (file.isDirectory) "rmdir"
                    else "rm"
                    arrayOf(cmd, file.absolutePath)
                }
                val checker = CommandUtils.runSuForOutput(args, true)
                val r = checker.lines()
                r[0].toBoolean()
            }
        }.also {
            if (!it) return false
            else callback.invoke(file)
        }
    }
}
