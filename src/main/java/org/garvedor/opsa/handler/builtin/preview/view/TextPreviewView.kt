/*
 * Reads at most the first 5 KiB of a file, detects its charset and shows those bytes decoded as
 * editable text beside a charset combo box. loadContent must run before generateView, because
 * fileData, autoCharset and curCharset are lateinit and only loadContent sets them. The represent
 * lambda redraws with curCharset and starts a background job that counts the whole file's
 * characters and lines, cancelling any earlier job. The combo box listener is given represent so
 * it can redraw the view.
 */
package org.garvedor.opsa.handler.builtin.preview.view

import app.attrs.updateText
import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import kotlinx.coroutines.Job
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import app.attrs.*
import app.bindings.ComboEditBinding as BuiltinPreviewTextBinding
import app.preview.handler.TextHandler
import app.preview.listeners.TextCharsetReloadListener as CharsetReloadListener
import app.preview.listeners.TextBindingCopyListener
import app.file.charset.CharsetDetector
import java.io.BufferedReader
import java.io.DataInputStream
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.io.InputStreamReader
import java.nio.charset.Charset
import java.text.DecimalFormat
import kotlin.math.min
import org.garvedor.dorronia.R
import org.garvedor.opsa.OpsaLib
import org.garvedor.opsa.ui.core.OpsaLayout

@SuppressLint("ViewConstructor")
class TextPreviewView(
    opsa: OpsaLayout, file: File,
    @JvmField
    val charsetDetector: CharsetDetector?,
) : _FilePreviewView(opsa, file, charsetDetector) {

    override val handler = TextHandler

    // Preview
    lateinit var fileData: ByteArray
    /**
     * Charset used for display; CharsetCallback replaces it, falling back to autoCharset on null.
     */
    lateinit var curCharset: Charset
    lateinit var autoCharset: Charset
    /**
     * Running count job; each represent cancels and replaces it.
     */
    @JvmField
    var previewJob: Job? = null

    override fun loadContent() {
        var data: ByteArray? = null
        var ex: DataInputStream? = null


        try {
            try {
                ex = DataInputStream(FileInputStream(file))
            } catch (e: IOException) {
            }

            // True when the stream could not be opened, so the fallback below may still supply
            // data.
            var err = ex == null

            if (ex != null) {
                try {
                    // Caps the buffer at 5 KiB: a 100-byte file gives 100 bytes, a 1 MiB file
                    // gives 5120.
                    data = ByteArray(min(5 * 1024L, file.length()).toInt())
                    ex.readFully(data)
                } catch (e: IOException) {
                    err = true // Error reading
                }
            }

            if (err && opsa.state.settings.access.fallbackReadEnabled) {
                // Fallback read when the stream could not be used
                data = ByteArray(min(5 * 1024L, file.length()).toInt())
                file.readPrivileged(data, false)
            }
        } finally {
            ex?.close()
        }

        // Null only when the stream never opened and no fallback read ran.
        if (data == null) {
            throw IOException("Cannot read ${file.absolutePath}")
        } else {
            fileData = data
            val detected = charsetDetector!!.detectCharset(file)
            // Falls back to the platform default charset when detection finds nothing.
            autoCharset = detected ?: Charset.defaultCharset()
            curCharset = autoCharset
        }
    }

    override fun generateView(): View {
        val binding = BuiltinPreviewTextBinding.inflate(LayoutInflater.from(context), null, false)

        // Represent
        val represent = {
            val currentcharsetText = opsa.charsetName(curCharset)

            val items = opsa.state.settings.locale

            binding.comboBox.setItems(
                items,
                mapOf(currentcharsetText to curCharset),
                currentcharsetText,
                false
            )

            binding.editText.setText(String(fileData, curCharset))

            binding.labelView.text = getString(opsa, R.string.calculating)

            // 取消上一个任务
            previewJob?.cancel()
            previewJob = OpsaLib.ioScope.launch {
                // Counts the whole file, not just the shown prefix; an unreadable file leaves the
                // label unchanged.
                val desc = if (!file.canRead()) null
                else {
                    var lineCount = 0L
                    var charCount = 0L

                    val reader = BufferedReader(InputStreamReader(FileInputStream(file), curCharset))
                    try {
                        while (true) {
                            val buf = reader.readLine() ?: break
                            lineCount++
                            charCount += buf.length
                            // Checked on every line so that a newer represent call stops this scan
                            // early.
                            if (!isActive) break
                        }
                    } finally {
                        reader.close()
                    }
                    // A cancelled job yields null, so its partial counts never reach the label.
                    if (!isActive) null
                    else {
                        // The plural quantity is capped at 10000 to fit an Int, while the
                        // formatted argument keeps the full count, e.g. 12345 characters shows
                        // "12,345".
                        opsa.quantityText(
                            R.plurals.character,
                            min(10000L, charCount).toInt(),
                            *arrayOf(DecimalFormat("#,##0").format(charCount))
                        ) + ", " + opsa.quantityText(
                            R.plurals.line,
                            min(10000L, lineCount).toInt(),
                            *arrayOf(DecimalFormat("#,##0").format(lineCount))
                        )
                    }
                }
                if (desc != null) {
                    // The job runs on the IO scope, so the label update is posted to the main
                    // scope.
                    OpsaLib.mainScope.launch {
                        updateText(binding.labelView, desc)
                    }
                    previewJob = null
                }
            }
        }

        // The reload listener receives represent so that it can redraw the view.
        binding.comboBox.setOnClickListener(CharsetReloadListener(this, represent))
        binding.labelView.setOnClickListener(TextBindingCopyListener(this, binding))

        // First render, using the charset detected in loadContent.
        represent()

        return binding.rootView
    }
}
