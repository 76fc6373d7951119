/*
 * Renders a hex dump of a file's first bytes for the preview pane. loadContent reads up to 5120
 * bytes, retrying through a privileged read when the plain read fails and access is elevated,
 * formats eight-byte rows and sets the size description. createView must run afterwards, since it
 * reads those lateinit fields and uses lineLength to shrink the font until a row fits.
 */
package app.preview.listeners

import android.annotation.SuppressLint
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import app.attrs.readPrivileged
import app.attrs.setUnderlined as setClickableText
import app.bindings.EditRowBinding
import app.files.saf.FormatUtils
import app.preview.handler.BinaryHandler
import app.sorting.FileTree
import java.io.DataInputStream
import java.io.File
import java.io.IOException
import kotlin.math.ceil
import kotlin.math.log10
import kotlin.math.max
import kotlin.math.min
import org.garvedor.opsa.handler.builtin.preview.view._FilePreviewView
import org.garvedor.opsa.ui.core.OpsaLayout

@SuppressLint("ViewConstructor")
internal class BinaryPreview(opsa: OpsaLayout, file: File) : _FilePreviewView(opsa, file) {
    override val handler = BinaryHandler

    companion object {
        const val DEFAULT_MODE = 0
    }

    lateinit var description: String
    lateinit var text: String
    /**
     * Characters per row, used by createView for font scaling; stays 0 until loadContent runs.
     */
    var lineLength = 0

    override fun createView(): View {
        val binding = EditRowBinding.inflate(LayoutInflater.from(context), null, false)
        binding.titleView.setClickableText(description)
        binding.titleView.setOnClickListener(FolderBindingCopyListener(this, binding))
        binding.subtitleView.setClickableText(binding.subtitleView.text)
        binding.subtitleView.setOnClickListener(OpenInFileManagerListener(this))
        val view = binding.editText
        view.setText(text)
        // Estimates a row's pixel width as the width of one character times lineLength.
        val fontWidth = view.paint.measureText("a") * lineLength
        val maxWidth = opsa.binding.preview.binding.previewContainer.width - (view.paddingStart + view.paddingEnd)

        // Keeps a 10% margin: a 600px container and a 780px row give 0.69, so the text shrinks,
        // while a scaling of 1 or more leaves the size unchanged.
        val scaling = 0.9f * maxWidth / fontWidth
        if (scaling < 1) {
            view.setTextSize(TypedValue.COMPLEX_UNIT_PX, view.textSize * scaling)
        }
        return binding.root
    }

    @Throws(IOException::class)
    override fun loadContent() {
        val size = 10 * 512
        var buffer: ByteArray? = null
        var success = false
        var stream: DataInputStream? = null
        try {
            try {
                stream = DataInputStream(file.inputStream())
                // Files shorter than the cap get a buffer of their own length, so readFully fills
                // it exactly.
                buffer = ByteArray(min(size.toLong(), file.length()).toInt())
                stream.readFully(buffer)
                success = true
            } catch (ignored: IOException) {
                buffer = null
            }

            // Only reached when the plain read threw; the buffer is reallocated and filled by
            // readPrivileged instead.
            if (!success && opsa.state.settings().access().isElevated()) {
                buffer = ByteArray(min(size.toLong(), file.length()).toInt())
                file.readPrivileged(buffer, false)
            }
        } finally {
            stream?.close()
        }

        if (buffer == null) {
            throw IOException("Cannot read ${file.absolutePath}")
        }

        val rowCount = (buffer.size + 7) / 8
        // Hex digits of the highest offset plus one, rounded down to even: 5120 bytes give 640
        // rows, log16(5120)≈3.08, ceil(4.08)=5, so 4 digits.
        val addressLength = ceil(log10(max(rowCount * 8.0, 1.0)) / log10(16.0) + 1).toInt() / 2 * 2
        val address2 = addressLength + 2
        val hex = 16
        val hex2 = hex + 7
        val hex3 = hex2 + 2
        // Adds the address with its two-space gap, 25 for the hex column and its gap, and 8 ASCII
        // characters.
        lineLength = address2 + hex3 + 8

        text = (0 until rowCount).map { row ->
            val start = row * 8
            val stop = min((row + 1) * 8, buffer.size)
            val slice = buffer.slice(start until stop)

            val rowAddress = String.format("%0" + addressLength + "x", start)
            val rowHex = buildString {
                // Missing bytes in the last row become blanks so the hex and ASCII columns stay
                // aligned.
                val hBuffer = (0 until 8).map { if (it < slice.size) slice[it] else "  " }
                for (h in hBuffer) {
                    if (h is Byte) {
                        append("%02x".format(h))
                    } else {
                        append("  ")
                    }
                    append(' ')
                }
            }
            val rowAscii = buildString {
                val aBuffer = (0 until 8).map { if (it < slice.size) slice[it] else ' ' }
                for (a in aBuffer) {
                    if (a is Byte) {
                        // Bytes are signed, so values above 0x7f are negative and, like control
                        // bytes, print as '.'.
                        if (a.toInt() in (' '.toInt())..('~'.toInt())) {
                            append(a.toInt().toChar())
                        } else {
                            append('.')
                        }
                    } else {
                        append(' ')
                    }
                }
            }
            "$rowAddress  $rowHex  $rowAscii"
        }.joinToString("\n")

        // The description shows the total size from FileTree, not the number of bytes dumped.
        val fileSize = FileTree(file, opsa.state.settings().access().isElevated()).getTotalSize()
        description = FormatUtils.formatFileSize(fileSize, false, true)
    }
}
