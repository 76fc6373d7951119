/*
 * Caches one icon or thumbnail value per file, keyed by canonical path and valid only while the
 * file's modification time is unchanged; icon lookup and thumbnail creation are left to
 * subclasses. The Int 0 means no value: get returns it on a miss and put refuses to store it. The
 * remaining short methods are aliases of get, put, getIcon and createThumbnail.
 */
package app.preview.api

import java.io.File
import org.garvedor.opsa.ui.core.OpsaLayout

abstract class ThumbnailCache {
    inner class CacheEntry(val lastModified: Long, val value: Any)

    val cache = HashMap<String, CacheEntry>()

    // Returns 0 when no valid entry is cached for the file
    operator fun get(item: File): Any {
        /**
         * Example: an entry stored while lastModified was 1000 is returned while the file still
         * reports 1000; once it reports 2000 the entry is removed and 0 returned, so a later put
         * replaces it.
         */
        return if (cache.containsKey(item.canonicalPath)) {
            val entry = cache[item.canonicalPath]!!
            if (entry.lastModified == item.lastModified()) {
                entry.value
            } else {
                cache.remove(item.canonicalPath)
                0
            }
        } else {
            0
        }
    }

    fun put(item: File, icon: Any): Boolean {
        if (icon is Int && icon == 0) {
            return false
        }
        cache[item.canonicalPath] = CacheEntry(item.lastModified(), icon)
        return true
    }

    abstract fun getIcon(name: String, isDirectory: Boolean, thumbnail: Boolean, opsa: OpsaLayout): Any
    abstract fun createThumbnail(item: File, opsa: OpsaLayout): Any

    // Other names the list, the previews and the name selector use.

    fun cachedIcon(item: File) = get(item)

    fun getCached(item: File) = get(item)

    fun iconFor(name: String, isDirectory: Boolean, thumbnail: Boolean, opsa: OpsaLayout) = getIcon(name, isDirectory, thumbnail, opsa)

    fun getDefault(name: String, isDirectory: Boolean, thumbnail: Boolean, opsa: OpsaLayout) = getIcon(name, isDirectory, thumbnail, opsa)

    fun generateIcon(item: File, opsa: OpsaLayout) = createThumbnail(item, opsa)

    fun generate(item: File, opsa: OpsaLayout) = createThumbnail(item, opsa)

    fun putIcon(item: File, icon: Any) = put(item, icon)

    fun resolveIcon(name: String, isDirectory: Boolean, thumbnail: Boolean, opsa: OpsaLayout) = getIcon(name, isDirectory, thumbnail, opsa)

    /**
     * The cached thumbnail of [item], or 0 when there is none.
     */
    fun resolveIconOf(item: File) = get(item)
}
