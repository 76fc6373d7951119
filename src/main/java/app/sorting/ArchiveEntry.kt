/*
 * Builds an in-memory tree of archive entries from relative paths, and works out directory sizes,
 * dates and counts from the children when they are first read. addPath splits a path and finds or
 * creates each folder through getOrAddChild. Every folder made there gets a leading ".." child
 * that points back to it. addChild links an entry that already names this one as its parent. Names
 * are matched ignoring case, and the root's toString lists every entry.
 */
package app.sorting

import java.io.File

class ArchiveEntry(
    @JvmField
    val name: String,
    @JvmField
    val parent: ArchiveEntry?,
    @JvmField
    val isDirectory: Boolean,
    originalSize: Long = -1,
    compressedSize: Long = -1,
    lastModified: Long = Long.MIN_VALUE
) {
    private var cachedFileCount = -1
    private var cachedDirectoryCount = -1
    // Sizes as stored; -1 on a directory means "sum up the children on first read"
    private var storedOriginalSize = originalSize
    private var storedCompressedSize = compressedSize
    var originalSize: Long
        get() {
            val inField = storedOriginalSize
            // A directory with no stored size sums its children, so children of 10 and 5 give 15.
            // If any child's size is unknown, the total goes back to -1 and is tried again on the
            // next read.
            if (inField == -1L && isDirectory) {
                storedOriginalSize = 0
                for (child in children) {
                    if (child.originalSize == -1L) {
                        storedOriginalSize = -1L
                        break
                    }
                    else storedOriginalSize += child.originalSize
                }
            }
            return storedOriginalSize
        }
        set(value) {
            storedOriginalSize = value
        }
    var compressedSize: Long
        get() {
            val inField = storedCompressedSize
            // Same rule as originalSize, applied to the compressed sizes.
            if (inField == -1L && isDirectory) {
                storedCompressedSize = 0
                for (child in children) {
                    if (child.compressedSize == -1L) {
                        storedCompressedSize = -1L
                        break
                    }
                    else storedCompressedSize += child.compressedSize
                }
            }
            return storedCompressedSize
        }
        set(value) {
            storedCompressedSize = value
        }
    var lastModified = lastModified
        get() {
            // Long.MIN_VALUE means unknown. The newest known date among the children is taken,
            // skipping "..", and the value stays unknown if no child has a date.
            if (field == Long.MIN_VALUE) {
                for (child in children)
                    if (child.name != ".." && child.lastModified != Long.MIN_VALUE)
                        if (child.lastModified > field)
                            field = child.lastModified
            }
            return field
        }

    val children = ArrayList<ArchiveEntry>()

    val childEntries get() = children

    val fileCount: Int
        get() {
            // Computed on first read and reused afterwards: ".." counts 0, a file counts 1, and a
            // directory counts the sum of its children.
            if (cachedFileCount == -1) {
                if (name == "..") cachedFileCount = 0
                else if (!isDirectory) cachedFileCount = 1
                else {
                    cachedFileCount = 0
                    for (child in children) cachedFileCount += child.fileCount
                }
            }
            return cachedFileCount
        }
    val directoryCount: Int
        get() {
            if (cachedDirectoryCount != -1) return cachedDirectoryCount
            // The root counts 0 and every other directory counts 1 plus its children, so a root
            // holding folder a with one file gives 1.
            if (name != ".." && isDirectory) {
                cachedDirectoryCount = if (parent == null) 0 else 1
                for (child in children) cachedDirectoryCount += child.directoryCount
            } else cachedDirectoryCount = 0
            return cachedDirectoryCount
        }
    /**
     * Parts are joined with '/' and include the root's name, so root r with child a gives "r/a".
     */
    val path: String get() = if (parent == null) name else "${parent.path}/$name"

    fun addChild(child: ArchiveEntry): ArchiveEntry {
        // Throws IllegalArgumentException unless the child was built with this entry as its
        // parent.
        require(child.parent == this)
        children.add(child)
        return child
    }

    /**
     * Returns the existing folder of this name, ignoring case, or creates one; an existing file of
     * that name throws.
     */
    fun getOrAddChild(name: String): ArchiveEntry = children.firstOrNull {
        it.name.equals(
            name, true
        )
    }.let { child ->
        if (child == null) ArchiveEntry(
            name,
            this@ArchiveEntry, true
        ).also {
            // The ".." child is added first, so it sits at index 0 of every folder made here.
            it.addChild(ArchiveEntry("..", it, true))
            addChild(it)
        }
        else if (child.isDirectory) child
        else throw IllegalArgumentException("File with same name($name) already exists")
    }

    fun addPath(
        relativePathname: String,
        directory: Boolean,
        originalSize: Long = -1, compressedSize: Long = -1, lastModified: Long = Long.MIN_VALUE
    ) {
        // Empty parts are dropped, so "a//b/" gives a and b; a path with no parts makes
        // splits.last() throw NoSuchElementException.
        val splits = relativePathname.split (File.separatorChar).filter { it.isNotEmpty() }
        var e = this
        // Walk through (and create) the parent folders; the last part is handled below
        for (split in splits.dropLast(1)) e = e.getOrAddChild(split)
        val last = splits.last()
        // A folder is found or created. A file is added only when no entry of that name exists,
        // and an existing file is left unchanged.
        if (directory)  e.getOrAddChild(last)
        else e.children.firstOrNull { it.name.equals(last, true) }.let { child ->
            if (child == null) e.addChild(ArchiveEntry(last, e, false, originalSize, compressedSize, lastModified))
            else if (child.isDirectory)
                throw IllegalArgumentException("Folder with same name($last) already exists")
        }
    }

    /**
     * Only the root prints this breadth-first listing, and it shows stored sizes rather than
     * summed ones; other entries use the default toString.
     */
    override fun toString() = if (parent != null) super.toString() else "ArchivePreviewEntry{"+"\n"+run {
        buildString {
            val pendingEntries = ArrayList<ArchiveEntry>().also { it.addAll (children) }
            while (pendingEntries.isNotEmpty()) {
                val entry = pendingEntries.removeAt(0)
                append("name=").append(entry.path).append(",")
                append("isDirectory=").append(entry.isDirectory).append(",")
                append("originalSize=").append(entry.storedOriginalSize).append(",")
                append("compressedSize=").append(entry.storedCompressedSize).append(",")
                append("lastModified=").append(entry.lastModified).append('\n')
                // Skip the leading ".." entry of each directory
                if (entry.children.size > 1)
                    pendingEntries.addAll(entry.children.subList (1, entry.children.size))
            }
        }
    }+"}"
}
