/*
 * Collects top-level Kotlin extension helpers used across an Android board-and-task app: building
 * a sync transport from saved settings, showing dialogs, toasts and the soft keyboard, starting
 * the file-sync service, and formatting and rounding timeline dates for a zoom level. Attribute
 * nodes keep metadata lists in a map keyed by timestamp, where -1 holds entries not yet stamped;
 * the attribute helpers add to, re-stamp, compare and search these maps across a folder, container
 * and leaf hierarchy. The only shared mutable state is the three cached-key globals, which
 * deriveKey reads and writes and resetCachedKey clears. The remaining helpers group tasks by
 * parent list or board and reach activities from fragments and views.
 */
@file:JvmName("AppExtensionsKt")

package app.listeners

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.content.DialogInterface
import android.content.Intent
import android.os.Build
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.Toast
import androidx.annotation.DimenRes
import androidx.appcompat.app.AlertDialog
import androidx.collection.ArraySet
import androidx.core.view.children
import androidx.fragment.app.Fragment
import app.backup.AppPreferences
import app.sync.BoardSyncCallback
import app.model3.Board
import app.model3.TaskCard
import app.model3.Board2 as TaskList
import app.sync.model.BoardEntry
import l.c.a.q.model.Attributes
import l.c.a.q.model.Container
import l.c.a.q.model.ExpandableItem
import l.c.a.q.model.Folder
import l.c.a.q.model.Leaf
import l.c.a.q.model.Metadata
import app.sync.model2.ListId
import transport.Transport2 as Transport
import app.sync.transport.FileTransport
import app.sync.transport.FtpTransport
import app.sync.transport.SftpTransport
import app.sync.transport.WebDavTransport
import app.ui.main.prefs.transport.TransportHolder
import app.util.AuthorHelper
import com.airbnb.lottie.LottieAnimationView
import io.realm.Realm
import io.realm.RealmObject
import io.realm.RealmResults
import java.util.Arrays
import javax.crypto.SecretKey
import javax.crypto.SecretKeyFactory
import javax.crypto.spec.PBEKeySpec
import org.joda.time.DateTime
import org.joda.time.format.DateTimeFormat
import org.garvedor.dorronia.App
import org.garvedor.dorronia.R
import org.garvedor.dorronia.activities.HelpActivity
import org.garvedor.dorronia.activities.importBoard.ImportBoardActivity
import org.garvedor.dorronia.adapter.timeline.TimelineZoom
import org.garvedor.dorronia.manager.ScrollManager
import org.garvedor.dorronia.sync.trigger.SyncByFileService
import org.garvedor.dorronia.synclib.setting.LocalFileTransportSettings
import org.garvedor.dorronia.synclib.setting.TransportSetting
import org.garvedor.dorronia.synclib.setting.base.HashAlgorithm
import org.garvedor.dorronia.util.Check
import org.garvedor.dorronia.ui.main.MainActivity

/**
 * False for null and also for a Board whose Realm object is no longer usable, such as after
 * deletion or once its Realm is closed.
 */
fun Board?.isValidBoard(): Boolean = this != null && RealmObject.isValid(this)

// Picks the transport by the ordinal of the configured transport type
fun TransportSetting.createTransport(key: String): Transport {
    return when (this.transport.ordinal) {
        0 -> {
            // Ordinal 0 assumes the setting is a LocalFileTransportSettings; any other subclass
            // throws ClassCastException here.
            val filePath = (this as LocalFileTransportSettings).filePath
            FileTransport(filePath, this.isRemovableStorage)
        }
        1 -> WebDavTransport(this, key)
        2 -> {
            if (this.baseUrl.startsWith("ftp://")) {
                this.baseUrl = this.baseUrl.removePrefix("ftp://")
            }
            FtpTransport(this, key)
        }
        3 -> {
            if (this.baseUrl.startsWith("sftp://")) {
                this.baseUrl = this.baseUrl.removePrefix("sftp://")
            }
            SftpTransport(this, key)
        }
        else -> throw IllegalArgumentException()
    }
}

