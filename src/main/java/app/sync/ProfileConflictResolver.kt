/*
 * Resolves sync conflicts between local and remote folders according to the profile's conflict
 * mode, which is fixed at construction. onMoved dispatches on the mode ordinal: it posts a dialog
 * to the main thread, cancels, picks a side with redo or undo, or merges. mergeConflict works key
 * by key for KeyTask conflicts and handles description and change_time specially. Other keys, and
 * conflicts that are not KeyTask, go to applyResolution, which picks a side for the whole task or
 * for a single key.
 */
package app.sync

import android.content.Context
import android.os.Handler
import android.os.Looper
import app.board.profile.Profile
import l.c.a.q.listener.ChangeListener
import l.c.a.q.model.Folder
import l.c.a.q.model.task.KeyTask
import l.c.a.q.model.task.Task
import l.c.a.q.model.task.Transition
import org.garvedor.dorronia.model.data.profile.ConflictMode
import org.garvedor.dorronia.util.Check.AssertionException

class ProfileConflictResolver(
    profile: Profile,
    @JvmField
    val context: Context?
): ChangeListener {
    val mode: ConflictMode

    override fun onMoved(
        conflict: Transition,
        localBoard: Folder,
        remoteBoard: Folder
    ) {
        // 0 asks the user, 1 cancels, 2 keeps local, 3 keeps remote, 4 and 5 merge
        when (mode.ordinal) {
            0 -> {
                // With no context no dialog can be shown, so the conflict is cancelled instead.
                if (context == null) {
                    println("Error: ProfileConflictResolver: context == null")
                    (conflict as Transition).cancel()
                } else {
                    Handler(Looper.getMainLooper())
                        .post(ShowConflictDialogRunnable(conflict, this))
                }
            }
            1 -> (conflict as Transition).cancel()
            2 -> conflict.redo()
            3 -> conflict.undo()
            // Ordinals outside 0..5 leave the conflict untouched.
            4, 5 -> mergeConflict(conflict, mode)
        }
    }

    companion object ConflictApplier {
        fun mergeConflict(
            conflict: Transition,
            conflictMode: ConflictMode
        ) {
            if (conflict is KeyTask) {
                for (key in conflict.keys) {
                    // For change_time the later timestamp wins; toLong throws
                    // NumberFormatException if either attribute is not numeric.
                    when (key) {
                        "description" -> {
                            val originalDescription = conflict.start.getAttribute("description").trim();
                            val changedDescription = conflict.end.getAttribute("description").trim();
                            val commonLength = Math.min(originalDescription.length, changedDescription.length);
                            // Starts as the whole shorter length, which covers one text being a
                            // prefix of the other; the loop cuts it at the first differing
                            // character.
                            var commonFirstPart = originalDescription.substring(0, commonLength);
                            for(i in 0 until commonLength) {
                                if(originalDescription[i] != changedDescription[i]) {
                                    commonFirstPart = originalDescription.substring(0, i);
                                    break;
                                }
                            }
                            val commonFirstPartLength = commonFirstPart.length;
                            val uncommonSecondPart = originalDescription.substring(commonFirstPartLength).trim();
                            val uncommonThirdPart = changedDescription.substring(commonFirstPartLength).trim();
                            // Example: "Buy milk today" against "Buy bread" differ at index 4,
                            // giving "Buy\n\nmilk today\n\nbread"; identical texts give the text
                            // followed by four empty lines.
                            conflict.completeKey(
                                "description",
                                commonFirstPart.trim() + "\n\n"
                                     + uncommonSecondPart + "\n\n"
                                     + uncommonThirdPart
                            )
                        }
                        "change_time" -> conflict.completeKey(
                            "change_time",
                            Math.max(
                                conflict.start.getAttribute("change_time").toLong(),
                                conflict.end.getAttribute("change_time").toLong()
                            ).toString()
                        )
                        else -> applyResolution(
                            conflict,
                            conflictMode,
                            key
                        )
                    }
                }
            } else {
                applyResolution(conflict, conflictMode, null)
            }
        }

        fun applyResolution(
            conflict: Transition,
            mode: ConflictMode,
            key: String?
        ) {
            // Without a key, ordinals 2 and 5 redo the whole conflict, and every other ordinal,
            // including 4, undoes it.
            if (key == null) when(mode.ordinal) {
                2, 5 -> conflict.redo()
                else -> conflict.undo()
            } else {
                // mergeConflict passes a key only for KeyTask conflicts, so this throw is reached
                // only through other callers.
                if (conflict !is KeyTask) throw AssertionException(
                    "Should not happen"
                )

                when(mode.ordinal) {
                    2, 5 -> conflict.applyDefault(key)
                    else -> conflict.processKey(key)
                }
            }
        }
    }

    init {
        // !! throws if conflictMode is null, and valueOf throws if it names no constant.
        mode = ConflictMode.valueOf(profile.conflictMode!!)
    }
}
