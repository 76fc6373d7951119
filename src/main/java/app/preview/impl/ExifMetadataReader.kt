/*
 * Turns an image's EXIF tags into up to three display strings: pixel size, original capture time
 * as relative text, and camera maker. The capture time is parsed with one of two patterns, shifted
 * to UTC by the recorded offset and given its milliseconds. Values go under keys "1" to "3" in
 * that order, skipping missing ones; with none found the result is null.
 */
package app.preview.impl

import android.annotation.SuppressLint
import androidx.exifinterface.media.ExifInterface
import app.files.saf.FormatUtils
import app.preview.api.ImageMetadataReader
import java.io.File
import java.text.ParsePosition
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone
import java.util.regex.Pattern
import kotlin.math.min

object ExifMetadataReader : ImageMetadataReader {
    // ExifInterface keeps its date pattern and formatters private, so these are copies of them.
    private val NON_ZERO_TIME_PATTERN = Pattern.compile(".*[1-9].*")
    /**
     * Both parse in UTC, so the wall-clock time becomes epoch milliseconds as if it were UTC,
     * which the offset step then corrects.
     */
    private val FORMATTER_PRIMARY = SimpleDateFormat("yyyy:MM:dd HH:mm:ss", Locale.US).apply { timeZone = TimeZone.getTimeZone("UTC") }
    private val FORMATTER_SECONDARY = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).apply { timeZone = TimeZone.getTimeZone("UTC") }

    @SuppressLint("RestrictedApi")
    override fun readMetadata(file: File): Map<String, String>? {
        val exifReader = ExifInterface(file)
        val width = exifReader.getAttributeInt("ImageWidth", 0)
        val height = exifReader.getAttributeInt("ImageLength", 0)
        val dateTimeOriginal = exifReader.getAttribute("DateTimeOriginal")
        val subSecTimeOriginal = exifReader.getAttribute("SubSecTimeOriginal")
        val timeZoneOffset = exifReader.getAttribute("OffsetTimeOriginal")

        val timestamp = if (dateTimeOriginal != null && NON_ZERO_TIME_PATTERN.matcher(dateTimeOriginal).matches()) {
            val pos = ParsePosition(0)
            try {
                // On failure parse leaves the shared ParsePosition index at 0, so the second
                // pattern also starts at the beginning.
                var dateTime = FORMATTER_PRIMARY.parse(dateTimeOriginal, pos)
                if (dateTime == null) {
                    dateTime = FORMATTER_SECONDARY.parse(dateTimeOriginal, pos)
                }
                if (dateTime == null) {
                    null
                } else {
                    var time = dateTime.time
                    if (timeZoneOffset != null) {
                        // Expects +HH:MM or -HH:MM: for +02:00, 120 minutes or 7,200,000 ms are
                        // subtracted, turning 14:00 local into 12:00 UTC, while -05:30 adds
                        // 19,800,000 ms. A non-numeric hour or minute throws
                        // NumberFormatException, caught below as IllegalArgumentException, and the
                        // timestamp becomes null.
                        val offsetSign = timeZoneOffset.substring(0, 1)
                        val offsetHours = timeZoneOffset.substring(1, 3).toInt()
                        val offsetMinutes = timeZoneOffset.substring(4, 6).toInt()
                        // Shift the local time back by the recorded offset
                        if (("+" == offsetSign || "-" == offsetSign) && ":" == timeZoneOffset.substring(3, 4) && offsetHours <= 14) {
                            time += (offsetHours * 60 + offsetMinutes).toLong() * 60 * 1000 * (if ("-" == offsetSign) 1 else -1)
                        }
                    }
                    if (subSecTimeOriginal != null) {
                        var subSec: Long
                        try {
                            // Keeps at most three digits as milliseconds and pads shorter ones:
                            // "5" becomes 500, "12" becomes 120, "1234" becomes 123; a non-numeric
                            // value adds 0.
                            subSec = subSecTimeOriginal.substring(0, min(subSecTimeOriginal.length, 3)).toLong()
                            var msDiff = 3 - subSecTimeOriginal.length
                            while (msDiff > 0) {
                                subSec *= 10
                                msDiff--
                            }
                        } catch (e: NumberFormatException) {
                            subSec = 0
                        }
                        time += subSec
                    }
                    time
                }
            } catch (e: IllegalArgumentException) {
                null
            }
        } else {
            null
        }
        val deviceMaker = exifReader.getAttribute("Make")

        val values = HashMap<String, String>()
        // Keys are consecutive from "1": with a size and maker but no date, the maker goes under
        // "2".
        var countEntries = 1
        if (width * height != 0) {
            values[countEntries++.toString()] = "$width x $height"
        }
        if (timestamp != null) {
            val formattedTimestamp = FormatUtils.formatRelativeTime(timestamp, null, 0)
            values[countEntries++.toString()] = formattedTimestamp
        }
        if (deviceMaker != null) {
            values[countEntries++.toString()] = deviceMaker
        }
        return if (values.size > 0) values else null
    }
}