fun Activity.startHelpActivity(page: HelpActivity.HelpPage, paragraph: HelpActivity.HelpPageParagraph? = null) {
    this.startActivity(HelpActivity.createIntent(this, page, paragraph))
}

fun Activity.startActivityWithoutAnimation(intent: Intent) {
    // The flag removes the opening transition, and overridePendingTransition(0, 0) just after
    // startActivity removes the closing activity's animation as well.
    intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
    startActivity(intent)
    overridePendingTransition(0, 0)
}

fun Activity.showAlertDialog(
    titleResId: Int, message: String,
    listener: DialogInterface.OnClickListener? = null,
    buttonTextId: Int = android.R.string.ok
) {
    // With a null listener the positive button only dismisses the dialog.
    val builder = AlertDialog.Builder(this)
            .setTitle(titleResId)
            .setMessage(message)
            .setPositiveButton(buttonTextId, listener)
    builder.show()
}


fun Activity.showErrorDialog(
    message: String,
    listener: DialogInterface.OnClickListener? = null,
    buttonTextId: Int = android.R.string.ok
) {
    showAlertDialog(R.string.error, message, listener, buttonTextId)
}

fun showMessage(activity: Activity, message: String) {
    Toast.makeText(activity, message, Toast.LENGTH_LONG).show()
}

fun showMessageDialog(activity: Activity, message: String, listener: DialogInterface.OnClickListener? = null) {
    AlertDialog.Builder(activity)
            .setMessage(message)
            .setPositiveButton(android.R.string.ok, listener)
            .show()
}

fun EditText.showKeyboard(): Boolean {
    val inputManager =
        context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    // SHOW_IMPLICIT is a soft request, so the returned Boolean reports whether the input method
    // manager accepted it.
    return inputManager.showSoftInput(this, InputMethodManager.SHOW_IMPLICIT)
}

fun EditText.hideKeyboard() {
    val inputManager =
        context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    // Hides the keyboard attached to this field's window token.
    inputManager.hideSoftInputFromWindow(windowToken, 0)
}

fun Context.startSyncByFileIfNeeded(extras: Map<String, String>) {
    val intent = Intent(this, SyncByFileService::class.java)
    for ((key, value) in extras) {
        intent.putExtra(key, value)
    }
    // The default Realm is opened only to check whether any sync-by-file profile exists, and it is
    // closed before the service is started.
    val realm = Realm.getDefaultInstance()
    val syncByFileProfiles = SyncByFileService.getSyncByFileProfiles(realm)
    val notPresent = syncByFileProfiles.isEmpty()
    realm.close()

    // The service starts if at least one profile exists or the caller passed extras; it is skipped
    // only when both are empty.
    if (notPresent && extras.isEmpty()) {
        return
    }
    // From Android O a background caller must use startForegroundService, and the service is then
    // expected to call startForeground promptly.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        startForegroundService(intent)
    } else {
        startService(intent)
    }
}

/**
 * Prints day and month with dots, adding a two-digit year only when withYear is set.
 */
fun formatDate(date: DateTime, withYear: Boolean): String {
    return if (withYear) DateTimeFormat.forPattern("dd.MM.yy").print(date)
    else DateTimeFormat.forPattern("dd.MM").print(date)
}

/**
 * withYear defaults to true only for MONTH zoom, so the other zoom levels omit the year unless
 * asked.
 */
