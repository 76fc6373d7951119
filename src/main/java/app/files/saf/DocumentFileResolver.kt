package app.files.saf

import androidx.documentfile.provider.DocumentFile
import java.io.File
import org.garvedor.opsa.OpsaLib

object DocumentFileResolver {
  /**
   * Resolves [file] to a DocumentFile, creating missing directories and the file on the way.
   * Returns null if no persisted tree permission covers its storage or if the resolved
   * file's kind doesn't match [isDir].
   */
  fun resolveDocumentFile(file: File, isDir: Boolean): DocumentFile? {
    // Paths off other storages are used directly. Parents are created, and the directory too when
    // isDir. The result is returned even if mkdirs or mkdir fails.
    val otherStorageRoot = StorageLocations.findOtherStorageRoot(file.canonicalPath)
    if (otherStorageRoot == null) {
      file.apply {
        parentFile?.mkdirs()
        if (isDir) {
          mkdir()
        }
      }
      // primary storage is accessed directly
      return DocumentFile.fromFile(file)
    }
    val path = file.canonicalPath
    val pathAfterRoot =
        if (otherStorageRoot == path) null else path.substring(otherStorageRoot.length + 1)
    val rootId = otherStorageRoot.substringAfterLast('/')
    val persistedUriPermissions =
        OpsaLib.context.contentResolver.persistedUriPermissions
    val persistedRootUri =
        persistedUriPermissions.mapNotNull { DocumentFile.fromTreeUri(OpsaLib.context, it.uri) }
            .firstOrNull { it.parentFile == null && it.name.equals(rootId, false) } ?: return null
    if (pathAfterRoot == null) {
      return persistedRootUri
    }
    var documentFile: DocumentFile = persistedRootUri
    val list = pathAfterRoot.split("/")
    for (i in list.indices) {
      val name = list[i]
      // missing entries are created: the last one as a file unless a directory is requested
      val nextDocFile = documentFile.findFile(name) ?: if (i >= list.size - 1 && !isDir) {
        // A missing last segment is created with MIME type "image".
        documentFile.createFile("image", name)
      } else {
        documentFile.createDirectory(name)
      }
      if (nextDocFile != null) {
        documentFile = nextDocFile
      } else return null
    }
    // An existing entry of the wrong kind also yields null.
    return if (documentFile.isDirectory == isDir) {
      documentFile
    } else null
  }
}
