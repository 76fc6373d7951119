/*
 * Reads a file while counting the bytes consumed, so position is always the offset from the start
 * of the file.
 */
package app.sorting

import java.io.File
import java.io.FileInputStream
import java.io.InputStream

open class PositionTrackingInputStream(val file: File): InputStream() {
    private var stream: InputStream? = null
    var position: Long = 0

    init {
        reset()
    }

    override fun mark(readlimit: Int) {
        stream!!.mark(readlimit)
    }

    override fun markSupported() = stream!!.markSupported()

    /**
     * Reopens the file and sets position to zero rather than seeking. It is final because init
     * calls it before any subclass fields exist.
     */
    final override fun reset() {
        close()
        stream = FileInputStream(file)
        position = 0
    }

    override fun available() = stream!!.available()

    override fun read(): Int {
        val data = stream!!.read()
        // End of stream (-1) leaves position unchanged.
        if (data != -1) position++
        return data
    }

    override fun read(b: ByteArray): Int {
        return stream!!.read(b).also { if (it != -1) position += it }
    }

    override fun read(b: ByteArray, off: Int, len: Int): Int {
        return stream!!.read(b, off, len).also { if (it != -1) position += it }
    }

    /**
     * Adds the number of bytes actually skipped, which may be less than n.
     */
    override fun skip(n: Long) = stream!!.skip(n).also { position += it }

    override fun close() {
        stream?.close()
        stream = null
    }
}
