/*
 * Drives a home-screen widget that shows one list's cards and lets the user step to neighbouring
 * lists. onUpdate reads each widget's list id from Prefs under list_widget_id_<widgetId>. It then
 * builds the widget's RemoteViews, points the card ListView at ListWidgetService, and wires title,
 * add, item, forward and back taps to PendingIntents. Forward and back taps come back to onReceive
 * as next_list or prev_list broadcasts. These store the neighbouring list id and send an update
 * broadcast for that one widget, which re-enters onUpdate. onDeleted removes the widget's
 * preference keys and its entry in active_list_widgets.
 */
package org.garvedor.dorronia.widget

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.view.View
import android.widget.RemoteViews
import com.pixplicity.easyprefs.library.Prefs
import io.realm.Realm as u
import app.repository.ListObjectRepository
import app.widget.ListWidgetManager
import app.widget.getListId
import app.widget.saveWidgetListId
import org.garvedor.dorronia.App
import org.garvedor.dorronia.R
import org.garvedor.dorronia.activities.CardFormActivity
import org.garvedor.dorronia.ui.main.MainActivity

class ListWidgetProvider : AppWidgetProvider() {
    /**
     * Removes every preference key held for one widget: an optional indexed series (<key>#LENGTH
     * plus <key>[0] to <key>[length-1]), the key itself, and the widget's entry in the
     * active_list_widgets set. For widget 7 with a stored length of 2 it removes
     * list_widget_id_7#LENGTH, list_widget_id_7[0], list_widget_id_7[1] and list_widget_id_7.
     */
    private fun clearPreferences(appWidgetId: Int) {
        val listIDPref = "list_widget_id_$appWidgetId"
        val preferences = Prefs.getPreferences()
        val editor = preferences.edit()
        val listLengthKey = "$listIDPref#LENGTH"
        if (preferences.contains(listLengthKey)) {
            val length = preferences.getInt(listLengthKey, -1)
            // A negative length leaves the indexed keys in place; the base key is still removed
            // below.
            if (length >= 0) {
                editor.remove(listLengthKey)
                for (i in 0 until length) {
                    val listItemKey = "$listIDPref[$i]"
                    editor.remove(listItemKey)
                }
            }
        }
        editor.remove(listIDPref)
        editor.apply()

        // remove it from saved list widgets
        val currentWidgetId = appWidgetId.toString()
        val currentListWidgets = Prefs.getPreferences().getStringSet(
            "active_list_widgets",
            emptySet<String>()
        )
        // A set returned by getStringSet must not be modified in place, so a copy is edited and
        // written back; with the empty default the removal does nothing.
        val updatedListWidgets = currentListWidgets!!.toMutableSet()
        updatedListWidgets.remove(currentWidgetId)
        Prefs.putStringSet("active_list_widgets", updatedListWidgets)
    }

    /**
     * Each removed widget's stored state is dropped through clearPreferences.
     */
    override fun onDeleted(context: Context, appWidgetIds: IntArray) {
        for (appWidgetId in appWidgetIds) {
            clearPreferences(appWidgetId)
        }
    }

