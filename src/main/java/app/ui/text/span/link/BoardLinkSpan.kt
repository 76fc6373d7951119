/*
 * A link span for a board. The boardId and saveCallback go to the IdLinkSpan base, and
 * createIntent returns an intent aimed at MainActivity.
 */
package app.ui.text.span.link

import android.content.Context
import android.content.Intent
import app.dorronia.listeners.taskform.TaskSaver
import org.garvedor.dorronia.ui.main.MainActivity
import org.garvedor.dorronia.ui.text.span.link.IdLinkSpan

class BoardLinkSpan(boardId: String, saveCallback: TaskSaver) :
        IdLinkSpan(boardId, saveCallback) {
    override fun createIntent(context: Context): Intent {
        val intent = Intent(context, MainActivity::class.java)
        intent.putExtra("open_board", true)
        // linkId comes from the IdLinkSpan base, which was given boardId in the constructor.
        intent.putExtra("board_id", linkId)
        return intent
    }
}