fun DateTime.formatZoomedDate(
    zoom: TimelineZoom,
    withYear: Boolean = zoom == TimelineZoom.MONTH
): String {
    return when (zoom) {
        TimelineZoom.HALF_DAY -> {
            if (withYear) DateTimeFormat.forPattern("dd.MM.yy HH:mm E").print(this)
            else DateTimeFormat.forPattern("dd.MM HH:mm E").print(this)
        }
        TimelineZoom.DAY -> {
            if (withYear) DateTimeFormat.forPattern("dd.MM.yy E").print(this)
            else DateTimeFormat.forPattern("dd.MM E").print(this)
        }
        TimelineZoom.WEEK -> {
            // Adding six days gives an inclusive seven-day span. A week starting on day 10 prints
            // "10-16.MM". One starting on day 28 of a 30-day month ends in the next month, so both
            // full dates are printed.
            val endOfWeek = this.plusDays(6)
            val sameMonth = endOfWeek.monthOfYear() == this.monthOfYear()
            if (sameMonth) {
                "${DateTimeFormat.forPattern("dd").print(this)}-${formatDate(endOfWeek, withYear)}"
            } else {
                "${formatDate(this, withYear)}-${formatDate(endOfWeek, withYear)}"
            }
        }
        TimelineZoom.MONTH -> {
            // In Joda patterns '' is a literal apostrophe, giving the short month name, an
            // apostrophe and a two-digit year.
            if (withYear) DateTimeFormat.forPattern("MMM ''yy").print(this)
            else DateTimeFormat.forPattern("MMM").print(this)
        }
    }
}

/**
 * Joda uses ISO weekday numbers, where 7 is Sunday.
 */
fun DateTime.isSunday() = dayOfWeek().get() == 7

/**
 * True when now lies strictly between this instant and one zoom unit later, meaning this is the
 * start of the unit that contains now.
 */
fun DateTime.isEndOfZoomUnit(zoom: TimelineZoom) =
    isBeforeNow() && plusOneZoomUnit(zoom).isAfterNow()

fun DateTime.plusOneZoomUnit(zoom: TimelineZoom) = when (zoom) {
    TimelineZoom.MONTH -> this.plusMonths(1)
    TimelineZoom.WEEK -> this.plusWeeks(1)
    TimelineZoom.DAY -> this.plusDays(1)
    // HALF_DAY advances by one hour, matching roundToZoomStart, which rounds HALF_DAY only to the
    // hour.
    TimelineZoom.HALF_DAY -> this.plusHours(1)
}

fun DateTime.roundToHour(): DateTime = withMinuteOfHour(0).withSecondOfMinute(0).withMillisOfSecond(0)

fun DateTime.roundToDay(): DateTime = roundToHour().withHourOfDay(0)

fun DateTime.roundToZoomStart(zoom: TimelineZoom): DateTime = when (zoom) {
    TimelineZoom.MONTH -> roundToDay().withDayOfMonth(1)
    // In ISO weekday numbering day 1 is Monday, so WEEK rounds back to Monday at midnight.
    TimelineZoom.WEEK -> roundToDay().withDayOfWeek(1)
    TimelineZoom.DAY -> roundToDay()
    TimelineZoom.HALF_DAY -> roundToHour()
}

fun <T : Attributes> addEntry(node: T, entry: Metadata, updatedAt: Long) {
    // The cast assumes the node's map is a HashMap of ArrayLists. The entry is appended to the
    // list under updatedAt, and a new list is created when that stamp is absent.
    val attributes = node.attributes as HashMap<Long, ArrayList<Metadata>>
    val currentValues = attributes.get(updatedAt) ?: ArrayList()
    currentValues.add(entry)
    attributes.put(updatedAt, currentValues)
    // The map is written back through setAttributes so the node sees the update even when the
    // getter returns a copy.
    node.setAttributes(attributes)
}

/**
 * Moves the entries kept under -1 (no timestamp yet) to {@code updatedAt},
 * for the node and all nodes below it.
 */
