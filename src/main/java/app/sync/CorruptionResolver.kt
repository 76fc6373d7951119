/*
 * Answers sync corruption prompts according to the profile's corruption mode, which is read once
 * at construction. Ordinal 0 posts a dialog runnable to the main thread. Any other ordinal writes
 * OVERRIDE or CANCEL into the first slot of the callback's actions array, so the callback must be
 * a CorruptionCallback, or the cast throws.
 */
package app.sync

import android.content.Context
import android.os.Handler
import android.os.Looper
import app.board.profile.Profile
import app.sync.util.CorruptionCallback
import org.garvedor.dorronia.model.data.profile.CorruptionMode
import org.garvedor.dorronia.model.data.profile.SyncMode
import org.garvedor.dorronia.synclib.listener.ICorruptionResolver

class CorruptionResolver(
    profile: Profile,
    @JvmField
    val context: Context?
) :
    ICorruptionResolver {
    val mode: CorruptionMode
    @JvmField
    val isSyncMode: Boolean

    override fun resolve(callback: ICorruptionResolver.Resolution) {
        // 0 asks the user, 1 overrides, anything else cancels
        when (mode.ordinal) {
            0 -> {
                Handler(Looper.getMainLooper())
                    .post(ShowCorruptionDialogRunnable(this, callback))
            }
            1 -> {
                val result = callback as CorruptionCallback
                result.actions[0] = ICorruptionResolver.Action.OVERRIDE
            }
            else ->
                (callback as CorruptionCallback).actions[0] =
                    ICorruptionResolver.Action.CANCEL
        }
    }

    init {
        // valueOf throws IllegalArgumentException if the stored string names no constant;
        // isSyncMode is true only for an exact match with SYNC's name.
        mode = CorruptionMode.valueOf(profile.corruptionMode)
        isSyncMode = profile.mode == SyncMode.SYNC.name
    }
}
