/*
 * Shows a news text in a NewsView. onCreate attaches a RichTextWatcher once, backed by
 * NoOpCallbacks so edits are never saved. Each onResume copies the welcome board to a temporary
 * file and decodes it with BoardFileCodec. It then reads the description attribute of a fixed node
 * in that board and shows it in the view. The file's deletion is posted to the main thread's
 * Handler, so it runs only after this synchronous read has finished.
 */
package org.garvedor.dorronia.activities

import android.os.Bundle
import android.os.Handler
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import java.io.File
import app.listeners.DeleteTempFileRunnable
import app.listeners.assertTrue
import app.sync.SyncEntityFactory
import app.sync.WelcomeBoardCopier
import app.file.codec.BoardFileCodec
import app.sync.model.BoardEntry
import l.c.a.q.model.Leaf
import app.dorronia.listeners.taskform.TaskSaver
import l.c.a.k.theme.ThemeColors
import org.garvedor.dorronia.R
import org.garvedor.dorronia.ui.text.RichTextWatcher
import org.garvedor.dorronia.view.taskform.NewsView

class NewsActivity : AppCompatActivity {

    lateinit var newsView: NewsView

    constructor() {}

    override fun onCreate(savedInstanceState: Bundle?) {
        // The theme needs to be set before super.onCreate()
        setTheme(ThemeColors.getSettingsTheme())
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_news)
        newsView = findViewById<View>(R.id.news_view) as NewsView

        val noOpCallbacks: NoOpCallbacks = NoOpCallbacks()
        val watcher: RichTextWatcher = RichTextWatcher(this, noOpCallbacks, true)
        // The flag stops a second watcher from being added to the same EditText.
        if (!newsView.isRichEnabled) {
            newsView.editText.addTextChangedListener(watcher)
            newsView.isRichEnabled = true
        }
    }

    public override fun onResume() {
        super.onResume()
        newsView.refresh()
        val tempoaryFile: File = WelcomeBoardCopier.copyWelcomeBoard(this)
        val filePath: String = tempoaryFile.getAbsolutePath()
        // The posted deletion runs after onResume returns, so the file still exists for the read
        // below.
        Handler().post(DeleteTempFileRunnable(tempoaryFile))
        val entityFactory = SyncEntityFactory()
        assertTrue(filePath.endsWith(".dorronia"))
        val codec: BoardFileCodec = BoardFileCodec(entityFactory)
        var explicit: BoardEntry = codec.readBoard(filePath, null, null, false) as BoardEntry
        // A fixed position, the third child of the second list, is cast to Leaf; a board with
        // another layout throws here.
        val recentListHistory: Leaf = explicit.lists.get(1).getChildren().get(2) as Leaf
        val newsText = recentListHistory.getAttribute("description")
        newsView.setDescriptionSilently(newsText)
    }

    /**
     * A TaskSaver that stores nothing: save and setSaveCallback do nothing, and hasChanges always
     * reports true.
     */
    internal class NoOpCallbacks() : TaskSaver {
        override fun setSaveCallback(callback: () -> Unit) {
        }

        override fun save() {
        }

        override fun hasChanges(): Boolean {
            return true
        }

    }

    companion object {
        @JvmField
        val DEFAULT_INDEX = 0
    }
}