fun <T : Attributes> assignUnassignedEntries(node: T, updatedAt: Long) {
    val attributes = node.attributes
    val unassigned = attributes.remove(-1L)
    if (unassigned != null) {
        // put replaces any list already stored under updatedAt, so entries that were there before
        // are dropped rather than merged.
        attributes.put(updatedAt, unassigned)
    }
    node.setAttributes(attributes)
    // Recursion goes Folder to its lists and Container to its cards; a Leaf stops the walk.
    if (node is Folder) {
        for (list in node.getChildren()) {
            assignUnassignedEntries(list, updatedAt)
        }
    } else if (node is Container) {
        for (card in node.getChildren()) {
            assignUnassignedEntries(card, updatedAt)
        }
    }
}

fun failUnexpected(): Nothing {
    throw Check.AssertionException("Should not happen")
}

/**
 * deriveKey keys its cache by these two hashes; zero is the cleared state.
 */
var cachedPasswordHash = 0
var cachedSaltHash = 0
var cachedSecretKey: SecretKey? = null

fun resetCachedKey() {
    cachedPasswordHash = 0
    cachedSaltHash = 0
    cachedSecretKey = null
}

fun deriveKey(password: CharArray, salt: ByteArray): SecretKey? {
    val newPasswordHash = Arrays.hashCode(password)
    val newSaltHash = Arrays.hashCode(salt)
    // The key is rebuilt only when the hash of the password or of the salt differs from the cached
    // one; otherwise the stored key is returned without running PBKDF2 again.
    val newPasswords = cachedPasswordHash != newPasswordHash || cachedSaltHash != newSaltHash
    if (newPasswords) {
        val factory = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1")
        // 10000 is the PBKDF2 iteration count. PBEKeySpec takes the key length in bits, so the
        // digest length is multiplied by 8.
        val spec = PBEKeySpec(password, salt, 10000, HashAlgorithm.SHA_1.digestLength2 * 8)
        cachedSecretKey = factory.generateSecret(spec)
        cachedPasswordHash = newPasswordHash
        cachedSaltHash = newSaltHash
    }
    return cachedSecretKey
}

fun View.hideView() {
    this.visibility = View.GONE
}

fun View.showView() {
    this.visibility = View.VISIBLE
}

fun ViewGroup.findLottieAnimationView(): LottieAnimationView? {
    // Depth-first and pre-order, so a direct child wins over one nested deeper, and the first
    // match in child order is returned.
    for (child in children) {
        if (child is LottieAnimationView) {
            return child
        }
        if (child is ViewGroup) {
            child.findLottieAnimationView()?.let { return it }
        }
    }
    return null
}

fun View.setPaddingTop(top: Int) {
    setPaddingRelative(paddingStart, top, paddingEnd, paddingBottom)
}

fun View.setPaddingBottomFromDimen(@DimenRes dimenResId: Int) {
    // getDimensionPixelOffset truncates the dimension to whole pixels.
    val pad = context.resources.getDimensionPixelOffset(dimenResId)
    setPaddingRelative(paddingLeft, paddingTop, paddingRight, pad)
}

fun View.setPaddingEndFromDimen(@DimenRes dimenResId: Int) {
    val pad = context.resources.getDimensionPixelOffset(dimenResId)
    setPaddingRelative(paddingStart, paddingTop, pad, paddingBottom)
}

/**
 * Matches on each item's path rather than a separate name field and returns the first hit in
 * iteration order, or null when none matches.
 */
fun <T: ExpandableItem> findByName(list: MutableCollection<T>, name: String): T? {
    for (i in list) {
        if (i.path.equals(name)) {
            return i
        }
    }
    return null
}
fun assertTrue(value: Boolean) {
    if (!value) {
        throw Check.AssertionException("");
    }
}

fun assertFalse(value: Boolean) {
    if (value) {
        throw Check.AssertionException("");
    }
}

fun <T> assertNotNull(value: T?) {
    if (value == null) {
        throw Check.AssertionException("Object should not be null")
    }
}

