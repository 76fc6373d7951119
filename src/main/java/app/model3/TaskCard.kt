/*
 * A Realm-stored task card that records which of its fields were edited locally, apart from the
 * history entries that came from remote. Most change* methods write a field and add that field's
 * key from the companion object to the local history list, skipping keys already there; remote
 * history is kept as HistoryEntry objects. The card finds its list through the Realm backlink from
 * Board2.tasks, which it uses for the color fallback and for its position in the list. The changed
 * flag backs isLocked, and the list-location ids back getLists and setLists.
 */
package app.model3

import android.text.TextUtils
import app.model2.HistoryHolder
import app.sync.model2.ListId
import app.sync.model2.SyncBoard
import app.util.PairFormatter.formatKeyValuePairs as string
import app.util.TextFormatUtils
import com.pixplicity.easyprefs.library.Prefs as PreferenceUtils
import io.realm.RealmList
import io.realm.RealmObject
import io.realm.RealmResults
import io.realm.annotations.LinkingObjects
import io.realm.annotations.PrimaryKey
import io.realm.annotations.RealmField
import org.garvedor.dorronia.App
import org.garvedor.dorronia.R
import org.garvedor.dorronia.view.BaseTaskView
import java.util.Locale

open class TaskCard : RealmObject, HistoryHolder, Identifiable, SyncBoard {
    @PrimaryKey lateinit var uuid: String
    @RealmField(name = "timeChanged") var changeTime: Long = 0

    constructor()

    /**
     * Builds a new card and puts the keys of every given field except the id into the local
     * history, marking them all as local edits; an empty description leaves lowercaseDescription
     * null.
     */
    constructor(
        id: String,
        title: String,
        description: String,
        createTime: Long,
        changeTime: Long,
        author: String,
        archived: Boolean,
        dueTime: Long,
        color: Int
    ) : super() {
        uuid = id
        this.title = title
        this.description = description
        relatedName = author
        this.archived = archived
        this.dueTime = dueTime
        this.color = color
        this.createTime = createTime
        this.changeTime = changeTime
        lowercaseTitle = this.title.lowercase(Locale.getDefault())
        if (!TextUtils.isEmpty(description)) {
            lowercaseDescription = description.lowercase(Locale.getDefault())
        }
        val nonhistory = arrayOf(
            CHANGE_TIME,
            CREATE_TIME,
            TITLE,
            DESCRIPTION,
            RELATED_NAME,
            ARCHIVED,
            DUE_TIME,
            COLOR
        )
        localHistoryRef.addAll(nonhistory)
    }

    @RealmField(name = "timeCreated") var createTime: Long = 0

    @RealmField(name = "creatingUser") var searchText: String? = null

    /*
     * The title
     */
    lateinit var title: String

    /**
     * Only the constructor and changeTitle keep this lowercase copy in step with title; writing
     * title directly does not update it.
     */
    @RealmField(name = "titleLowCase") var lowercaseTitle: String? = null

    var description: String? = ""
    @RealmField(name = "descriptionLowCase") var lowercaseDescription: String? = null

    lateinit var relatedName: String

    var archived: Boolean = false

    /**
     * The time when the task is due
     */
    @RealmField(name = "dueDate") var dueTime: Long = 0

    /**
     * changeDueTimeNotifications replaces the whole list rather than appending to it.
     */
    @RealmField(name = "dueDateNotifications") var dueTimeNotifications = RealmList<Long>()

    /*
     * Color index from 0 to 10; 0 falls back to the list's, the board's
     * or the preferred card color
     */
    var color: Int = 0
    /**
     * addLocalHistoryEntry adds each key only once; the constructor adds its eight distinct keys
     * directly.
     */
    @RealmField(name = "localChanges") protected var localHistoryRef = RealmList<String>()

    /**
     * Exposed live through remoteHistory and ownedObjects, so changes made through either one
     * reach the stored list.
     */
    @RealmField(name = "remoteFieldsHistory") protected var remoteHistoryRef = RealmList<HistoryEntry>()

    /**
     * Stays null until setLists creates it; getLists then returns null, and addCardLocation needs
     * it to be non-null.
     */
    @RealmField(name = "movingHistory") var cardLocationsRef: RealmList<String>? = null

    @RealmField(name = "custom") var parentListId: String? = ""
    @RealmField(name = "wasMovedInsideList") var visible: Boolean = false

    /*
     * Whether this card is completed
     */
    @RealmField(name = "wasDeletedAtLocal") var completed: Boolean = false

    /**
     * New cards start at -1, and resetFields sets 0.
     */
    @RealmField(name = "position") var sortOrder: Int = -1

