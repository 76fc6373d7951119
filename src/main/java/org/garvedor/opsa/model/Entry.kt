/*
 * Wraps a java.io.File for listing: lazy names and paths, access checks, a type description and a
 * stat read by running ls. Constructing one also builds an Entry for every ancestor through
 * parent. getDescription and loadStat compute once and cache in the mutable description and stat
 * fields. Those fields are not parceled, so an unparceled Entry computes them again.
 * resolveTypeName picks a type label from the settings' filters, by name pattern first and then by
 * extension.
 */
package org.garvedor.opsa.model

import app.files.saf.StorageLocations
import android.annotation.SuppressLint
import android.os.Parcel
import android.os.Parcelable
import app.attrs.*
import app.preview.api.MetadataReader
import org.garvedor.dorronia.R
import org.garvedor.opsa.builder.Builder
import org.garvedor.opsa.common.utils.CommandUtils
import org.garvedor.opsa.ui.core.OpsaLayout
import java.io.File
import java.util.regex.Pattern

class Entry(@JvmField val file: File) : Parcelable {

    /**
     * Built eagerly, so each Entry constructs a chain of Entries up to the root; a relative path
     * with no parent component gives null.
     */
    val parent = file.parentFile?.let { Entry(it) }

    val absolutePath: String by lazy { file.absolutePath }
    val canonicalPath: String by lazy { file.canonicalPath }

    val name: String by lazy { file.name }
    /**
     * Directories keep their full name, so a folder called "my.folder" is not cut at the dot.
     */
    val nameWithoutExtension: String by lazy {
        if (isDirectory) name else file.nameWithoutExtension
    }
    val extension: String by lazy { file.extension }
    var description: String? = null

    /**
     * Computed once and stored in description; directories get an empty string. Setting
     * description to null makes the next call look it up again.
     */
    fun getDescription(opsa: OpsaLayout): String {
        if (description == null) {
            description = if (isDirectory) "" else resolveTypeName(name, extension, opsa)
        }
        return description!!
    }

    /**
     * True whenever canonicalization changes the path, which covers a link in any ancestor and "."
     * or ".." segments, not only a link at the entry itself.
     */
    val isSymlink get() = file.absolutePath != file.canonicalPath

    var stat: FileStat? = null

    constructor(_parcel: Parcel) : this(
        file = _parcel.readSerializable() as File
    )

    /**
     * A missing file never matches. Otherwise Both accepts anything, Folder accepts only
     * directories and File accepts only non-directories; && binds tighter than ||.
     */
    fun matches(builder: Builder): Boolean {
        if (!exists) {
            return false
        }

        val mode = builder.targetMode
        if (mode === TargetMode.Both || mode === TargetMode.Folder && isDirectory || builder.targetMode === TargetMode.File && isFile) {
            return true
        }

        return false
    }


    // A path that does not exist yet takes the access rights of its parent
    val canRead: Boolean get() = if (file.exists()) file.canRead() else parent!!.canRead
    /**
     * For a missing path this walks up the parent chain until it finds an existing ancestor;
     * parent!! throws if there is none.
     */
    val canWrite: Boolean get() = if (file.exists()) file.canWrite() else parent!!.canWrite

    /**
     * Runs ls twice on the first call and caches the result in stat. Later calls return the cached
     * stat and ignore metadataReader.
     */
    fun loadStat(metadataReader: MetadataReader?): FileStat {
        if (stat == null) {
            val raw = CommandUtils.runCommand(arrayOf("ls", "-lad", file.absolutePath), true)!!
            // Groups: permission bits, owner, group, name (possibly "link -> target")
            val lsRegex = Pattern
                .compile(".((?:[-r][-w][-xsStT]){3})\\s+(?:\\d+\\s+)?(\\w[\\w\\d]*)\\s+(\\w[\\w\\d]*)\\s+.*\\d{2}:\\d{2}\\s+(.*)")
            val lsMatcher = lsRegex.matcher(raw)
            if (!lsMatcher.matches()) {
                // On no match only a name is kept: the text between the first two single quotes of
                // the output, or an empty string.
                stat = if (raw.contains("'"))
                    FileStat(raw.substringAfter("'").substringBefore("'"))
                else
                    FileStat("")
                return stat!!
            }
            val permissions = Permissions(lsMatcher.group(1))
            // Offset in the first listing where the owner column starts; it is reused on the
            // second listing.
            val startColumnIdx = lsMatcher.start(2)
            val whoami = lsMatcher.group(2)
            val group = lsMatcher.group(3)
            var name = lsMatcher.group(4)
            // For a link, "lib -> /system/lib" yields "/system/lib".
            if (name.contains(" -> ")) {
                name = name.substringAfter("->").trim()
            }

            // The numeric listing gives the ids at the same column where the owner name starts
            val raw2 = CommandUtils.runCommand(arrayOf("ls", "-ladn", file.absolutePath), true)!!
            // Fields from the owner column on, split on whitespace; the first two are parsed as
            // ints and throw NumberFormatException if they are not numeric.
            val filedata = raw2.substring(startColumnIdx).split("\\s+".toRegex())
            val extra = metadataReader?.readMetadata(file)
            // The two parsed numbers fill the links and size slots by position.
            stat = FileStat(
                name,
                permissions,
                whoami,
                filedata[0].toInt(),
                group,
                filedata[1].toInt(),
                extra
            )

        }
        return stat!!
    }

