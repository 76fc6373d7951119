/*
 * Starts board synchronization for a profile and passes the sync engine's board events on to app
 * listeners. On first use the object wires the shared engine to a database factory, progress
 * storage and its SyncEventDispatcher. It also registers an internal callback that forwards
 * per-board started, synced and failed events to the imported board functions. startSync turns the
 * profile into engine Settings and one BoardEntry per board, then hands them to a SyncWorker on
 * the engine's executor. The engine's running flag is checked and set under a lock on the engine,
 * so only one sync starts at a time.
 */
package app.sync

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.widget.Toast
import app.board.sync.RealmProvider
import app.client.core.sync.codec.EventBus as SyncBus
import app.sync.util.SyncManager as SyncModule
import app.sync.util.SyncWorker
import app.security.encryption.CipherSpec
import app.security.encryption.EncryptionSettings
import app.listeners.checkBoardMessage as onBoardFailed
import app.listeners.checkBoardContext as onBoardSyncStarted
import app.listeners.checkBoardState as onBoardSynced
import app.board.profile.Profile
import app.sync.model.BoardEntry
import app.sync.model.ChangeInfo
import app.sync.listener.SyncEventDispatcher
import app.sync.listener.SyncListener
import app.util.AuthorHelper
import app.storage.files.FilePaths
import io.realm.Realm
import io.realm.RealmObject
import org.garvedor.dorronia.App
import org.garvedor.dorronia.model.data.profile.CorruptionMode
import org.garvedor.dorronia.model.data.profile.SyncMode
import org.garvedor.dorronia.synclib.setting.Settings
import org.garvedor.dorronia.synclib.setting.base.HashAlgorithm
import org.garvedor.dorronia.synclib.setting.base.SyncMethod

object SyncManager {

    /**
     * Exposes the object itself as a static field, so Java callers can write SyncManager.instance.
     */
    @JvmField val instance = this

    /**
     * Shared engine from getInstance; init configures it once and startSync locks on it.
     */
    @JvmField
    val syncEngine: SyncModule = SyncModule.getInstance()

    val dispatcher = SyncEventDispatcher()

    /**
     * Added to the dispatcher in init, so it receives every dispatched event; start and progress
     * are ignored, and the per-board events go to the imported board functions.
     */
    private val listener = object : BoardSyncCallback {

        // ##################################
        // ######   BOARD LISTENERS  ########
        // ##################################

        override fun onSyncStarted() {}

        override fun onCancel() {
            // Posting to the main looper runs the reset on the UI thread, whichever thread the
            // dispatcher called from.
            Handler(Looper.getMainLooper()).post(ResetFlagRunnable.INSTANCE)
        }

        override fun onItemSynced(boardEntry: BoardEntry, synced: Int, total: Int) {
            onBoardSynced(boardEntry)
        }

        override fun onItemFailed(boardEntry: BoardEntry, message: String) {
            onBoardFailed(boardEntry, message)
        }

        override fun onProgress(synced: Int) {}

        override fun onItemStarted(boardEntry: BoardEntry) {
            onBoardSyncStarted(boardEntry)
        }
    }

    /**
     * Set when a started profile uses the AndroidShare transport; startSync never clears it.
     */
    @JvmField var androidShareUsed = false

    /**
     * Runs once when the object is first accessed, so the engine and dispatcher are wired before
     * any startSync or listener call.
     */
    init {
        syncEngine.database = SyncEntityFactory()
        syncEngine.bus.eventDispatcher = dispatcher
        syncEngine.progress = StorageAccess()
        FilePaths.instance = FilePaths(App.instance)
        dispatcher.listeners.add(listener)
    }

    /**
     * Add a [SyncListener] to this [SyncEventDispatcher]
     * @param listener The SyncListener
     */
    fun addListener(listener: SyncListener<BoardEntry>) {
        dispatcher.listeners.add(listener)
    }