fun RealmResults<Board>.containsBoardNamed(title: String): Boolean {
    // The title comparison ignores case, so "Home" matches "home".
    forEach { if (it.title.equals(title, true)) return true }
    return false
}

/**
 * A null archived renumbers both groups, true only archived tasks, and false only open tasks. Each
 * group counts from 0 in cards order, so cards [open, archived, open] get sortOrder 0, 0, 1.
 */
fun TaskList.reindexTasksByState(archived: Boolean?) {
    var archivedIndex = 0
    var openIndex = 0
    for (task in cards) {
        if (task.isArchived && archived != false) {
            task.sortOrder = archivedIndex
            archivedIndex++
        } else if (!task.isArchived && archived != true) {
            task.sortOrder = openIndex
            openIndex++
        }
    }
}

fun List<TaskCard>.callWithMoveSituation(callback: (situation: ScrollManager.MoveSituation, tasks: List<TaskCard>, affectedBoards: Set<TaskList>, affectedProxies: Set<Board>) -> String): String {
    val affectedBoards = mutableSetOf<TaskList>()
    val affectedProxies = mutableSetOf<Board>()
    for (task in this) {
        // Every task must have a parent list; a null parentList throws here.
        val parentList = task.parentList!!;
        val proxy = parentList.findProxyRow();
        affectedBoards.add(parentList)
        affectedProxies.add(proxy)
    }
    // Checks run from narrowest to widest. One task is SINGLE_TASK. Two tasks in one list are
    // SAME_LIST. Tasks in two lists whose proxy rows are the same board are SAME_BOARD.
    val situation = when {
        this.size == 1 -> ScrollManager.MoveSituation.SINGLE_TASK
        affectedBoards.size == 1 -> ScrollManager.MoveSituation.SAME_LIST
        affectedProxies.size == 1 -> ScrollManager.MoveSituation.SAME_BOARD
        else -> ScrollManager.MoveSituation.DIFFERENT_BOARS
    }
    return callback(situation, this, affectedBoards, affectedProxies)
}

fun BoardSyncCallback.checkBoardState(board: BoardEntry) {
}

fun BoardSyncCallback.checkBoardContext(board: BoardEntry) {

}

fun BoardSyncCallback.checkBoardMessage(board: BoardEntry, message: String) {

}

fun isAutoValue(value: String): Boolean = value.equals("auto", true)

/**
 * A sortMode of "auto", in any case, is replaced by the author from AuthorHelper; any other value
 * is returned as stored.
 */
fun Board.resolveBoardValue(): String = if (isAutoValue(this.sortMode)) AuthorHelper.getAuthor() else this.sortMode

fun getAuthorVisibilityLabel(value: String): String {
    return when (value) {
        "auto" -> App.getInstance().getString(R.string.pref_author_visibility_auto)
        "yes" -> App.getInstance().getString(R.string.pref_author_visibility_visible)
        "no" -> App.getInstance().getString(R.string.pref_author_visibility_invisible)
        "from_parent" -> {
            // "from_parent" shows the global author-visibility preference inside its own label,
            // defaulting to "auto" when unset.
            val parent = AppPreferences.getStringWithDefault("preference_author_visibility", "auto")
            val parentLabelRes = when (parent) {
                "auto" -> R.string.pref_author_visibility_auto
                "yes" -> R.string.pref_author_visibility_visible
                "no" -> R.string.pref_author_visibility_invisible
                else -> throw org.garvedor.dorronia.util.Check.AssertionException("Should not happen")
            }
            val parentLabel = App.getInstance().getString(parentLabelRes)
            App.getInstance().getString(R.string.pref_author_visibility_from_parent, parentLabel)
        }
        else -> ""
    }
}

fun MutableCollection<out TaskCard>.getParentListsHashMap(): HashMap<String, TaskList> {
    val parentLists = hashMapOf<String, TaskList>()
    for (task in this) {
        val parentList = task.parentList!!
        // Lists are keyed by uuid, so many tasks from one list collapse to one entry and the first
        // instance seen is kept.
        if (!parentLists.containsKey(parentList.uuid)) {
            parentLists[parentList.uuid] = parentList
        }
    }
    return parentLists;
}

