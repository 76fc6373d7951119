/*
 * Resolves a Uri to a filesystem path string. getPath branches on scheme and authority. Plain
 * content Uris go to queryDataPath, and file Uris return their own path. Document Uris from the
 * media and downloads providers become content queries, and those from the external storage
 * provider are built from the storage root. Anything else yields an empty string. queryDataPath
 * reads the first row's data column and, when that gives nothing, derives a path from the Uri
 * itself.
 */
package app.files.saf

import android.annotation.SuppressLint
import android.content.ContentResolver
import android.content.ContentUris
import android.content.Context
import android.net.Uri
import android.provider.DocumentsContract
import android.provider.MediaStore
import java.io.File
import java.io.IOException

object UriPaths {

    /**
     * Get real path from URI.
     * Handles DocumentUri, ContentUri, and file URIs.
     */
    @Throws(IOException::class)
    fun getPath(context: Context, uri: Uri): String? {
        // A Uri without an authority throws here, before any scheme check, file Uris included.
        val authority = uri.authority!!
        val scheme = uri.scheme

        if (scheme.equals(ContentResolver.SCHEME_CONTENT, ignoreCase = true) &&
            !DocumentsContract.isDocumentUri(context, uri)
        ) {
            // For this authority the last path segment is returned as the path, without any query.
            return if ("com.google.android.apps.photos.content" == authority) {
                uri.lastPathSegment
            } else queryDataPath(context.contentResolver, uri, null)
        }

        if (scheme.equals(ContentResolver.SCHEME_FILE, ignoreCase = true)) {
            return uri.path
        }

        if (DocumentsContract.isDocumentUri(context, uri)) {
            // The ids handled below have the form "type:id" or "storage:relative path"; other
            // shapes fall through to the empty string.
            val docId = DocumentsContract.getDocumentId(uri)

            // MediaStore DocumentProvider
            if ("com.android.providers.media.documents" == authority) {
                // Example: "image:42" gives type "image" and name "42", which is queried as _id =
                // 42 in the images table; an unknown type also queries images.
                val docIds = docId.split(":").toTypedArray()
                if (docIds.size == 2) {
                    val type = docIds[0]
                    val name = docIds[1]
                    val dataUri: Uri = when (type) {
                        "image" -> MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                        "video" -> MediaStore.Video.Media.EXTERNAL_CONTENT_URI
                        "audio" -> MediaStore.Audio.Media.EXTERNAL_CONTENT_URI
                        else -> MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                    }
                    val selection = "_id = ?"
                    return queryDataPath(context.contentResolver, dataUri, selection, arrayOf(name))
                }
            }
            // DownloadsProvider
            else if ("com.android.providers.downloads.documents" == authority) {
                val downloadsUri = Uri.parse("content://downloads/public_downloads")
                // The document id must parse as a Long; a non-numeric id throws
                // NumberFormatException.
                val dataUri = ContentUris.withAppendedId(downloadsUri, docId.toLong())
                return queryDataPath(context.contentResolver, dataUri, null)
            }
            // ExternalStorageProvider
            else if ("com.android.externalstorage.documents" == authority) {
                val splits = docId.split(":").toTypedArray()
                if (splits.size == 2) {
                    val storageId = splits[0]
                    val folderName = splits[1]
                    // Only the primary volume is resolved. Example: "primary:DCIM/Camera" with
                    // EXTERNAL_STORAGE unset gives "/storage/sdcard0/DCIM/Camera".
                    if ("primary".equals(storageId, ignoreCase = true)) {
                        val path = System.getenv("EXTERNAL_STORAGE")
                        val storagePath = if (path.isNullOrEmpty()) {
                            "/storage/sdcard0"
                        } else File(path).canonicalPath
                        return "$storagePath/$folderName"
                    }
                }
            }
        }
        return ""
    }

    /**
     * Query the _data column of a content URI,
     * falling back to the URI path from its second slash on.
     */
    @SuppressLint("Recycle")
    fun queryDataPath(
        resolver: ContentResolver,
        uri: Uri,
        selection: String?,
        selectionArgs: Array<String>? = null,
    ): String? {
        var path: String? = null
        val projection = arrayOf(MediaStore.MediaColumns.DATA)
        // use closes the cursor even if reading throws; a null cursor leaves path null.
        resolver.query(uri, projection, selection, selectionArgs, null)?.use { cursor ->
            if (cursor.moveToFirst()) {
                val idx = cursor.getColumnIndex(MediaStore.MediaColumns.DATA)
                // getColumnIndex returns -1 when the column is absent, so this keeps getString off
                // an invalid index.
                if (idx >= 0 && idx < cursor.columnCount) {
                    path = cursor.getString(idx)
                }
            }
        }
        if (path == null) {
            val uriPath = uri.path!!
            // Drops the first path segment, so "/document/foo" becomes "/foo"; a path with no
            // second slash makes indexOf return -1 and substring throw.
            path = uriPath.substring(uriPath.indexOf('/', 1))
            // A folder's path ends with the separator, as the picker's folder paths do.
            if (File(path!!).isDirectory) path += File.separator
        }
        return path
    }
}
