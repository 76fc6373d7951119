/*
 * Lists the preview sources that can read a file, chosen by its extension. collectCharsets merges
 * a fixed set of archive formats with the registry's sources, filtering both on the optional
 * supported and cacheable flags, and findCharsets keeps those whose extensions match; hasCharset
 * and tree are thin wrappers over it.
 */
package app.file.charset

import app.archive.format.ArFormat
import app.archive.format.ArjFormat
import app.archive.format.Bzip2Format
import app.archive.format.CpioFormat
import app.archive.format.DumpFormat
import app.archive.format.GzipFormat
import app.archive.format.JarFormat
import app.archive.format.LzmaFormat
import app.archive.format.Pack200Format
import app.archive.format.SevenZipFormat
import app.archive.format.SnappyFormat
import app.archive.format.TarFormat
import app.archive.format.XzFormat
import app.archive.format.ZFormat
import app.archive.format.ZipFormat
import app.preview.api.PreviewSource
import app.preview.api.PreviewSourceRegistry
import app.preview.api.isCacheable
import app.preview.api.isSupported
import app.preview.api.sources
import java.io.File

class CharsetFinder(private val source: PreviewSourceRegistry?) {
    fun hasCharset(file: File, isSupported: Boolean? = null, isCacheable: Boolean? = null) = findCharsets(file, isSupported, isCacheable).isNotEmpty()
    fun findCharsets(file: File, isSupported: Boolean?, isCacheable: Boolean?): List<PreviewSource> {
        // Directories and missing paths yield an empty list before any source is consulted.
        if (!file.isFile) {
            return emptyList()
        }
        val ext = file.extension
        val charsets = mutableListOf<PreviewSource>()
        for (charset in collectCharsets(isSupported, isCacheable).values) {
            // The extension match ignores case, so "ZIP" and "zip" both match; a file name with no
            // dot has an empty extension.
            if (charset.extensions.any { it.equals(ext, ignoreCase = true) }) {
                charsets += charset
            }
        }
        return charsets
    }

    fun collectCharsets(isSupported: Boolean?, isCacheable: Boolean?): MutableMap<String, PreviewSource> {
        val charsets = hashMapOf<String, PreviewSource>()
        for (charset in listOf(ArFormat, ArjFormat, Bzip2Format, CpioFormat, DumpFormat, GzipFormat, JarFormat, LzmaFormat, Pack200Format,
                SevenZipFormat, SnappyFormat, TarFormat, XzFormat, ZFormat, ZipFormat)) {
            // A null flag skips its filter; a non-null one keeps only formats whose flag equals
            // it.
            if (isSupported != null && charset.isSupported != isSupported) {
                continue
            }
            if (isCacheable != null && charset.isCacheable != isCacheable) {
                continue
            }
            charsets[charset.name] = charset
        }
        source?.sources?.forEach { p ->
            if (isSupported != null && p.isSupported != isSupported) {
                return@forEach
            }
            if (isCacheable != null && p.isCacheable != isCacheable) {
                return@forEach
            }
            // A registry source replaces a built-in entry whose name matches ignoring case and
            // keeps the built-in's key, so names that differ only in case collapse to one entry.
            val eqv = charsets.keys.find { it.equals(p.name, ignoreCase = true) }
            charsets[eqv ?: p.name] = p
        }
        // The map is a HashMap, so its iteration order, and with it the order of findCharsets'
        // results, is unspecified.
        return charsets
    }

    /**
     * The sources that can read [file] (see [findCharsets]).
     */
    fun tree(file: File, isSupported: Boolean?, isCacheable: Boolean?) = findCharsets(file, isSupported, isCacheable)

    companion object {
        fun hasCharset(finder: CharsetFinder, file: File, isSupported: Boolean?) = finder.hasCharset(file, isSupported)
    }
}
