/*
 * A link span for a list. The listId and saveCallback go to the IdLinkSpan base, and createIntent
 * hands linkId to MainActivity.createOpenListIntent.
 */
package app.ui.text.span.link

import android.content.Context
import android.content.Intent
import app.dorronia.listeners.taskform.TaskSaver
import org.garvedor.dorronia.ui.main.MainActivity
import org.garvedor.dorronia.ui.text.span.link.IdLinkSpan

class ListLinkSpan(listId: String, saveCallback: TaskSaver) :
        IdLinkSpan(listId, saveCallback) {
    override fun createIntent(context: Context): Intent =
        MainActivity.createOpenListIntent(context, linkId)
}