    /**
     * Remove a SyncListener from this SyncDispatcher
     * @param onSyncListener The listener that should be removed
     */
    fun removeListener(onSyncListener: SyncListener<BoardEntry>) {
        dispatcher.listeners.remove(onSyncListener)
    }

    /**
     * @return true if sync was started
     */
    @JvmOverloads
    fun startSync(
        profile: Profile,
        context: Context?,
        realm: Realm = RealmProvider.getRealm()
    ): Boolean {
        val started: Boolean
        val corruptionResolver = CorruptionResolver(profile, context)
        val conflictResolver = ProfileConflictResolver(profile, context)

        // With the literal on the left, a null transport type simply fails the check.
        if ("AndroidShare" == profile.transportPrefs?.transportType) {
            androidShareUsed = true
        }

        // With no boards the user gets a toast and nothing reaches the engine.
        if (profile.boards.isEmpty()) {
            Toast.makeText(App.instance, "No board selected", Toast.LENGTH_LONG).show()
            return false
        } else {
            // Stored in a shared static field, so it applies to change info created after this
            // point.
            ChangeInfo.changesAuthor = AuthorHelper.getAuthor()

            val settings = Settings()
            // SyncMode is mapped by declaration position: the first constant selects backup, the
            // second copy and the third sync, and any later constant throws. A null mode or an
            // unknown name throws before the mapping.
            val syncMethod =
                    when (SyncMode.valueOf(profile.mode!!).ordinal) {
                        0 -> SyncMethod.backup
                        1 -> SyncMethod.copy
                        2 -> SyncMethod.sync
                        else -> throw NoWhenBranchMatchedException()
                    }
            settings.syncMethod = syncMethod
            settings.transportSetting = profile.transportPrefs!!.toTransportSetting()
            settings.fetchAllBoards = profile.addNewBoardsToThisProfiles

            val array = mutableListOf<BoardEntry>()
            // One settings object becomes the parent of every entry, so all boards of the profile
            // share the same cipher, password and hash. initialized is true only when the
            // profile's corruption mode is IGNORE.
            val encryptionSettings = EncryptionSettings().apply {
                encrypt = profile.isEncrypted
                encryptAlgorithm = CipherSpec.fromString(profile.encryptionAlgorithm)
                password = profile.secret
                hashAlgorithm = HashAlgorithm.fromName(profile.hashAlgorithm)
                initialized = CorruptionMode.valueOf(profile.corruptionMode) == CorruptionMode.IGNORE
            }

            for (board in profile.boards) {
                // Managed Realm objects are bound to the Realm and thread that loaded them;
                // copyFromRealm gives a detached copy that the worker thread can read.
                val unmanagedOBoard = if (RealmObject.isManaged(board)) {
                    realm.copyFromRealm(board)
                } else {
                    board
                }
                val entry = BoardEntry(unmanagedOBoard)
                entry.parent = encryptionSettings
                array.add(entry)
            }

            // Resets the counters for this run; the dispatcher's onBegin later sets syncing back
            // to true and clears finishedBoards.
            dispatcher.totalBoards = array.size
            dispatcher.syncing = false
            val entries = array.toTypedArray()

            // The lock makes the running check and set atomic, so two concurrent calls cannot both
            // start a worker.
            synchronized(syncEngine) {
                val worker = SyncWorker(
                    syncEngine,
                    conflictResolver,
                    corruptionResolver,
                    settings, entries)
                // If a sync is already running, this call returns false and the worker built above
                // is never executed.
                if (syncEngine.running) {
                    started = false
                } else {
                    syncEngine.running = true
                    val bus = syncEngine.bus
                    // The start notification is posted to the bus handler, and cancelled is
                    // cleared, before the worker is executed, so the worker does not see a cancel
                    // left over from an earlier run.
                    bus.handler.post(SyncBus.StartRunnable(bus))
                    syncEngine.cancelled = false
                    SyncModule.executor.execute(worker)
                    started = true
                }
            }
        }
        return started
    }
}
