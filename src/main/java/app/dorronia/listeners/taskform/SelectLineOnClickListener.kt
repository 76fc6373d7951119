package app.dorronia.listeners.taskform

import android.view.View
import org.garvedor.dorronia.view.taskform.TaskDescriptionView
import kotlin.math.max
import kotlin.math.min

/**
 * Extends the current selection of the description text to the whole lines it touches.
 */
class SelectLineOnClickListener(val descriptionView: TaskDescriptionView) : View.OnClickListener {
    override fun onClick(v: View) {
        val editText = descriptionView.editText
        val lineStart: Int
        val lineEnd: Int
        val text = editText.text
        // The selection ends can come in either order, so they are normalized before the scan.
        val min = min(editText.selectionStart, editText.selectionEnd) // input start
        val max = max(editText.selectionStart, editText.selectionEnd) // input end

        var beginPointer = 0 // start of the first selected line
        var endPointer = text.length // end of the last selected line
        val bound = text.length - 1 // index of the last character
        // Empty text skips the scan and leaves the selection at 0..0.
        if (bound >= 0)
            // The last newline before min starts the first line. The first newline at or after max
            // ends the last line, and that newline is included. Example: "ab\ncd\nef" with the
            // cursor at 4 gives 3..6, which is "cd\n".
            for (i in 0..bound) {
                if (text[i] == '\n') {
                    when {
                        i < min -> beginPointer = i + 1
                        i >= max -> {
                            endPointer = if (text[i] == '\n') i + 1 else i
                            break
                        }
                    }
                }
            }
        lineStart = beginPointer
        lineEnd = endPointer

        editText.setSelection(lineStart, lineEnd)
        // Applies the same range again on the next pass of the view's message queue.
        descriptionView.post { editText.setSelection(beginPointer, endPointer) }
        descriptionView.lineOperations = true
    }
}
