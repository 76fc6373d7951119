/*
 * Keeps home-screen list widgets and pinned card-creation shortcuts in step with Realm lists.
 * registerListeners maps each widget id (through stored prefs) or shortcut id (by stripping its
 * prefix) to a list, attaches change listeners to that list, its cards and its parent board, and
 * records the observed objects. List changes reach onChange, which works out the affected ids and
 * hands them to updateWidgets. That method broadcasts an update to ListWidgetProvider and rebuilds
 * or disables the matching shortcuts. unregisterListeners detaches everything and is the only
 * place the recorded objects are cleared.
 */
package app.widget

import android.annotation.SuppressLint
import android.appwidget.AppWidgetManager
import android.content.Intent
import android.content.pm.ShortcutManager
import android.os.Build
import android.util.Log
import androidx.core.content.pm.ShortcutInfoCompat
import androidx.core.content.pm.ShortcutManagerCompat
import androidx.core.graphics.drawable.IconCompat
import app.model3.Board as BoardRealm
import app.model3.Board2 as ListRealm
import app.repository.ListObjectRepository.getListById
import io.realm.ObjectChangeSet
import io.realm.RealmObjectChangeListener
import org.garvedor.dorronia.App
import org.garvedor.dorronia.R
import org.garvedor.dorronia.activities.CardFormActivity
import org.garvedor.dorronia.widget.ListWidgetProvider

/**
 * Singleton that is itself the object-change listener attached to every observed list.
 */
object ListWidgetManager : RealmObjectChangeListener<ListRealm> {
    /**
     * Lists and boards that received listeners, kept so unregisterListeners can detach them later.
     */
    private val listObservers: MutableList<ListRealm> = ArrayList()
    private val boardObservers: MutableList<BoardRealm> = ArrayList()

    fun registerListeners() {
        // Mixes Int widget ids and String shortcut ids in one List<Any>; for example [3,
        // "create_card_shortcut_id_abc"].
        val listsAndShortcutIdStrings = getActiveWidgetIds() + getShortcutIds()
        listsAndShortcutIdStrings.forEach {
            // A String id never equals an Int, so this membership test alone separates widgets
            // from shortcuts. It re-reads prefs for every element.
            val isListWidget = it in getActiveWidgetIds()
            val listId = when {
                isListWidget -> getListId(it as Int)
                else -> (it as String).replace("create_card_shortcut_id_", "")
            }
            val widgetList = getListById(listId)
            val widgetBoard = widgetList?.parentBoard
            // Ids whose list was deleted or has no parent board are skipped and get no listeners.
            if (widgetList == null || widgetBoard == null) {
                return@forEach
            }

            widgetList.addChangeListener(this)
            if (isListWidget) {
                // Only widgets react to card changes, and each refreshes just its own widget id.
                widgetList.ensureCards().addChangeListener { _, _ ->
                    broadcastWidgetUpdate(intArrayOf(it as Int))
                }
            }

            val widgetBoardCards = widgetBoard.orCreateCards
            widgetBoardCards.addChangeListener(ListChangeSetListener(it) as io.realm.OrderedRealmCollectionChangeListener<io.realm.RealmList<ListRealm>>)

            boardObservers.add(widgetBoard)

            // Shortcuts additionally watch the board object itself.
            if (!isListWidget) {
                widgetBoard.addChangeListener(ListChangeListener(it))
            }

            listObservers.add(widgetList)
        }
    }

    fun unregisterListeners() {
        // Deleted (invalid) lists are only logged, and their listeners are not removed.
        for (widgetList in listObservers) {
            if (widgetList.isValid) {
                widgetList.removeAllChangeListeners()
                widgetList.ensureCards().removeAllChangeListeners()
            } else {
                Log.d("ListWidgetListeners", "invalid list")
            }
        }
        for (widgetBoard in boardObservers) {
            if (widgetBoard.isValid) {
                widgetBoard.orCreateCards.removeAllChangeListeners()
            } else {
                Log.d("ListWidgetListeners", "invalid board")
            }
            // Board listeners are removed whether or not the board is still valid; only the cards
            // collection is guarded.
            widgetBoard.removeAllChangeListeners()
        }
        // Clearing here means a later registerListeners starts from empty lists.
        listObservers.clear()
        boardObservers.clear()
    }

    override fun onChange(t: ListRealm, changeSet: ObjectChangeSet?) {
        // For a live list, only the ids tied to its id are affected. For list "abc", that is
        // widgets whose stored list id is "abc" plus the shortcut "create_card_shortcut_id_abc". A
        // deleted list can no longer be matched, so every widget and shortcut is refreshed.
        val affectedIds: List<Any> = when {
            t.isValid -> {
                val listId = t.id
                getActiveWidgetIds()
                    .filter { getListId(it) == listId }
                    .plus(
                        getShortcutIds().filter {
                            it.replace("create_card_shortcut_id_", "") == listId
                        }
                    )
            }
            else -> getActiveWidgetIds() + getShortcutIds()
        }
        updateWidgets(affectedIds)
    }