    override fun onReceive(context: Context, intent: Intent) {
        when (intent.action) {
            "next_list", "prev_list" -> {
                // The id comes from the extra put on the forward and back intents built in
                // onUpdate.
                val widgetId = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1)
                // save new id
                val listId = getListId(widgetId)
                val realm = u.getDefaultInstance()
                var board = ListObjectRepository.getListById(listId)
                val androidBoard = board?.findProxyRow()
                // Picks the neighbour in the tapped direction. The result is null when there is
                // none or the list or its row is missing; then the stored id is kept and the
                // widget just redraws.
                val newList =
                    if (intent.action == "next_list") androidBoard?.nextCard(
                        board
                    ) else androidBoard?.previousCard(board)
                // The new id is stored before the update broadcast below is sent.
                if (newList != null) {
                    saveWidgetListId(widgetId, newList.id)
                }

                // update widget data
                val ids = intArrayOf(widgetId)
                // Targets this provider with only the tapped widget's id, so onUpdate rebuilds
                // just that widget.
                val updateIntent =
                    Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE, null, context, ListWidgetProvider::class.java).also {
                        // add ids
                        it.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids)
                    }
                context.sendBroadcast(updateIntent)
                // After the refresh, ListWidgetManager's listeners are unregistered first and then
                // registered again.
                ListWidgetManager.updateAllWidgets()
                ListWidgetManager.unregisterListeners()
                ListWidgetManager.registerListeners()
                realm.close()
            }
            else -> {
                // Other broadcasts, such as widget update and delete, go to AppWidgetProvider,
                // which dispatches them to onUpdate and onDeleted.
                super.onReceive(context, intent)
            }
        }
    }

    override fun onUpdate(
        context: Context, appWidgetManager: AppWidgetManager,
        appWidgetIds: IntArray
    ) {
        // Each PendingIntent uses appWidgetId times its own factor (11, 17, 3, 5 or 7) as its
        // request code, so one widget's intents do not replace each other under
        // FLAG_UPDATE_CURRENT. Widget 4 gets 44, 68, 12, 20 and 28.
        val requestCodeMultiplier = 11
        // From Android 12 a mutability flag is required. FLAG_MUTABLE lets the row fill-in intents
        // be merged into the item template.
        val pendingIntentBitFlags = if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.S)
            PendingIntent.FLAG_MUTABLE or PendingIntent.FLAG_UPDATE_CURRENT else
            PendingIntent.FLAG_UPDATE_CURRENT
        for (appWidgetId in appWidgetIds) {
            val listIDPref = "list_widget_id_$appWidgetId"
            val listId = Prefs.getString(listIDPref, "")
            // Widgets with no stored list id are skipped and left as they are.
            if (listId.isEmpty()) {
                continue
            }

            // setup service (used to load the cards of the list)
            val serviceIntent = Intent(context, ListWidgetService::class.java).apply {
                // add id
                putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId)
                // Encoding the intent, with its widget id extra, as its own data URI makes
                // different widgets' intents unequal under Intent.filterEquals. Each widget
                // therefore gets its own RemoteViewsFactory.
                data = Uri.parse(toUri(Intent.URI_INTENT_SCHEME))
            }

            // get realm instance for list title
            val realm = u.getDefaultInstance()
            val listObject = ListObjectRepository.getListById(listId)

            val board = listObject?.findProxyRow()
            // The title falls back to the deleted-list text when either the list or its row is
            // missing. The card count is an empty string when the list is missing.
            var listTitle =
                if (board != null && listObject != null) listObject.title else App.getResourceString(R.string.widget_list_was_deleted)
            var numberOfTasks = listObject?.ensureCards()?.size?.toString() ?: ""

            // make app start when title is clicked
            val views: RemoteViews = RemoteViews(
                context.packageName,
                R.layout.widget_list
            ).apply {
                // set settings
                setRemoteAdapter(R.id.list_view, serviceIntent)
                setTextViewText(R.id.list_title, listTitle)
                setTextViewText(R.id.page_tasks_number, numberOfTasks)
            }
            val openListPendingIntent: PendingIntent =
                PendingIntent.getActivity(
                    context,
                    appWidgetId * requestCodeMultiplier,
                    MainActivity.createOpenListIntent(context, listId),
                    pendingIntentBitFlags
                )
            views.setOnClickPendingIntent(R.id.title_layout, openListPendingIntent)

            // Opens the card form with this widget's list preselected; -1 is passed as the third
            // argument.
            val addCardWithSelectedListPendingIntent: PendingIntent =
                PendingIntent.getActivity(
                    context,
                    appWidgetId * 17,
                    CardFormActivity.createIntent(context, listId, -1),
                    pendingIntentBitFlags
                )
            views.setOnClickPendingIntent(R.id.add_card_btn, addCardWithSelectedListPendingIntent)

            // is empty
            views.setEmptyView(R.id.list_view, R.id.empty_view)

            // set intent for items when clicked
            val clickIntent = Intent(context, CardFormActivity::class.java).apply {
                // add id
                putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId)
                // The same data-URI encoding keeps each widget's item template distinct.
                // ListWidgetService fills in card_id and is_expanded_description for each tapped
                // row.
                data = Uri.parse(toUri(Intent.URI_INTENT_SCHEME))
            }
            val clickPendingIntentTemplate = PendingIntent.getActivity(
                context,
                appWidgetId * 3,
                clickIntent,
                pendingIntentBitFlags
            )
            views.setPendingIntentTemplate(R.id.list_view, clickPendingIntentTemplate)

            val nextListIntent = Intent(context, ListWidgetProvider::class.java).apply {
                // add action
                action = "next_list"
                putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId)
            }
            val pendingIntent = PendingIntent.getBroadcast(
                context,
                appWidgetId * 5,
                nextListIntent,
                pendingIntentBitFlags
            )
            views.setOnClickPendingIntent(R.id.forward, pendingIntent)
            // INVISIBLE rather than GONE keeps the arrow's space, so the header does not shift
            // when there is no next list.
            views.setViewVisibility(
                R.id.forward,
                if (board?.nextCard(listObject) == null) View.INVISIBLE else View.VISIBLE
            )

            val backListIntent = Intent(context, ListWidgetProvider::class.java).apply {
                // add action
                action = "prev_list"
                putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId)
            }
            val backPendingIntent = PendingIntent.getBroadcast(
                context,
                appWidgetId * 7,
                backListIntent,
                pendingIntentBitFlags
            )
            views.setOnClickPendingIntent(R.id.back, backPendingIntent)
            // The back arrow hides the same way when previousCard finds no neighbour.
            views.setViewVisibility(
                R.id.back,
                if (board?.previousCard(listObject) == null) View.INVISIBLE else View.VISIBLE
            )

            // update
            appWidgetManager.updateAppWidget(appWidgetId, views)
            // Closed for each widget, after every read of listObject and board in this pass.
            realm.close()
        }
        // this is to load the widget data
        AppWidgetManager.getInstance(App.instance).notifyAppWidgetViewDataChanged(
            appWidgetIds,
            R.id.list_view
        )
    }
}
