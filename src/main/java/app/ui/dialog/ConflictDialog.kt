/*
 * Builds, once at construction, a non-cancellable alert dialog that explains one sync conflict.
 * The title and text depend on whether the conflict is a KeyTask, a ListTask or a KeyTransition,
 * and any other type throws Check.AssertionException. The text is drawn from the conflict's start
 * and end entries and from the list and task repositories. OK hands a ConflictModeRunnable for
 * this dialog to a single-thread executor that every instance shares, and Cancel calls
 * conflict.cancel().
 */
package app.ui.dialog

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.view.LayoutInflater
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import app.repository.ListObjectRepository
import app.repository.TaskRepository
import app.sync.model.BoardEntry
import app.sync.model.ListEntry
import app.sync.model.CardEntry as SyncCard
import app.sync.model.SyncEntry
import l.c.a.q.model.ExpandableItem as DeletableKEntry
import l.c.a.q.model.task.KeyTask
import l.c.a.q.model.task.ListTask
import l.c.a.q.model.task.KeyTransition as Operation
import l.c.a.q.model.Leaf
import l.c.a.q.model.task.operation.TargetedOperation
import l.c.a.q.model.task.Transition
import l.c.a.q.model.task.operation.ResolvedOperation
import l.c.a.q.model.task.operation.SetOperation
import l.c.a.q.model.task.operation.TargetedKeyValueOperation
import org.garvedor.dorronia.App
import org.garvedor.dorronia.R
import org.garvedor.dorronia.util.Check
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

// The names this dialog reads: a card move (ListSyncTask) keeps the list ids and the card id in
// its KeyTransition values, and an operation's card is its target.
private val Operation.localListId: String get() = newValue
private val Operation.oldListId: String get() = newKey
private val Operation.remoteListId: String get() = sourceKey
private val Operation.cardId: String get() = targetKey
/**
 * Only the TargetedKeyValueOperation and ResolvedOperation branches read this, and each casts the
 * target to SyncCard, so a target of any other kind throws ClassCastException there.
 */
private val TargetedOperation.sourceKey: Leaf get() = target

/**
 * The conflict is read twice: while the dialog is built here, and again in onClick when a button
 * is pressed.
 */
