/*
 * Reads the first clipboard item as plain text and inserts a string into an EditText in place of
 * its current selection. The cursor is placed later through a posted SelectionAtEndRunnable.
 */
package app.util

import android.content.ClipboardManager
import android.content.Context
import android.text.TextUtils
import android.widget.EditText
import kotlin.math.max
import kotlin.math.min
import org.garvedor.dorronia.App

object ClipboardHelper {
    val clipboardText: String
        get() {
            val clipboard = App.instance.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            var clipboardText = ""
            // The result is an empty string when there is no clip, the first item is null, or its
            // text is empty.
            if (clipboard.primaryClip == null) return clipboardText
            if (clipboard.primaryClip!!.getItemAt(0) == null) return clipboardText
            val text = clipboard.primaryClip!!.getItemAt(0).text
            if (!TextUtils.isEmpty(text)) clipboardText = text.toString()
            return clipboardText
        }

    fun insertText(editText: EditText, text: String) {
        // A selection index of -1, meaning no selection, is clamped to 0, so the text is inserted
        // at the start.
        val start = max(editText.selectionStart, 0)
        val end = max(editText.selectionEnd, 0)
        val newInputText = editText.text
        // min and max handle a selection made backwards; for example, start 7 and end 3 replaces
        // the range 3 to 7.
        newInputText.replace(min(start, end), max(start, end), text, 0, text.length)
        // The cursor is moved after the edit has been applied, using the original unclamped order
        // of start and end.
        editText.post(SelectionAtEndRunnable(editText, start, end, text))
    }
}
