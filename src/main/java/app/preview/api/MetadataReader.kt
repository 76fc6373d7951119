/*
 * Reads a file into string key-value pairs; implementations may return null.
 */
package app.preview.api

import java.io.File

interface MetadataReader {
    fun readMetadata(file: File): Map<String, String>?
}
