/*
 * Wraps a RandomAccessFile opened in "rw" mode, which creates a missing file, as an OutputStream;
 * writes start at offset 0 and overwrite existing bytes without truncating.
 */
package app.sorting

import java.io.File
import java.io.OutputStream
import java.io.RandomAccessFile

open class RandomAccessFileOutputStream(file: File): OutputStream() {
    val file = RandomAccessFile(file, "rw")
    override fun close() {
        file.close()
    }

    override fun write(b: Int) {
        file.write(b)
    }

    override fun write(b: ByteArray) {
        file.write(b)
    }

    override fun write(b: ByteArray, off: Int, len: Int) {
        file.write(b, off, len)
    }
}