    /**
     * Backs isLocked and setLocked; addCardLocation also sets it.
     */
    @RealmField(name = "wasMovedAfterLatSync") var changed: Boolean = false

    /**
     * Realm fills this backlink with every Board2 whose tasks list holds this card; it is empty on
     * a card that is not stored in Realm.
     */
    @LinkingObjects("tasks") val parentLists: RealmResults<Board2>? = null

    override val identifier: String
        get() = uuid

    open fun getParentListHolder(): RealmResults<Board2>? {
        return parentLists
    }


    override fun isLocked(): Boolean = changed

    override fun setLocked(isLocked: Boolean) {
        changed = isLocked
    }

    /**
     * The getter returns a copy, so editing the result does not change the card; the setter
     * replaces the stored list's contents in place.
     */
    override var localHistory: Collection<String>
        get() = ArrayList(localHistoryRef)
        set(history) {
            localHistoryRef.clear()
            localHistoryRef.addAll(history)
        }

    /**
     * Unlike localHistory, the getter hands out the live Realm list.
     */
    override var remoteHistory: Collection<HistoryEntry>
        get() = remoteHistoryRef
        set(history) {
            remoteHistoryRef.clear()
            remoteHistoryRef.addAll(history)
        }

    fun getDisplayTitle(): String {
        val t: String = title

        // Empty or whitespace-only titles show the placeholder string resource instead.
        return if (!t.isBlank()) {
            BaseTaskView.stripTrailingPeriod(t)
        } else App.string(R.string.card_title_placeholder)
    }

    val displayTitle: String @JvmName("displayTitle") get() = getDisplayTitle()

    fun requireUuid(): String = uuid

    fun requireTitle(): String = title

    fun requireRelatedName(): String = relatedName

    fun isArchived(): Boolean = archived

    val isArchived: Boolean @JvmName("isArchivedValue") get() = archived

    val ownedObjects: RealmList<HistoryEntry> get() = remoteHistoryRef

    /**
     * Calling changeColor twice, for example, still leaves a single "color" entry.
     */
    fun addLocalHistoryEntry(property: String) {
        if (!localHistoryRef.contains(property)) {
            localHistoryRef.add(property)
        }
    }

    fun changeArchived(archived: Boolean) {
        this.archived = archived
        addLocalHistoryEntry(ARCHIVED)
    }

    fun changeColor(color: Int) {
        // Accepts 0 through 10 inclusive; 11 or -1 throws.
        if (color > 10 || color < 0) {
            throw RuntimeException("Invalid color")
        }
        this.color = color
        addLocalHistoryEntry(COLOR)
    }

    fun changeDescription(description: String) {
        this.description = description
        lowercaseDescription = if (!TextUtils.isEmpty(description)) {
            description.lowercase(Locale.getDefault())
        } else {
            ""
        }
        addLocalHistoryEntry(DESCRIPTION)
    }

    fun changeDueTime(time: Long) {
        dueTime = time
        addLocalHistoryEntry(DUE_TIME)
    }

    fun changeUuid(value: String) {
        uuid = value
    }

    fun changeDueTimeNotifications(notifications: List<Long>) {
        dueTimeNotifications.clear()
        dueTimeNotifications.addAll(notifications)
        addLocalHistoryEntry(DUE_TIME_NOTIFICATIONS)
    }

    fun changeRelatedName(author: String) {
        relatedName = author
        addLocalHistoryEntry(RELATED_NAME)
    }

    fun changeTitle(title: String) {
        var localNewTitle = title
        // Each match of NEWLINE_REGEX becomes a single space before the title is stored.
        localNewTitle = TextFormatUtils.NEWLINE_REGEX.replace(localNewTitle, " ")

        // The comparison uses the cleaned title, so setting the same text again records no
        // history.
        val equals = TextUtils.equals(this.title, localNewTitle)
        if (!equals) {
            addLocalHistoryEntry(TITLE)
        }
        this.title = localNewTitle

        lowercaseTitle = if (!TextUtils.isEmpty(localNewTitle)) {
            localNewTitle.lowercase(Locale.getDefault())
        } else {
            ""
        }
    }

    fun updateCompleted(completed: Boolean) {
        // Completing a card blanks its content first; marking it not completed leaves the fields
        // as they are.
        if (completed) {
            resetFields()
        }
        this.completed = completed
    }

    fun updateChangeTime() {
        changeTime = System.currentTimeMillis()
        // This literal equals CHANGE_TIME, so the dedup check treats both as the same key.
        addLocalHistoryEntry("change_time")
    }

