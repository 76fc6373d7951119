/*
 * Previews an image file as a downsampled bitmap with a one-line description. loadContent calls
 * getShortDescription, which decodes only the bounds first, derives sampleSize from them, decodes
 * the pixels at that size and builds the description from metadata or the dimensions. createView
 * then shows both, so it must run after loadContent.
 */
package app.preview.listeners

import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.view.LayoutInflater
import android.view.View
import app.attrs.readPrivileged
import app.attrs.setUnderlined as setClickableText
import app.bindings.IconTextRowBinding
import app.files.saf.FileLogger
import app.preview.api.ImageMetadataReader
import app.preview.handler.ImageHandler
import java.io.File
import java.io.IOException
import kotlin.math.max
import kotlin.math.sqrt
import org.garvedor.opsa.handler.builtin.preview.view._FilePreviewView
import org.garvedor.opsa.ui.core.OpsaLayout

@SuppressLint("ViewConstructor")
internal class ImagePreview(
        opsa: OpsaLayout,
        file: File,
        private val metadataReader: ImageMetadataReader?
) : _FilePreviewView(opsa, file) {
    override val handler = ImageHandler

    companion object {
        const val DEFAULT_MODE = 0
    }

    lateinit var description: String
    @JvmField
    var sampleSize = 1
    lateinit var bitmap: Bitmap

    @Throws(IOException::class)
    private fun getShortDescription(): String {
        // Readable files are decoded by path; otherwise a privileged read is tried only when
        // access is elevated and the file is at most 5120 bytes, and it loads the whole file into
        // a byte array.
        if (file.canRead() || (opsa.state.settings().access().isElevated() && file.length() <= 5120L)) {
            val bounds = BitmapFactory.Options()
            bounds.inJustDecodeBounds = true
            lateinit var bytes: ByteArray
            if (file.canRead()) {
                BitmapFactory.decodeFile(file.absolutePath, bounds)
            } else {
                bytes = ByteArray(file.length().toInt())
                file.readPrivileged(bytes, true)
                BitmapFactory.decodeByteArray(bytes, 0, bytes.size, bounds)
            }
            // A failed bounds decode leaves outWidth and outHeight at -1, which ends in
            // IllegalStateException.
            if (bounds.outWidth >= 0 && bounds.outHeight >= 0) {
                // Sample size derived from the image dimensions
                val colorWidth: Long = (bounds.outWidth + 3L) / 4
                // The width is rounded up to a multiple of four and multiplied by the height and
                // four bytes, then divided by the constant. The square root gives the side factor,
                // floored and at least 1. For example, 12000x9000 gives sqrt(6.87)=2.62, so the
                // sample size is 2.
                this.sampleSize = max(
                        1,
                        sqrt((colorWidth * 4.toLong() * bounds.outHeight * 4.toLong() / 6.291456E7f).toDouble()).toFloat().toInt()
                )
                FileLogger.debug("sampleSize: $sampleSize")
                // Then the pixels, at that sample size.
                val sampled = BitmapFactory.Options().apply { inSampleSize = sampleSize }
                // Reuses the bytes from the privileged read instead of reading the file again;
                // BitmapFactory may round sampleSize down to a power of two.
                bitmap = if (file.canRead()) BitmapFactory.decodeFile(file.absolutePath, sampled)
                else BitmapFactory.decodeByteArray(bytes, 0, bytes.size, sampled)
            } else {
                throw IllegalStateException()
            }

            val details = metadataReader?.readMetadata(file)
            // Metadata keys are read as "1" up to the map size and joined with commas; without a
            // reader the text is width x height.
            return if (details == null) {
                "${bounds.outWidth} x ${bounds.outHeight}"
            } else {
                buildString {
                    for (i in 1..details.size) {
                        if (i != 1) {
                            append(", ")
                        }
                        append(details["$i"])
                    }
                }
            }
        } else {
            throw IOException("Cannot read file - ${file.absolutePath}")
        }
    }

    override fun createView(): View {
        val binding = IconTextRowBinding.inflate(LayoutInflater.from(context), null, false)
        binding.textView.setClickableText(description)
        binding.textView.setOnClickListener(ViewerTextCopyListener(this, binding))
        val view = binding.iconView
        view.setImageBitmap(bitmap)
        view.setOnClickListener(ImageOpenListener(this, view))
        return binding.root
    }

    @Throws(IOException::class)
    override fun loadContent() {
        description = getShortDescription()
    }
}