    class Permissions {
        val mode: Int
        val text: String

        /**
         * Example: "rwxr-xr-x" gives binary 111101101, which is 493 or octal 0755. A lowercase s
         * or t counts as set, and an uppercase S or T as clear.
         */
        constructor(ls: String) {
            text = ls
            // Each set flag character is one bit, the first character being the highest
            var value = 0
            for (char in ls) {
                value = (value shl 1) + if (char == '-' || char.isUpperCase()) 0 else 1
            }
            mode = value
        }

        /**
         * Rebuilds the nine-character text from the low nine bits without setuid, setgid or sticky
         * letters, so 493 gives "rwxr-xr-x".
         */
        constructor(bits: Int) {
            mode = bits
            text = listOf(
                256 to "r", 128 to "w", 64 to "x",
                32 to "r", 16 to "w", 8 to "x",
                4 to "r", 2 to "w", 1 to "x"
            ).joinToString("") { (flag, c) ->
                (if ((bits and flag) != 0) c else "-")
            }
        }

        /**
         * Four octal digits, zero-padded: 493 becomes "0755".
         */
        val octal: String
            get() = String.format("%04o", mode)
    }

    val length get() = file.length()
    val lastModified get() = file.lastModified()
    val canonicalFile get() = file.canonicalFile
    val exists get() = file.exists()
    /**
     * Anything that is not a directory counts as a file, including a path that does not exist.
     */
    val isFile get() = !file.isDirectory
    val isDirectory get() = file.isDirectory
    /**
     * list() returns null for non-directories and on read errors, so those count as empty too.
     */
    val isEmpty get() = file.list().isNullOrEmpty()

    // Other names the list and the previews read these values by.

    fun name() = name

    @JvmName("isDirectoryNow")
    fun isDirectory() = isDirectory

    fun size() = length

    fun modified() = lastModified

    fun isAccessible() = canRead

    fun canRead() = canRead

    fun isReadable() = canRead

    fun isWritable() = canWrite

    @JvmName("isFileNow")
    fun isFile() = isFile

    @JvmName("isSymlinkNow")
    fun isSymlink() = isSymlink

    /**
     * The file a symbolic link points to.
     */
    val linkTarget: File get() = file.canonicalFile

    fun getTarget() = linkTarget

    @JvmName("nameWithoutExtensionValue")
    fun getNameWithoutExtension() = nameWithoutExtension

    @JvmName("extensionValue")
    fun getExtension() = extension

    @JvmName("nameValue")
    fun getName() = name

    @JvmName("fileValue")
    fun getFile() = file

    @JvmName("absolutePathValue")
    fun getAbsolutePath() = absolutePath

    fun length() = length

    // Read by the Java sort comparators.
    fun getDate() = lastModified

    fun getBaseName() = nameWithoutExtension

    fun getLocation(opsa: OpsaLayout) = getDescription(opsa)

    fun exists() = exists

    val directory get() = isDirectory

    fun hasChildren() = !isEmpty

    fun supportsThumbnail() = hasPreview()

    fun isSelectable(builder: Builder) = matches(builder)

    fun typeDescription(opsa: OpsaLayout) = getDescription(opsa)

    val rootPath get() = absolutePath

    val path get() = absolutePath

    /**
     * The root of the removable storage holding the entry, or its own path on other storages.
     */
    fun storageRoot() = StorageLocations.findOtherStorageRoot(absolutePath) ?: absolutePath

    /**
     * The name the entry is listed and typed by.
     */
    val ruledId get() = name

    val fileUri get() = file

    /**
     * Asked of the icon provider with the icon: an empty folder gets its own icon.
     */
    fun iconAttribute() = isDirectory && isEmpty