    fun addCardLocation(cardLocation: ListId) {
        // Requires cardLocationsRef to exist, for example after setLists, and locks the card by
        // setting changed.
        cardLocationsRef!!.add(cardLocation.listId)
        changed = true
    }

    /**
     * Leaves uuid, archived, completed, createTime, the due notifications and both histories
     * untouched, and adds nothing to the local history.
     */
    fun resetFields() {
        changeTime = 0
        changeTime = 0

        searchText = ""
        title = ""
        lowercaseTitle = ""
        description = ""
        lowercaseDescription = ""
        relatedName = ""
        dueTime = 0
        sortOrder = 0
        parentListId = ""
        color = 0
    }

    override fun toString(): String {
        // Builds key/value pairs with the companion keys as labels and joins each history list
        // with ", ".
        return string(
            TITLE,
            title,
            DUE_TIME,
            dueTime,
            DESCRIPTION,
            description,
            ARCHIVED,
            archived,
            UUID,
            uuid,
            CREATE_TIME,
            createTime,
            CHANGE_TIME,
            changeTime,
            LOCAL_HIST,
            localHistoryRef.joinToString(", "),
            REMOTE_HIST,
            remoteHistoryRef.joinToString(", ")
        )
    }

    // Without an own color the card takes the list's color, then the board's, then the preference.
    fun getEffectiveColor(): Int {
        // A nonzero own color is returned unchanged; -1 means unset at the list and board steps,
        // and the preference defaults to 0. Example: own 0 and list -1 with board 4 gives 4, while
        // list 2 gives 2 even when the board has a value.
        var color = this.color
        if (color == 0) {
            val parentList: Board2? = getParentListObject()
            val board = parentList?.findProxyRow()

            var wipLimit: Int = parentList?.wipLimit ?: -1
            var colorMode: Int

            if (wipLimit == -1) {
                colorMode = board?.getColorMode() ?: -1
                if (colorMode == -1) {
                    colorMode = PreferenceUtils.getInt(
                        "preference_transparent_card_color", 0
                    )
                }
                wipLimit = colorMode
            }
            color = wipLimit
        }
        return color
    }

    fun getParentListObject(): Board2? {
        // getParentListHolder is null for an unmanaged card and empty for a card in no list.
        val holder = getParentListHolder() ?: return null
        // first(null) gives null for an empty result; a card held by several lists uses only the
        // first one.
        return holder.first(null)
    }

    fun getParentList(): Board2? = getParentListObject()

    val parentList: Board2? @JvmName("parentList") get() = getParentListObject()


    /**
     * Throws if the card has no parent list, and counts only cards with the same archived state.
     * Example: tasks [A archived, B, C] with C not archived gives 1; -1 if the card is not found.
     */
    fun getPositionInList(): Int {
        val parentList: Board2 = this.getParentListObject()!!
        val cards: Iterable<TaskCard> = parentList.tasks
        val filteredItems = ArrayList<TaskCard>()
        for (card in cards) {
            val filter = card.archived == archived
            if (filter) {
                filteredItems.add(card)
            }
        }
        var index = 0
        for (card in filteredItems) {
            if (card.uuid == uuid) {
                return index
            }
            index++
        }
        return -1
    }

    /**
     * Wraps each stored id in a ListId in stored order; this returns null when no list was ever
     * set and an empty list when an empty one was set.
     */
    override fun getLists(): List<ListId>? {
        if (cardLocationsRef == null) {
            return null
        }
        val ids: MutableList<ListId> = ArrayList<ListId>()
        for (id in cardLocationsRef!!) {
            ids.add(ListId(id))
        }
        return ids
    }

    /**
     * Creates the list if it is missing, then replaces its contents; unlike addCardLocation it
     * leaves changed as it is.
     */
    override fun setLists(history: List<ListId>) {
        if (cardLocationsRef == null) {
            cardLocationsRef = RealmList<String>()
        }
        cardLocationsRef!!.clear()
        for (id in history) {
            cardLocationsRef!!.add(id.listId)
        }
    }

    /**
     * These keys serve both as local history entries and as toString labels.
     */
    companion object {
        const val DESCRIPTION: String = "description"
        const val DUE_TIME: String = "due_time"
        const val DUE_TIME_NOTIFICATIONS: String = "due_time_notifications"
        const val UUID: String = "uuid"
        const val CHANGE_TIME: String = "change_time"
        const val CREATE_TIME: String = "create_time"
        const val TITLE: String = "title"
        const val LOCAL_HIST: String = "local_history"
        const val REMOTE_HIST: String = "remote_history"
        const val ARCHIVED: String = "archived"
        const val RELATED_NAME: String = "related_name"
        const val COLOR: String = "color"
    }
}