class ConflictDialog(@JvmField val conflict: Transition, context: Context) :
    DialogInterface.OnClickListener {
    @JvmField
    val dialog: Dialog = run {
        val alertDialogBuilder = AlertDialog.Builder(context)

        // title
        val name = when (conflict) {
            is KeyTask -> {
                R.string.conflict_field_changed_title
            }
            is ListTask -> {
                R.string.conflict_entry_deleted_title
            }
            is Operation -> {
                R.string.conflict_entry_moved_title
            }
            else -> {
                throw Check.AssertionException("Should not happen")
            }
        }
        alertDialogBuilder.setTitle(name)

        // layout
        val layout = LayoutInflater.from(context)
            .inflate(R.layout.dialog_conflict_resolving, null)
        val details: TextView = layout.findViewById(R.id.conflictDetails)

        // Card/Board/List XY
        val entry = conflict.start as SyncEntry<*>
        val entryType = when (entry) {
            is BoardEntry -> {
                App.getResourceString(R.string.string_board) + " \"" + entry.getAttribute("title") + "\".\n"
            }
            is ListEntry -> {
                App.getResourceString(R.string.string_list) + " \"" + entry.getAttribute("title") + "\".\n"
            }
            is SyncCard -> {
                App.getResourceString(R.string.string_card) + " \"" + entry.getAttribute("title") + "\".\n"
            }
            else -> {
                throw Check.AssertionException("Should not happen")
            }
        }
        val builder = StringBuilder(entryType)

        // These are the same three type checks as the title, so the title and the body always
        // describe the same kind of conflict.
        when (conflict) {
            is KeyTask -> {
                conflict.also {
                    // Field changed conflict
                    val conflictFields = conflict.keys
                    builder.append(
                        App.getResourceString(R.string.conflicted_fields) + " \n" + conflictFields
                    )
                    conflictFields.forEach { key ->
                        val v1 = conflict.start.getAttribute(key)
                        val v2 = conflict.end.getAttribute(key)
                        val s1 = App.getResourceString(R.string.string_local)
                        val s2 = App.getResourceString(R.string.string_remote)
                        builder.append("\n" + v1 + " -- " + s1 + " " + key)
                        builder.append("\n" + v2 + " -- " + s2 + " " + key)
                    }
                }
            }
            is ListTask -> {
                conflict.also {
                    val entryBeforeDelete = it.start as DeletableKEntry
                    // The start entry's isExpanded flag alone decides whether the text blames a
                    // local or a remote deletion.
                    val entryState = if (entryBeforeDelete.isExpanded) {
                        App.getResourceString(
                            R.string.conflict_local_entry_was_deleted,
                        )
                    } else {
                        App.getResourceString(
                            R.string.conflict_remote_entry_was_deleted,
                        )
                    }
                    builder.append(entryState)

                    // explain modifications
                    val modifications = it.operations
                    // Each operation is preceded by a "---" separator line. List field changes,
                    // card field changes and added cards each use their own format string, filled
                    // with the operation's end and value or with the card title.
                    modifications.forEach { operation ->
                        builder.append("\n---\n")
                        var modificationsText: String?
                        val app = App.instance
                        modificationsText = when (operation) {
                            is SetOperation -> {
                                app.getString(
                                    R.string.conflict_field_of_list_was_changed,
                                    operation.end,
                                    operation.value
                                )
                            }
                            is TargetedKeyValueOperation -> {
                                val card = operation.sourceKey as SyncCard
                                val cardTitle = card.getTitle()
                                app.getString(
                                    R.string.conflict_field_of_card_was_changed,
                                    operation.end,
                                    cardTitle,
                                    operation.value
                                )
                            }
                            is ResolvedOperation -> {
                                val newCard = operation.sourceKey as SyncCard
                                app.getString(
                                    R.string.conflict_new_card_was_added,
                                    newCard.getTitle()
                                )
                            }
                            else -> {
                                // The operation's class name is written to standard output before
                                // the throw, so an unexpected operation type can be identified.
                                println(operation.javaClass.canonicalName)
                                throw Check.AssertionException("Should not happen")
                            }
                        }
                        builder.append(modificationsText)
                    }
                }

            }
            is Operation -> {
                conflict.also {
                    val newList = displayTitle(it.localListId)
                    val sourceList = displayTitle(it.remoteListId)
                    val targetList = displayTitle(it.oldListId)

                    // Clearing the builder drops the entry-type line, so the moved-card message
                    // becomes the whole text.
                    builder.clear()
                    // If no task has this card id, the !! throws NullPointerException and the
                    // dialog is never created.
                    val targetCard = TaskRepository.getTaskById(conflict.cardId)!!

                    // The array holds a single formatted string, so the loop below appends exactly
                    // that one message.
                    val body = arrayOf(
                        App.instance.getString(
                            R.string.conflict_card_was_moved,
                            targetCard.getDisplayTitle(),
                            targetList,
                            newList,
                            sourceList
                        )
                    )
                    // The message is formatted with, in this order: card title, then the list
                    // titles for oldListId, localListId and remoteListId.
                    for (i in body.indices) {
                        builder.append(body[i])
                    }
                }

            }
            else -> {
                throw Check.AssertionException("Should not happen")
            }
        }
        details.text = builder.toString()

        // set dialog content and buttons
        alertDialogBuilder.setView(layout)
            .setPositiveButton(android.R.string.ok, this)
            .setNegativeButton(android.R.string.cancel, this)
            .setCancelable(false)
        alertDialogBuilder.create()
    }

    // Title of the list with the given id, or a placeholder if the list does not exist
    fun displayTitle(listId: String): String {
        // A missing list shows the unknown_list text instead of failing, so a move that involves a
        // deleted list can still be displayed.
        val targetList = ListObjectRepository.getListById(listId)
        return if (targetList != null) {
            targetList.title
        } else {
            App.getResourceString(R.string.unknown_list)
        }
    }

    override fun onClick(di: DialogInterface, i: Int) {
        // Any button other than positive or negative matches no branch and is ignored.
        when (i) {
            // The shared single thread runs resolutions from all dialogs one at a time, in the
            // order they were submitted, off the UI thread.
            DialogInterface.BUTTON_POSITIVE -> executor
                .submit(ConflictModeRunnable(this))
            DialogInterface.BUTTON_NEGATIVE -> conflict.cancel()
        }
    }

    companion object {
        /**
         * The companion holds one executor for the whole process, shared by every ConflictDialog.
         */
        val executor: ExecutorService = Executors.newSingleThreadExecutor()
    }
}
