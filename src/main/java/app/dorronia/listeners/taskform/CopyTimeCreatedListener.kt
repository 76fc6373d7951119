/*
 * Click handler that copies the creation time text shown in the details view to the system
 * clipboard, labelled with the app name. It then shows a long toast naming the copied text. Any
 * toast still held in ToastHolder is cancelled first, and the new one replaces it there.
 */
package app.dorronia.listeners.taskform

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.view.View
import android.widget.TextView
import android.widget.Toast
import app.util.ToastHolder
import org.garvedor.dorronia.App
import org.garvedor.dorronia.R
import org.garvedor.dorronia.view.taskform.TaskDetailsView

class CopyTimeCreatedListener(private val detailsView: TaskDetailsView) : View.OnClickListener {

  override fun onClick(v: View?) {
    val textView = detailsView.findViewById<TextView>(R.id.timeCreated)
    // The text is read on each click, so later changes to the displayed time are copied.
    val textToCopy = textView.text.toString()

    val clipData = ClipData.newPlainText(App.getResourceString(R.string.app_name), textToCopy)
    val clipboard = App.instance.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
    clipboard.setPrimaryClip(clipData)

    val message = App.instance.getString(R.string.text_copied_to_clipboard, textToCopy)
    // Replace any toast that is still showing
    ToastHolder.toast?.cancel()
    val toast = Toast.makeText(App.instance, message, Toast.LENGTH_LONG)
    ToastHolder.toast = toast
    toast?.show()
  }
}
