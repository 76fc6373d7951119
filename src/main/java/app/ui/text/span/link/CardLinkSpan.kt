/*
 * A link span for a card. The cardId and saveCallback go to the IdLinkSpan base, and createIntent
 * hands linkId to CardFormActivity.createIntent.
 */
package app.ui.text.span.link

import android.content.Context
import android.content.Intent
import app.dorronia.listeners.taskform.TaskSaver
import org.garvedor.dorronia.activities.CardFormActivity
import org.garvedor.dorronia.ui.text.span.link.IdLinkSpan

class CardLinkSpan(cardId: String, saveCallback: TaskSaver) :
        IdLinkSpan(cardId, saveCallback) {
    override fun createIntent(context: Context): Intent =
        CardFormActivity.createIntent(context, linkId)
}
