/*
 * Key-value preferences kept as XML Properties in one or more candidate files. Reads use the first
 * file that exists and is non-empty; its contents are cached in properties and reloaded only when
 * its modification time differs from the last one loaded. Writes change the in-memory properties,
 * and saving writes the whole set to every file, so all copies end up identical.
 */
package app.pref

import app.files.saf.FileLogger
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.util.Properties

abstract class FilePrefs(vararg val files: File) {
    var properties = Properties()
    private var lastModified = 0L

    fun getBoolean(key: String) = getString(key)?.toBoolean()
    /**
     * Creates missing files and their parent directories to test them; true if any file is
     * writable or can be created.
     */
    val canWriteAny get() = files.any {
        if (!it.exists()) {
            it.parentFile!!.mkdirs()
            try {
                it.createNewFile()
            } catch (e: IOException) {
                false
            }
        } else it.canWrite()
    }

    fun getInt(key: String) = getString(key)?.toIntOrNull()

    // Only the first existing file is read; it is reloaded when its modification time changes.
    fun getString(key: String): String? {
        for (file in files) {
            try {
                // Missing or empty files are skipped; if no file qualifies, the cached properties
                // are used as they are.
                if (!file.exists() || file.length() == 0L) continue
                if (lastModified != file.lastModified()) {
                    properties.clear()
                    val stream = file.inputStream()
                    stream.use { properties.loadFromXML(it) }
                    lastModified = file.lastModified()
                }
            } catch (e: Exception) {
                // A failed load is only logged; the break below still stops at this file, so later
                // files are not tried.
                FileLogger.warn(e.message ?: file.absolutePath)
            }
            break
        }
        return properties.getProperty(key,null)
    }

    fun save() {
        // Loads once before the first write, so saving does not replace the keys on disk with an
        // almost empty set.
        if (files.isNotEmpty() && lastModified == 0L) getString("")
        for (file in files) try {
            file.parentFile!!.mkdirs()
            val stream = FileOutputStream(file)
            stream.use { properties.storeToXML(it,null) }
        } catch (e: Exception) {
            FileLogger.warn(e.message ?: file.absolutePath)
        }
    }

    fun put(key: String, value: Any?, withSave: Boolean = true) {
        if (files.isNotEmpty() && lastModified == 0L) getString("")
        // A null value or an empty string removes the key, e.g. put("a", "") deletes a.
        if (value == null || value is String && value.isEmpty()) {
            properties.remove(key)
        } else {
            properties[key] = value.toString()
        }
        // With withSave false only memory changes, which lets several puts share one later save.
        if (canWriteAny && withSave) save()
    }

}
