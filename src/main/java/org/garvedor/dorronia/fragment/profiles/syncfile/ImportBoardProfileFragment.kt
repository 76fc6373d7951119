/*
 * Shows profile settings for syncing with a board file picked in the parent activity, built from
 * the shared import board rather than a stored profile. loadProfile fills a default profile with
 * the activity's local file path, the file's encryption settings and the board entry, choosing
 * COPY mode when the board is not in BoardRepository. onCreate hides or disables preferences that
 * do not apply here. After a sync, onItemSynced writes the local file back to the activity's uri
 * unless the mode is COPY, and the local file is deleted once the activity is finishing.
 */
package org.garvedor.dorronia.fragment.profiles.syncfile

import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import androidx.preference.Preference
import app.listeners.importBoard as board
import app.listeners.checkBoardState
import app.listeners.parentActivity
import app.board.profile.Profile
import app.sync.model.BoardEntry
import app.repository.BoardRepository
import app.sync.util.FileUtils
import app.sync.SyncManager
import app.ui.main.prefs.transport.TransportHolder
import java.io.FileInputStream
import org.garvedor.dorronia.R
import org.garvedor.dorronia.fragment.profiles.ProfileFragment
import org.garvedor.dorronia.model.data.profile.SyncMode

/**
 * Fragment used as profile settings to sync with board from file.
 */
class ImportBoardProfileFragment : ProfileFragment(), TransportHolder {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Hidden outright, unlike the transport category below, which stays visible but disabled.
        findPreference<Preference>("auto_sync_category")!!.isVisible = false

        val hiddenPrefs: MutableList<String> = mutableListOf(
                "preference_profile_name", "preference_add_new_boards_to_profile", "preference_file_path", "category_encryption",
                "preference_sync_corruption_mode")
        // The profile must already be loaded here; mode!! throws when it is null, and valueOf
        // throws for a name that is not a SyncMode.
        if (SyncMode.valueOf(profile.mode!!) == SyncMode.COPY) {
            hiddenPrefs.add("category_merge")
        }
        for (e in hiddenPrefs) {
            findPreference<Preference>(e)!!.isVisible = false
        }

        // The transport category is shown but cannot be edited, because loadProfile takes its file
        // path from the parent activity.
        for (e in mutableListOf("category_transport")) {
            val visiblePref = findPreference<Preference>(e)!!
            visiblePref.isEnabled = false
        }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.menu_profile_from_file, menu)
    }

    override fun loadProfile() {
        profile = Profile.createDefault()
        profile.name = "Sync from file"

        val transportPrefs = profile.transportPrefs!!
        transportPrefs.localFilePath = parentActivity.getFilePath()

        // Copies the imported file's encryption settings into the profile; the secret and both
        // algorithm names are set only when encryption is on.
        profile.isEncrypted = board.settings.encrypt
        if (profile.isEncrypted) {
            profile.secret = board.settings.password
            profile.encryptionAlgorithm = board.settings.encryptAlgorithm.getTransformation()
            profile.hashAlgorithm = board.settings.hashAlgorithm.toHyphenName()
        }

        // A board known here syncs as it is here, so local changes meet the file's.
        profile.boards.add(BoardRepository.getBoardById(board.boardId) ?: board.baseEntry)

        // A board absent from BoardRepository gets COPY mode. This also hides the merge category
        // in onCreate and makes onItemSynced skip writing back to the file.
        if (BoardRepository.getBoardById(board.boardId) == null) {
            profile.mode = SyncMode.COPY.name
        }
    }

    override fun shouldSaveChanges() = true

    override fun onPause() {
        preferenceManager.sharedPreferences!!.unregisterOnSharedPreferenceChangeListener(this)
        SyncManager.removeListener(this)
        super.onPause()

        // The local file is removed only when the activity is finishing, so an ordinary pause
        // keeps it; the !! throws if the path is null.
        if (requireActivity().isFinishing) {
            FileUtils.deleteFile(parentActivity.getFilePath()!!)
        }
    }

    /**
     * checkBoardState runs for each synced board, COPY mode included, before the early return.
     */
    override fun onItemSynced(board: BoardEntry, flags: Int, sender: Int) {
        checkBoardState(board)

        if (profile.mode == SyncMode.COPY.name) {
            return
        }

        // Copies the synced local file to the activity's uri and closes the activity on success.
        // Any failure is printed and shown as an error, and the activity stays open.
        try {
            val contentResolver = requireActivity().contentResolver
            val remoteStream = contentResolver.openOutputStream(parentActivity.uri)!!
            FileUtils.copyStream(FileInputStream(parentActivity.getFilePath()), remoteStream)
            requireActivity().finish()
        } catch (e: Exception) {
            e.printStackTrace()
            parentActivity.showError(e, null)
        }
    }

    override fun onResume() {
        super.onResume()
        requireActivity().setTitle(R.string.sync_with_board_file)
    }
}
