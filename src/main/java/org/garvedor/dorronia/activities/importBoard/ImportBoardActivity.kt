package org.garvedor.dorronia.activities.importBoard

import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.fragment.app.Fragment
import app.file.codec.BoardFileCodec
import app.listeners.BaseActivity
import app.listeners.showErrorDialog
import app.model3.Board
import app.sync.SyncEntityFactory
import app.sync.model.BoardEntry
import app.sync.util.FileUtils
import app.ui.importboard.ImportBoardCancelListener
import java.io.File
import java.security.InvalidKeyException
import org.garvedor.dorronia.R
import org.garvedor.dorronia.fragment.profiles.syncfile.DecryptFileDialogFragment
import org.garvedor.dorronia.fragment.profiles.syncfile.ImportBoardProfileFragment

/**
 * Opens a .dorronia board file handed over by another app (VIEW or SEND). The file is copied to a
 * local temp file, which the import profile then syncs with; an encrypted file first asks for the
 * secret and board id.
 */
class ImportBoardActivity : BaseActivity() {

    /** The board read from the file; after a failed decryption, a placeholder with EMPTY_BOARD_ID. */
    var importedBoard: BoardEntry? = null

    /** The file as the other app handed it over. */
    lateinit var uri: Uri

    private var filePath: String? = null

    private val codec = BoardFileCodec(SyncEntityFactory())

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitle(R.string.sync_with_board_file)

        // VIEW carries the file as data, SEND as a stream extra.
        uri = intent.data ?: intent.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!
        try {
            val file = File(cacheDir, IMPORT_FILE_NAME)
            FileUtils.copyStreamToFile(contentResolver.openInputStream(uri)!!, file)
            filePath = file.absolutePath
        } catch (e: Exception) {
            e.printStackTrace()
            showError(e, ImportBoardCancelListener(this))
            return
        }

        if (savedInstanceState == null) {
            try {
                importedBoard = codec.readBoard(filePath, null, null, false) as BoardEntry
                showProfileFragment(ImportBoardProfileFragment())
            } catch (e: InvalidKeyException) {
                // "Can't read. Data is encrypted": the secret and the board id (the key's salt)
                // are asked for first.
                showProfileFragment(DecryptFileDialogFragment())
            } catch (e: Exception) {
                e.printStackTrace()
                showError(e, ImportBoardCancelListener(this))
            }
        }
    }

    /**
     * Reads the encrypted file with the given secret; the board id is the salt of the key and
     * must be the file's board. On failure the error is shown and a placeholder board is kept.
     */
    fun importBoardFile(secret: String?, boardId: String?) {
        importedBoard = try {
            codec.readBoard(filePath, secret, boardId, false) as BoardEntry
        } catch (e: Exception) {
            e.printStackTrace()
            showError(e, null)
            BoardEntry(Board()).apply { assignId(EMPTY_BOARD_ID) }
        }
    }

    fun showProfileFragment(fragment: Fragment) {
        supportFragmentManager.beginTransaction()
                .replace(R.id.fragment, fragment)
                .commit()
    }

    /** The local copy of the file, the path the import profile syncs with. */
    fun getFilePath(): String? = filePath

    fun showError(e: Exception, listener: DialogInterface.OnClickListener?) {
        showErrorDialog(e.message ?: e.toString(), listener)
    }

    companion object {
        @JvmField val COMPANION = this

        const val EMPTY_BOARD_ID = "empty_board_id"
        const val IMPORT_FILE_NAME = "imported_board.dorronia"
    }
}