    /**
     * Whether a thumbnail is made for the list row (a readable file).
     */
    fun hasPreview() = isFile && canRead

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, i: Int) {
        // Only the File crosses the parcel; description and stat are rebuilt on demand after
        // unparceling.
        parcel.writeSerializable(file)
    }


    /**
     * The defaults, null or -1, stay in place when the ls output could not be parsed.
     */
    class FileStat(
        val name: String,
        val permissions: Permissions? = null,
        val owner: String? = null,
        val links: Int = -1,
        val group: String? = null,
        val size: Int = -1,
        val extra: Map<String, String>? = null
    ) : Parcelable {
        @JvmName("extraValue")
        fun getExtra() = extra

        /**
         * Reads in the same order that writeToParcel writes. A mode of -1 becomes null
         * permissions, and extra is never written, so it is null after unparceling.
         */
        constructor(_parcel: Parcel) : this(
            name = _parcel.readString()!!,
            permissions = _parcel.readInt().let { if (it >= 0) Permissions(it) else null },
            owner = _parcel.readString(),
            links = _parcel.readInt(),
            group = _parcel.readString(),
            size = _parcel.readInt(),
        )

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(parcel: Parcel, i: Int) {
            parcel.writeString(name)
            // -1 marks absent permissions; a mode parsed from nine flags is at most 511.
            parcel.writeInt(permissions?.mode ?: -1)
            parcel.writeString(owner)
            parcel.writeInt(links)
            parcel.writeString(group)
            parcel.writeInt(size)
        }

        companion object {
            @JvmField
            @SuppressLint("ParcelClassLoader")
            val CREATOR: Parcelable.Creator<FileStat?> = object : Parcelable.Creator<FileStat?> {
                override fun createFromParcel(`in`: Parcel): FileStat {
                    return FileStat(`in`)
                }

                override fun newArray(size: Int): Array<FileStat?> {
                    return arrayOfNulls(size)
                }
            }
        }
    }

    companion object {
        @JvmField
        @SuppressLint("ParcelClassLoader")
        val CREATOR: Parcelable.Creator<Entry?> = object : Parcelable.Creator<Entry?> {
            override fun createFromParcel(`in`: Parcel): Entry {
                return Entry(`in`)
            }

            override fun newArray(size: Int): Array<Entry?> {
                return arrayOfNulls(size)
            }
        }

        @JvmStatic
        fun resolveTypeName(name: String, extension: String, opsa: OpsaLayout): String {
            // With this setting the label is just the upper-cased extension, e.g. "PDF", or an
            // empty string when there is none.
            if (opsa.state.settings().display().fileList().extensionAsType()!!) {
                return extension.uppercase()
            }

            // Prefer the name pattern whose captured groups cover the fewest characters
            val file_filter = opsa.state.settings().filters
            val filter = file_filter.companion!!
            var best: FileFilter.FilterItem? = null
            var bestScore = Int.MAX_VALUE
            // Only enabled name-pattern items take part, and the default item is skipped. An
            // item's score is the smallest total length of captured groups over its regexes that
            // match the whole name. Example: IMG_(\d+)\.jpg scores 4 on IMG_0042.jpg and (.*)\.jpg
            // scores 8, so the first wins. Ties keep the earlier item, and an item with no match
            // keeps Int.MAX_VALUE, so it is never chosen.
            filter.items.forEach { item ->
                if (item.localizedNameResId == FileFilter.defaultItem.localizedNameResId) return@forEach
                var score = Int.MAX_VALUE

                if (item.enabled && !item.usesExtensions) {
                    item.regexes!!.forEach { regex ->
                        regex.matchEntire(name)?.let {
                            // A matching regex without groups scores 0.
                            val itemScore = it.groupValues.subList(1, it.groupValues.size)
                                .sumOf { g -> g.length }
                            if (itemScore < score) {
                                score = itemScore
                            }
                        }
                    }
                }

                if (score < bestScore) {
                    best = item
                    bestScore = score
                }
            }

            best?.let { return it.getLocalizedName(opsa.localizedContext) }

            // Extension lookups are cached, including misses
            val key = extension.lowercase()
            val map = opsa.state.extensionFilters
            var item: FileFilter.FilterItem? = map[key]
            if (item == null) {
                val extFilter = opsa.state.settings().filters.companion!!
                // Takes the first extension item that matches "." plus the extension, e.g. ".pdf".
                item = extFilter.items.firstOrNull { it.usesExtensions && it.matchesFilename(".$extension") }
                map[extension.lowercase()] = item
            }
            item?.let { return it.getLocalizedName(opsa.localizedContext) }

            // Reached when neither a name pattern nor an extension item applies.
            return getString(opsa, R.string.unknown)
        }
    }
}
