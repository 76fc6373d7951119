/*
 * Chooses a drawable resource for a file name and builds small thumbnails for files. getIcon tests
 * in a fixed order and the first match wins, ending at ic_file. createThumbnail tries an
 * androidFilter file's application icon, then a video thumbnail, then a downsampled image, and
 * returns the Int 0 when none works, which ThumbnailCache.put refuses.
 */
package app.preview.impl

import android.graphics.BitmapFactory
import android.media.ThumbnailUtils
import android.provider.MediaStore
import app.attrs.*
import app.files.saf.FileLogger
import app.preview.api.ThumbnailCache
import org.garvedor.dorronia.R
import org.garvedor.opsa.OpsaLib
import org.garvedor.opsa.model.FileFilter
import org.garvedor.opsa.ui.core.OpsaLayout
import java.io.File
import java.io.FileInputStream
import kotlin.math.ceil
import kotlin.math.ln
import kotlin.math.max
import kotlin.math.pow

object ThumbnailGenerator : ThumbnailCache() {

    override fun getIcon(name: String, isDirectory: Boolean, thumbnail: Boolean, opsa: OpsaLayout): Any {
        return if (isDirectory) {
            var icon = R.drawable.ic_folder
            if (thumbnail) {
                icon = R.drawable.ic_folder_empty
            }
            icon
        } else if (FileFilter.androidFilter.matchesName(name)) {
            R.drawable.ic_file_apk
        } else if (opsa.state.charsetFinder.hasCharset(File(opsa.selectedEntry().rootPath, name))) {
            R.drawable.ic_file_archive
        } else if (FileFilter.richFilter.matchesName(name)) {
            R.drawable.ic_file_rich
        } else if (FileFilter.configFilter.matchesName(name)) {
            R.drawable.ic_file_config
        } else if (FileFilter.textFilter.matchesName(name)) {
            R.drawable.ic_file_text
        } else if (FileFilter.codeFilter.matchesName(name)) {
            R.drawable.ic_file_code
        } else if (FileFilter.audioFilter.matchesName(name)) {
            R.drawable.ic_file_music
        } else if (FileFilter.videoFilter.matchesName(name)) {
            R.drawable.ic_file_video
        } else if (FileFilter.imageFilter.matchesName(name)) {
            R.drawable.ic_file_picture
        } else {
            R.drawable.ic_file
        }
    }

    override fun createThumbnail(item: File, opsa: OpsaLayout): Any {
        if (item.isDirectory) {
            return 0
        }

        var thumbnail: Any? = null
        if (FileFilter.androidFilter.matches(item)) {
            // With no package info or no icon, the item falls through to the video and image
            // checks.
            val pkgInfo = item.packageInfoOf(0)
            val icon = pkgInfo?.applicationInfo?.loadIcon(OpsaLib.getContext().packageManager)
            if (icon != null) {
                return icon
            }
        }

        if (FileFilter.videoFilter.matches(item)) {
            thumbnail = try {
                // Any failure, OutOfMemoryError included, is logged and yields null, so the image
                // check still runs.
                ThumbnailUtils.createVideoThumbnail(item.absolutePath, MediaStore.Video.Thumbnails.MICRO_KIND)
            } catch (oome: OutOfMemoryError) {
                FileLogger.warn("Cannot generate thumbnail from this video due to OutOfMemoryError.\n${item.absolutePath}.")
                null
            } catch (e: Throwable) {
                FileLogger.warn(e.message ?: "Unknown error")
                null
            }
            if (thumbnail != null) {
                return thumbnail
            }
        }

        if (FileFilter.imageFilter.matches(item)) {
            thumbnail = try {
                var size = 1
                var options = BitmapFactory.Options()
                // The first pass reads only the bounds; if they cannot be read both stay -1, so
                // size stays 1 and the second decode returns null.
                options.inJustDecodeBounds = true
                var stream = FileInputStream(item)
                BitmapFactory.decodeStream(stream, null, options)
                stream.close()
                val optimalSize = 96
                // Picks the smallest power of two that brings the longest side to 96 or less: a
                // 1000 px side gives scale 0.096, ln 0.096 / ln 0.5 ≈ 3.38, rounded up to 4, so
                // size 16 and about 63 px.
                if (options.outHeight > optimalSize || options.outWidth > optimalSize) {
                    val longestSize = max(options.outHeight, options.outWidth)
                    val scaleFactor = optimalSize / longestSize.toDouble()
                    size = 2.0.pow(ceil(ln(scaleFactor) / ln(0.5))).toInt()
                }
                // New Options so inJustDecodeBounds is off, and a new stream since the first was
                // read and closed.
                options = BitmapFactory.Options()
                options.inSampleSize = size
                stream = FileInputStream(item)
                val bitmap = stream.use { BitmapFactory.decodeStream(it, null, options) }
                bitmap
            } catch (oome: OutOfMemoryError) {
                FileLogger.warn("Cannot generate thumbnail from this video due to OutOfMemoryError.\n${item.absolutePath}.")
                null
            } catch (e: Throwable) {
                FileLogger.warn(e.message ?: "Unknown error")
                null
            }
            if (thumbnail != null) {
                return thumbnail
            }
        }

        return 0
    }
}
