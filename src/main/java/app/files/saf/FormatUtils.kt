/*
 * Formats names, times and byte counts for display, and orders names. compareNatural puts names
 * with leading digits first, compares digit runs by length and then by digits, and hands the
 * lowercased remainders to a collator. That collator is built once on demand and shared through
 * getCollator. compareText and textComparator both route through compareNatural.
 * formatRelativeTime turns a timestamp into a full date, a short date, or a count of days, hours
 * or minutes with a localized suffix. formatFileSize scales a byte count by powers of 1024.
 */
package app.files.saf

import android.annotation.SuppressLint
import app.attrs.*
import java.text.Collator
import java.text.DecimalFormat
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlin.math.absoluteValue
import kotlin.math.log10
import kotlin.math.max
import kotlin.math.pow
import org.garvedor.dorronia.R
import org.garvedor.opsa.ui.core.OpsaLayout

object FormatUtils {
    
    /**
     * Created on the first getCollator call and reused after that, so it keeps the default locale
     * of that moment.
     */
    private var collator: Collator? = null
    
    /**
     * Compares names: a name with leading digits comes before one without,
     * leading numbers compare by digit count and then digit by digit,
     * and the rest compares case-insensitively by collator.
     */
    @JvmStatic
    fun compareNatural(s1: String, s2: String): Int {
        // A name whose last dot is its first character sorts as if it began with 0
        val ss1 = if (s1.lastIndexOf('.') != 0) s1 else "0$s1"
        // Example: ".nomedia" has its last dot at index 0, so it becomes "0.nomedia" with a digit
        // prefix of length 1 and sorts among numbered names; "a.txt" stays as it is.
        val ss2 = if (s2.lastIndexOf('.') != 0) s2 else "0$s2"

        val preNumberLength1 = ss1.digitPrefixLength()
        val preNumberLength2 = ss2.digitPrefixLength()

        val hasNumberAtStart1 = preNumberLength1 > 0
        val hasNumberAtStart2 = preNumberLength2 > 0

        if (hasNumberAtStart1 && !hasNumberAtStart2) {
            return -1
        }
        if (!hasNumberAtStart1 && hasNumberAtStart2) {
            return 1
        }
        if (hasNumberAtStart1 && hasNumberAtStart2) {
            if (preNumberLength1 != preNumberLength2) {
                // The shorter digit run sorts first, so "9x" comes before "10x" without parsing;
                // leading zeros count, so "007" sorts after "42".
                return if (preNumberLength2 < preNumberLength1) 1 else -1
            }

            val n1 = ss1.substring(0 until preNumberLength1)
            val n2 = ss2.substring(0 until preNumberLength2)

            // With equal lengths, string order of digit characters matches numeric order, e.g.
            // "12" < "19".
            if (n1 < n2) {
                return -1
            }
            if (n2 < n1) {
                return 1
            }
        }
        // Reached when neither name has a digit prefix or both prefixes are equal; the prefixes
        // are dropped, so "2a" against "2B" compares "a" with "b".
        val ss1_str = ss1.substring(preNumberLength1).lowercase(Locale.ROOT)
        val ss2_str = ss2.substring(preNumberLength2).lowercase(Locale.ROOT)
        return getCollator().compare(ss1_str, ss2_str)
    }
    
    /**
     * Returns the full length for an all-digit string, and 0 for an empty string or one starting
     * with a non-digit.
     */
    fun String.digitPrefixLength(): Int {
        for (i in 0..length) {
            if (i < length) {
                if (!Character.isDigit(this[i])) {
                    return i
                }
            } else {
                return this.length
            }
        }
        return 0
    }
    
    @JvmStatic
    fun getCollator(): Collator {
        if (collator == null) {
            collator = Collator.getInstance().apply {
                // PRIMARY strength ignores case and accent differences, so names differing only in
                // those compare as equal.
                strength = Collator.PRIMARY
            }
        }
        return collator!!
    }
    
    /** Text order used by the sort comparators: natural order for names. */
    @JvmStatic
    fun compareText(s1: String, s2: String): Int = compareNatural(s1, s2)

    @JvmStatic
    fun textComparator(): Comparator<String> = Comparator(::compareText)

    @SuppressLint("SimpleDateFormat")
    val fullDateFormat = SimpleDateFormat("dd.MM.yyyy HH:mm:ss")
    
    /**
     * Format a time relative to now or to [referenceTime] in minutes, hours or days,
     * as a short date when it is 30 days or more away,
     * or as a full date when no layout is given.
     */
    fun formatRelativeTime(
        dateMillis: Long,
        layout: OpsaLayout? = null,
        referenceTime: Long = 0L,
    ): String {
        val fileDate = Date(dateMillis)
        
        if (layout == null) {
            return fullDateFormat.format(fileDate)
        }
        
        // A referenceTime of zero or less means now; a positive value measures against that fixed
        // moment.
        val current = if (referenceTime > 0) referenceTime else Date().time
        
        val olderStr = getString(
            layout,
            if (current > fileDate.time) R.string.ago else R.string.later
        )
        
        // Seconds apart with the sign dropped, since olderStr already carries the direction.
        // Example: 90,061,000 ms gives 90061 s, then 1501 min (minutes 1), then 25 h (hours 1),
        // then 1 day (days 1), with months 0, so the result is "1d" plus the suffix.
        var diff = (current - fileDate.time).absoluteValue / 1000
        
        diff /= 60
        // Anything under a minute shows as 1m rather than 0m.
        val minutes = max(1L, diff % 60)
        
        diff /= 60
        val hours = diff % 24
        
        diff /= 24
        val days = diff % 30
        
        // Counts whole 30-day blocks, so a gap of 30 days or more switches to a short date in the
        // layout's locale.
        val months = diff / 30
        
        return if (months > 0) {
            SimpleDateFormat("dd MMM yy", layout.state.builder.locale).format(fileDate)
        } else if (days > 0) {
            "${days}d $olderStr"
        } else if (hours > 0) {
            "${hours}h $olderStr"
        } else {
            "${minutes}m $olderStr"
        }
    }
    
    /**
     * Format file size in human readable format.
     */
    fun formatFileSizeDefault(sizeBytes: Long) = formatFileSize(sizeBytes)

    fun formatFileSize(
        sizeBytes: Long,
        approximate: Boolean = true,
        includeRawSize: Boolean = false,
    ): String {
        // Zero and negative sizes return early, which also keeps log10 from getting a non-positive
        // value.
        if (sizeBytes <= 0) return "0B"
        
        val formatter = DecimalFormat("#,##0")
        val bytesSize = "${
            formatter.format(sizeBytes)
        }${
            if (sizeBytes == 1L) " byte" else " bytes"
        }"
        
        // Exact mode with the raw size requested returns only the grouped byte count, e.g. "1,536
        // bytes".
        if (!approximate && includeRawSize) {
            return bytesSize
        }
        
        val units = arrayOf("B", "K", "M", "G", "T", "P", "E", "Z", "Y")
        // The floor of log base 1024; e.g. 1536 gives 1.058, so 1, and 1536/1024 = 1.5 prints as
        // "2K" under "#,##0" rounding.
        val digitGroups = (log10(sizeBytes.toDouble()) / log10(1024.0)).toInt()
        val dimenSize = "${
            formatter.format(sizeBytes / 1024.0.pow(digitGroups.toDouble()))
        }${
            units[digitGroups]
        }"
        
        // Any other flag combination appends the raw count, e.g. "2K (1,536 bytes)".
        return if (approximate && !includeRawSize) {
            dimenSize
        } else {
            "$dimenSize ($bytesSize)"
        }
    }
}
