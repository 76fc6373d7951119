/*
 * Gives read and write streams for files, falling back to a superuser shell when direct access
 * fails and su is allowed. Reads copy the file into a temporary file with cat, and the returned
 * reader deletes that copy when closed. Writes go to a temporary file first; closing the writer
 * copies it onto the target with su and deletes it, so data reaches the target only at close.
 */
package app.files.saf

import app.attrs.ensureDirectory as makeDirs
import app.sorting.PositionTrackingInputStream
import app.sorting.RandomAccessFileOutputStream
import java.io.File
import java.io.IOException
import org.garvedor.opsa.common.utils.CommandUtils

object RootFileAccess {
  /**
   * Opens an InputStream for file read access with / without root.
   */
  fun openRootReader(file: File, isSuAllowed: Boolean): PositionTrackingInputStream {
    try {
      check(file.canRead())
      return PositionTrackingInputStream(file)
    } catch (e: Exception) {
      if (!isSuAllowed) {
        throw e
      }
    }
    val tempFile = File.createTempFile("_su", null)
    val cmd = arrayOf(
        "cat",
        file.canonicalPath, ">", tempFile.canonicalPath
    )
    // The first line of the su output is parsed as a boolean, so any text other than "true" in any
    // letter case counts as a failed copy.
    if (!CommandUtils.runSuForOutput(cmd, false).lines()[0].toBoolean()) {
      tempFile.delete()
      throw IOException("Cannot read file: " + file.canonicalPath)
    }

    return TempFileReader(tempFile)
  }

  class TempFileReader(private val tempFile: File) : PositionTrackingInputStream(tempFile) {
    override fun close() {
      super.close()
      tempFile.delete()
    }
  }

  /**
   * Gets File that can definitely be read from with / without root.
   */
  fun getReadableFile(file: File, isSuAllowed: Boolean): File {
    if (file.canRead()) {
      return file
    }
    // Without su the unreadable file itself is returned, so the failure shows up only when the
    // caller reads it.
    if (!isSuAllowed) {
      return file
    }

    val tempFile = File.createTempFile("_su", null)
    val cmd = arrayOf(
        "cat",
        file.canonicalPath, ">", tempFile.canonicalPath
    )
    if (!CommandUtils.runSuForOutput(cmd, false).lines()[0].toBoolean()) {
      tempFile.delete()
      throw IOException("Cannot read file: " + file.canonicalPath)
    }
    return tempFile
  }

  /**
   * Opens an OutputStream for file write access with / without root.
   */
  fun openRootWriter(file: File, isSuAllowed: Boolean): RandomAccessFileOutputStream {
    try {
      // Direct writing needs a DocumentFile to resolve, and resolving also creates missing parent
      // directories.
      check(DocumentFileResolver.resolveDocumentFile(file, false) != null)
      return RandomAccessFileOutputStream(file)
    } catch (e: Exception) {
      if (!isSuAllowed) {
        throw e
      }
    }

    val tempFile = File.createTempFile("_su", null)
    return TempFileWriter(file, tempFile)
  }

  class TempFileWriter(private val target: File,
      private val tempFile: File) : RandomAccessFileOutputStream(tempFile) {
    override fun close() {
      file.close()
      // TODO: handle error if creation is failed
      target.parentFile?.makeDirs(true)
      val cmd = arrayOf("cat",
          tempFile.canonicalPath, ">", target.canonicalPath)
      val code = CommandUtils.runSuForOutput(cmd, false).lines()[0].toBoolean()
      // The temp file is deleted whether or not the copy succeeded, so on failure the written data
      // is gone before the exception is thrown.
      tempFile.delete()
      if (!code) {
        throw IOException("Cannot write into file: ${target.canonicalPath}")
      }
    }
  }
}