val MutableCollection<out TaskCard>.parentLists: Collection<TaskList>
    get() = getParentListsHashMap().values;

fun TransportHolder.getImportBoardActivity(): ImportBoardActivity {
    // Assumes the holder is a Fragment attached to an ImportBoardActivity; otherwise the casts
    // throw.
    return (this as Fragment).activity as ImportBoardActivity
}

fun View.getMainActivity(): MainActivity? {
    val context = context
    return when (context) {
        is MainActivity -> context
        is ContextWrapper -> context.baseContext as? MainActivity
        else -> context as? MainActivity
    }
}

val TransportHolder.importBoard: BoardEntry
    get() = getImportBoardActivity().importedBoard!!

val TransportHolder.parentActivity: ImportBoardActivity
    get() = getImportBoardActivity()

fun Board.countTasks(mode: Int): Int {
    var count = 0;
    for (list in this.lists) {
        // Sums each list's countArchivedCards result for the same mode.
        count += list.countArchivedCards(mode)
    }
    return count
}

fun getUnassignedNames(node: Attributes): ArraySet<String> {
    // Reads only the -1 bucket of entries that have no timestamp yet; ArraySet drops duplicate
    // names.
    val data = (node.getAttributes() as HashMap<Long, ArrayList<Metadata>>).get(-1L);
    val result = ArraySet<String>(0)
    if (data == null) {
        return result
    }
    for (value in data) {
        result.add(value.name)
    }
    return result
}

/**
 * Collects the names of the entries of {@code this} whose timestamps are missing in {@code other}.
 * If {@code other} has no entries at all, the unassigned names of {@code this} are returned.
 *
 * @param other The node to compare with.
 * @return The names of the entries found in {@code this}.
 */
fun <T: Attributes> T.collectRemovedNames(other: T): ArraySet<String> {
    val unassigned = ArraySet<String>(0)
    val attributes = this.getAttributes() as HashMap<Long, ArrayList<Metadata>>
    val oldStamps = attributes.keys
    val newAttributes = other.getAttributes()
    if (newAttributes.isEmpty()) {
        return getUnassignedNames(this)
    }
    // Compares timestamp keys only, not entry contents. If this node has stamps 5 and 7 and other
    // has only 7, the names listed under 5 are returned.
    for (stamp in oldStamps) {
        if (!newAttributes.containsKey(stamp)) {
            for (mod in attributes[stamp]!!) {
                unassigned.add(mod.name)
            }
        }
    }
    return unassigned
}

/**
 * Walks the hierarchy of {@code source} to find the node whose path equals the path of {@code node}.
 * <p>
 * Callers must do special care for different return types.
 */
fun <T : Attributes> findNodeByName(source: Folder, node: T): T? {
    val name = node.getPath()
    // The search covers the folder itself, then each direct list, then the cards inside each list,
    // and each match checks that node has the kind expected at that depth.
    if (source.getPath().equals(name)) {
        assertTrue(node is Folder)
        return source as T
    }
    for (list in source.getChildren()) {
        if (list.getPath().equals(name)) {
            assertTrue(node is Container)
            return list as T
        }
        val card = findByName(list.children, name)
        if (card != null) {
            assertTrue(node is Leaf)
            return card as T
        }
    }
    return null
}

fun findParentOf(source: Folder, node: Leaf): ListId? {
    for (list in source.getChildren()) {
        val children: List<Leaf> = list.getChildren()
        // Membership uses the Leaf's equals. If no list holds the node, failUnexpected throws, so
        // the function returns a ListId or throws, and never returns null.
        if (children.contains(node)) {
            return ListId(list.getPath())
        }
    }
    failUnexpected()
}
