/*
 * Computes the MD5 and SHA-1 of one file in a single read and shows them in the shared
 * OpenWithState views. digestFile feeds every block to both digests and reports percent progress
 * through a callback, which prepareChecksums throttles to one view update per 300 ms. digestFile
 * returns both hex strings joined by a space, or null. prepareChecksums splits that pair into md5
 * and sha1 and shows a failed half as red error text. It then starts a one-second Timer that
 * compares the text from currentChecksumText with the checksum of matching length and colors that
 * view.
 */
package org.garvedor.opsa.ui.core.components.mainlist.context

import app.openwith.OpenWithState.md5
import app.openwith.OpenWithState.md5View
import app.openwith.OpenWithState.sha1
import app.openwith.OpenWithState.sha1View
import app.openwith.OpenWithState.timer
import app.openwith.OpenWithState.updating
import android.graphics.Color
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.math.BigInteger
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.util.Timer
import java.util.TimerTask
import kotlinx.coroutines.launch
import org.garvedor.dorronia.R
import org.garvedor.opsa.OpsaLib
import org.garvedor.opsa.common.utils.checksum
import app.attrs.clipboardText as currentChecksumText
import app.attrs.text as getStringRes
import org.garvedor.opsa.setTextAnimated
import app.files.saf.FileLogger
import org.garvedor.opsa.ui.core.components.mainlist.MainlistView

suspend fun prepareChecksums(item: File, mainlistView: MainlistView) {
    // Time of the last progress update; callbacks arriving within 300 ms of it are dropped.
    var lastTime = 0L
    // A null result becomes "null null", so both halves read as "null" and get the error display
    // below.
    val checksums = digestFile(item, mainlistView.opsa.state.settings().general().useRoot()) {
        val now = System.currentTimeMillis()
        if (300 < now - lastTime) {
            lastTime = now
            // A progress value of 42 is shown as "42%" in both views.
            val text = "$it%"
            OpsaLib.mainScope().launch {
                md5View.text = text
                sha1View.text = text
            }
        }
    } ?: "null null"

    // If updating was cleared while hashing, the results are discarded.
    if (!updating) return

    OpsaLib.mainScope().launch {
        // The value before the first space is md5 and the rest is sha1; in the shell fallback, a
        // missing tool leaves the literal "null" in its half.
        md5 = checksums.substringBefore(' ')
        sha1 = checksums.substringAfter(' ')

        md5View.apply {
            // A "null" half marks failure: it shows the error string in red and gets no click
            // listener.
            if (md5 == "null") {
                text = mainlistView.opsa.getStringRes(R.string.error)
                setTextColor(Color.RED)
            } else {
                setOnClickListener(CopyMd5Listener(mainlistView))
                setTextAnimated(md5)
            }
        }

        sha1View.apply {
            if (sha1 == "null") {
                text = mainlistView.opsa.getStringRes(R.string.error)
                setTextColor(Color.RED)
            } else {
                setOnClickListener(CopySha1Listener(mainlistView))
                setTextAnimated(sha1)
            }
        }

        // Every second, color the checksum matching the current checksum text
        val checksumTimer = Timer()
        // The first run is immediate and later runs follow every 1000 ms on the Timer thread, so
        // the view work is posted to the main scope.
        checksumTimer.schedule(object : TimerTask() {
            override fun run() {
                if (!updating) return

                OpsaLib.mainScope().launch {
                    val clipboard = currentChecksumText()
                    // 32 hex characters match MD5 and 40 match SHA-1. The matching view turns
                    // green on a case-insensitive match and red otherwise, and the other view is
                    // reset to black unless it shows an error.
                    if (clipboard?.matches(Regex("[a-fA-F0-9]{32}")) == true) {
                        md5View.setTextColor(if (clipboard.toString().equals(md5, ignoreCase = true)) Color.GREEN else Color.RED)
                        if (sha1 != "null") sha1View.setTextColor(Color.BLACK)
                    } else if (clipboard?.matches(Regex("[a-fA-F0-9]{40}")) == true) {
                        if (md5 != "null") md5View.setTextColor(Color.BLACK)
                        sha1View.setTextColor(if (clipboard.toString().equals(sha1, ignoreCase = true)) Color.GREEN else Color.RED)
                    } else {
                        if (md5 != "null") md5View.setTextColor(Color.BLACK)
                        if (sha1 != "null") sha1View.setTextColor(Color.BLACK)
                    }
                }
            }
        }, 0, 1 * 1000L)
        // The new Timer replaces whatever reference the shared timer field held.
        timer = checksumTimer
    }
}

/**
 * Returns "md5 sha1" as lowercase hex, or null when a digest algorithm is unavailable, or when the
 * file cannot be read and useDU is false.
 */
private fun digestFile(file: File, useDU: Boolean, setProgress: (Long) -> Unit): String? {
    val md5Digest: MessageDigest
    val sha1Digest: MessageDigest

    try {
        md5Digest = MessageDigest.getInstance("MD5")
        sha1Digest = MessageDigest.getInstance("SHA-1")
    } catch (e: NoSuchAlgorithmException) {
        FileLogger.error("Exception while getting digest ${e.message ?: "no message"}")
        return null
    }

    val buffer = ByteArray(8192)
    val size = file.length()
    var fis: FileInputStream? = null
    try {
        fis = FileInputStream(file)
        var n: Int = fis.read(buffer)
        var sum: Long = 0
        while (n > 0) {
            md5Digest.update(buffer, 0, n)
            sha1Digest.update(buffer, 0, n)
            sum += n.toLong()
            // Progress is a whole percent, so after 4096 of 8192 bytes it reports 100 * 4096 /
            // 8192 = 50.
            setProgress(100 * sum / size)
            n = fis.read(buffer)
        }

        // BigInteger(1, …) treats the digest as positive, and toString(16) drops leading zeros.
        // The space padding to 32 characters, turned into '0', restores them, so a digest starting
        // 0x0a prints as "0a…".
        val md5 = String.format("%32s", BigInteger(1, md5Digest.digest()).toString(16))
            .replace(' ', '0')
        val sha1 = String.format("%40s", BigInteger(1, sha1Digest.digest()).toString(16))
            .replace(' ', '0')
        return "$md5 $sha1"
    } catch (io: IOException) {
        // Fall back to shell checksum tools when the file cannot be read directly
        if (useDU) {
            // Tries each command in order and keeps the first non-null result; if all fail, the
            // half is null and prints as "null".
            val md5 = arrayOf("md5", "md5sum", "md5checksum").firstNotNullOfOrNull {
                file.checksum(
                    it
                )
            }
            // A fixed 50 marks the point between the two shell runs.
            setProgress(50)
            val sha1 = arrayOf("sha1", "sha1sum", "sha1checksum").firstNotNullOfOrNull {
                file.checksum(
                    it
                )
            }
            return "$md5 $sha1"
        }

        io.printStackTrace()
        FileLogger.error("Unable to process file for checksums")
        return null
    } finally {
        // A failed close is only logged, so it does not replace the returned value or the
        // exception being handled.
        try {
            fis?.close()
        } catch (e: IOException) {
            FileLogger.error("Exception on closing input stream")
        }
    }
}
