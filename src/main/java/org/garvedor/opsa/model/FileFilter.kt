/*
 * Holds a parcelable list of filename filters and the catalog of predefined filters. Each
 * FilterItem is parsed from a script of the form name/pattern/pattern, split on
 * File.separatorChar. fromScript splits a longer script on '|' into items and keeps only the
 * enabled ones. Predefined items are built in the companion from a fixed extension table per
 * group, and parse also returns them when given a bare group name. Names match by extension when
 * every pattern has the form *.word, and otherwise by case-insensitive regexes built from the
 * wildcard patterns.
 */
package org.garvedor.opsa.model

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.StringRes
import app.files.saf.FileLogger
import org.garvedor.dorronia.R
import java.io.File

class FileFilter(
    val items: List<FilterItem>
) : Parcelable {

    /**
     * Reads back the typed list that writeToParcel wrote, creating each item through
     * FilterItem.CREATOR.
     */
    constructor(parcel: Parcel) : this(ArrayList<FilterItem>().also {
        parcel.readTypedList(it, FilterItem.CREATOR)
    })

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeTypedList(items)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {

        val anyFilter = createItem("any", R.string.any)

        val richFilter = createItem("rich", R.string.rich)

        val configFilter = createItem("config", R.string.config)

        val textFilter = createItem("text", R.string.text)

        val codeFilter = createItem("code", R.string.code)

        val audioFilter = createItem("audio", R.string.audio)

        val videoFilter = createItem("video", R.string.video)

        val imageFilter = createItem("image", R.string.image)

        val archiveFilter = createItem("archive", R.string.archive)

        val androidFilter = createItem("android", R.string.android)

        /**
         * FilterItem.parse searches this list by name for scripts without a separator. Every
         * predefined script contains one, so the list is not read while these items are still
         * being created.
         */
        val allFilters: List<FilterItem> = listOf(
            anyFilter,
            richFilter,
            configFilter,
            textFilter,
            codeFilter,
            audioFilter,
            videoFilter,
            imageFilter,
            archiveFilter,
            androidFilter
        )

        /**
         * The "any" resource gets the single pattern "*", which becomes the regex (.*) and matches
         * every name. The other groups look up their extensions, and the !! holds because each
         * name passed here has an entry in the table below.
         */
        private fun createItem(name: String, @StringRes localizedNameResId: Int): FilterItem {
            val script = when (localizedNameResId) {
                R.string.any -> "any/*"

                else -> {
                    val extensions = getExtensionsFromMimeType(name)!!
                    "$name/${generateContents(extensions)}"
                }
            }

            return FilterItem.parse(
                script, localizedNameResId
            )
        }

        /**
         * Lowercasing makes the group lookup case-insensitive, and an unknown group gives null.
         * Entries such as git* or lz4-block do not fit the *.word form, so the text and archive
         * groups match by regex rather than by extension.
         */
        fun getExtensionsFromMimeType(mimeTypeGroup: String): List<String>? = when (mimeTypeGroup.lowercase()) {
            "config" -> "dat bin sqlite sqlite3 db so"
            "rich" -> "pdf doc docx epub fb2 htm html mobi ppt pptx xls xlsx odt rtf chm djv djvu"
            "text" -> "txt log csv ass srt md config properties ini git* sig pem asc key pub"
            "code" -> "c cpp cs css cxx go h hpp inc java js json xml lua pas php pl py rb sh sql vb"
            "audio" -> "aac ac3 cue flac m3u m3u8 m4a mid midi mka mp3 ogg wav wma"
            "video" -> "3gp avi m4v mkv mov mp4 mpg ogm ogv swf vob webm wmv"
            "image" -> "bmp eps gif ico jpeg jpg otf png psd raw svg tif tiff ttf webp"
            "archive" -> "7z arj bz2 cab chm cpio ar a lib deb fat gz hfs iso lzh " +
                    "lzma nsis ntfs rar rar5 rpm 001 tar udf wim xar z zip " +
                    "apk jar dump zipx tbz2 tgz pack xz txz sz lz4-block lz4-framed"

            "android" -> "apk dex obb odex"

            else -> null
        }?.split(" ")

        fun generateContents(extensions: List<String>): String =
            extensions.joinToString(separator = File.separator) { "*.$it" }

        /**
         * A null list gives an empty string.
         */
        fun joinPatterns(extensions: List<String>?) = generateContents(extensions.orEmpty())

        /**
         * The filter of all files.
         */
        val defaultItem get() = anyFilter

        /**
         * Takes the text before the first '/', e.g. "image/png" gives "image"; a string without
         * '/' is returned whole.
         */
        fun getMimeGroup(mimeType: String): String {
            return mimeType.substringBefore('/')
        }

        fun parse(script: String) = fromScript(script)

        /**
         * Blank pieces and disabled items are dropped; e.g. "image | foo" keeps imageFilter and
         * drops foo, which parse logs as invalid.
         */
        fun fromScript(script: String): FileFilter = FileFilter(
            script.split('|')
                .filter { it.isNotBlank() }
                .map { FilterItem.parse(it.trim()) }
                .filter { it.enabled })

        @JvmField
        val CREATOR = object : Parcelable.Creator<FileFilter> {
            override fun createFromParcel(parcel: Parcel): FileFilter = FileFilter(parcel)

            override fun newArray(size: Int): Array<FileFilter?> = arrayOfNulls(size)
        }
    }

    /**
     * Provides support to handle filter items.
     */
    class FilterItem(
        val name: String,
        val contents: List<String>,
        val enabled: Boolean,
        val script: String,
        @StringRes
        val localizedNameResId: Int?
    ) : Parcelable {

        /** Whether the script parsed into a usable filter (the same as [enabled]). */
        @JvmField
        val valid: Boolean = enabled

        /** Whether the filter uses only file extensions to match files. */
        val usesExtensions: Boolean =
            contents.all { pattern -> pattern.matches(extensionPattern) }

        /** Regular expressions to match the file names with. */
        val regexes: List<Regex>? =
            if (usesExtensions) null else contents.map { pattern ->
                val regex = StringBuilder()
                // '*' becomes (.*), '?' becomes (.), regex metacharacters are escaped and other
                // characters are copied; e.g. "*.git*" becomes (.*)\.git(.*).
                pattern.trim().forEach { c ->
                    when {
                        c == '*' -> regex.append("(.$c)")
                        c == '?' -> regex.append("(.)")
                        c in """\$^{}[]().*+?|<>-&""" -> {
                            regex.append('\\')
                            regex.append(c)
                        }
                        else -> regex.append(c)
                    }
                }
                // IGNORE_CASE makes regex matching case-insensitive, in line with the ignoreCase
                // comparison on the extension path.
                Regex(regex.toString(), RegexOption.IGNORE_CASE)
            }

        /**
         * Checks the given file if it matches the filter.
         * @param file file to check.
         * @return `true` of filter matches the file, `false` otherwise.
         */
        fun matchesFile(file: File): Boolean {
            return matchesFilename(file.name)
        }

        /**
         * Checks the given file name if it matches the filter.
         * @param filename file name to check.
         * @return `true` of filter matches the file name, `false` otherwise.
         */
        fun matchesFilename(filename: String): Boolean {
            // A disabled item matches no name, whatever its contents.
            if (!enabled) return false
            if (usesExtensions) {
                // A name without a dot has no extension and fails. Otherwise only the text after
                // the last dot counts, so "a.tar.gz" is compared as "gz".
                if (filename.indexOf('.') == -1) return false
                val ext = filename.substringAfterLast('.')
                // substring(2) strips the leading "*." that extensionPattern guarantees, so
                // "*.jpg" matches "PHOTO.JPG".
                return contents.any { pattern ->
                    ext.equals(pattern.substring(2), ignoreCase = true)
                }
            } else {
                // The pattern must match across the whole name, not only a part of it.
                return regexes!!.any { regex ->
                    regex.matches(filename)
                }
            }
        }

        /**
         * Gets a localized name of the filter if localisation is supported otherwise default name.
         * @param localizedContext context to obtain resources.
         * @return localized name of the filter.
         */
        fun matchesName(filename: String) = matchesFilename(filename)

        val isEnabled get() = enabled

        fun matches(file: File) = matchesFile(file)

        fun getLocalizedName(localizedContext: Context): String {
            // Predefined items carry a resource id and show its string, while parsed items with a
            // null id fall back to name.
            return localizedNameResId?.let(localizedContext::getString) ?: name
        }

        /**
         * The field order here must match createFromParcel, and a null resource id is written as
         * -1.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(name)
            parcel.writeStringList(contents)
            parcel.writeByte(if (enabled) 1 else 0)
            parcel.writeString(script)
            parcel.writeInt(localizedNameResId ?: -1)
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object {
            /**
             * Matches a whole pattern such as "*.mp3": a star, a dot, then word characters only.
             */
            val extensionPattern = "\\*\\.\\w+".toRegex(RegexOption.IGNORE_CASE)

            fun parse(script: String, localizedNameResId: Int? = null): FilterItem {
                // A script without the separator is taken as a predefined group name and compared
                // case-insensitively against allFilters. An unknown name logs a warning and yields
                // a disabled item with an empty name.
                val separatorIndex = script.indexOf(File.separatorChar)
                if (separatorIndex == -1) {
                    return allFilters.firstOrNull {
                        it.name.equals(script, ignoreCase = true)
                    } ?: run {
                        FileLogger.warn("Invalid filter item script. \"$script\"")
                        FilterItem(
                            name = "",
                            contents = emptyList(),
                            enabled = false,
                            script = script,
                            localizedNameResId = localizedNameResId
                        )
                    }
                }

                val name = script.substring(0, separatorIndex).trim()
                val contents = script.substring(separatorIndex + 1)
                val separator = File.separatorChar
                val splittedContents = contents.split(separator)
                    .map(String::trim).filter(String::isNotBlank)
                return FilterItem(
                    name = name,
                    enabled = name.isNotEmpty() && splittedContents.isNotEmpty(),
                    contents = splittedContents,
                    script = script,
                    localizedNameResId = localizedNameResId
                )
            }

            /**
             * Reads a filter saved as a predefined filter name or as a script.
             */
            fun fromString(text: String, localizedNameResId: Int?) = parse(text, localizedNameResId)

            val parser get() = this

            @JvmField
            val CREATOR = object : Parcelable.Creator<FilterItem> {
                override fun createFromParcel(parcel: Parcel): FilterItem {
                    val name = parcel.readString()!!
                    val contents = mutableListOf<String>()
                    parcel.readStringList(contents)
                    val enabled = parcel.readByte() != (0).toByte()
                    val script = parcel.readString()!!
                    // -1 is the marker writeToParcel uses for a null id.
                    val resId = parcel.readInt().let {
                        if (it == -1) null else it
                    }
                    return FilterItem(name, contents, enabled, script, resId)
                }

                override fun newArray(size: Int): Array<FilterItem?> {
                    return arrayOfNulls(size)
                }
            }
        }
    }
}

/**
 * Invoking an instance logs a warning that names the mime type.
 */
private class InvalidMimeType(private val mimeType: String) : () -> Unit {
    override operator fun invoke() = FileLogger.warn("Invalid mime type - $mimeType.")
}