    @SuppressLint("WrongConstant")
    fun getShortcutIds(): List<String> {
        val context = App.getContext()
        val shortcuts = when {
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.R -> {
                fromShortcuts(
                    context,
                    context
                        .getSystemService(ShortcutManager::class.java)
                        .getShortcuts(ShortcutManager.FLAG_MATCH_PINNED)
                )
            }
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1 -> {
                fromShortcuts(
                    context,
                    ArrayList(context.getSystemService(ShortcutManager::class.java).pinnedShortcuts)
                )
            }
            else -> listOf()
        }
        return shortcuts.map { it.id }
    }

    // ShortcutInfoCompat.fromShortcuts is not public in androidx.core 1.9.
    private fun fromShortcuts(context: android.content.Context, shortcuts: List<android.content.pm.ShortcutInfo>): List<ShortcutInfoCompat> =
        shortcuts.map { ShortcutInfoCompat.Builder(context, it).build() }

    /**
     * Parses the stored id strings; a non-numeric entry makes toInt throw NumberFormatException.
     */
    fun getActiveWidgetIds(): List<Int> {
        return getActiveWidgetIdStrings().map { it.toInt() }
    }

    /**
     * Refreshes or disables each given shortcut. If its list and parent board still exist, the
     * shortcut is rebuilt with current titles and updated; otherwise its id is collected and
     * disabled. A default Realm instance stays open for the whole loop and is closed at the end.
     */
    fun removeShortcuts(deleteLists: List<String>) {
        val profileRealm = io.realm.Realm.getDefaultInstance()

        val edits = ArrayList<ShortcutInfoCompat>()
        val editIds = ArrayList<String>()

        for (shortcutId in deleteLists) {
            val widgetList = getListById(shortcutId.replace("create_card_shortcut_id_", ""))
            val widgetBoard = widgetList?.parentBoard
            if (widgetList == null || widgetBoard == null) {
                editIds += shortcutId
                continue
            }

            // add intent for card creation
            val context = App.getContext()
            val boardId = widgetList.id
            val intentCrudCard = CardFormActivity.newCardIntent(context, boardId, -1)
            // Shortcut intents must carry an action or building the shortcut fails, so one is set
            // here.
            intentCrudCard.action = Intent.ACTION_CREATE_DOCUMENT
            // For a list titled A on a board titled B, both labels become "A / B".
            val label = "${widgetList.title} / ${widgetList.parentBoard.title}"

            val builder = ShortcutInfoCompat.Builder(App.getContext(), shortcutId)
                .setShortLabel(label)
                .setLongLabel(label)
                .setIcon(IconCompat.createWithResource(App.getContext(), R.drawable.ic_add_card_96dp))
                .setIntents(arrayOf(intentCrudCard))

            val updated = builder.build()

            edits.add(updated)
        }

        val context = App.getContext()
        ShortcutManagerCompat.updateShortcuts(context, edits)

        val deletedStr = App.getResString(R.string.list_was_deleted)
        // Disabled shortcuts stay pinned but show the list_was_deleted text when tapped.
        ShortcutManagerCompat.disableShortcuts(App.getContext(), editIds, deletedStr)

        profileRealm.close()
    }

    fun updateAllWidgets() {
        val activeWidgetIds = getActiveWidgetIds()
        broadcastWidgetUpdate(activeWidgetIds.toIntArray())
    }

    fun broadcastWidgetUpdate(widgetIds: IntArray) {
        // An explicit APPWIDGET_UPDATE broadcast makes the provider refresh exactly the ids in the
        // extra.
        val intentWidget = Intent(App.getContext(), ListWidgetProvider::class.java).setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE)
        intentWidget.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, widgetIds)
        App.getContext().sendBroadcast(intentWidget)
    }

    /**
     * Splits a mixed id list. Ints that are still registered widgets are broadcast, and Strings
     * that are currently pinned shortcuts are refreshed. For example, with [5, 9,
     * "create_card_shortcut_id_x"], widget 5 registered and that shortcut pinned, 5 is broadcast,
     * 9 is dropped and the shortcut is rebuilt.
     */
    fun updateWidgets(activeWidgetIds: List<Any>) {
        // Widget
        val currentWidgetIds = getActiveWidgetIds()
        // When nothing matches, an empty id array is still broadcast.
        val activeWidgetIdStrings = activeWidgetIds.filter { it in currentWidgetIds }.map { it as Int }.toIntArray()
        val context = App.getContext()
        val intentWidget = Intent(context, ListWidgetProvider::class.java).setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE)
        intentWidget.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, activeWidgetIdStrings)
        App.getContext().sendBroadcast(intentWidget)

        // Shortcuts
        val activeShortcutIds = activeWidgetIds.filter { it in getShortcutIds() }.map { it as String }
        removeShortcuts(activeShortcutIds)
    }
}
