/*
 * Supplies the rows for the list widget's ListView. Each RemoteTasksFactory serves the widget id
 * taken from its intent. It reads the list id stored under list_widget_id_<widgetId>, queries that
 * list's cards in the resolved sort order, and keeps detached copies in tasks. When the provider
 * signals a data change, onDataSetChanged rereads both the id and the cards. getCount and
 * getViewAt then render each card with its colors, due date and reminder icon, plus a fill-in
 * intent for the provider's click template.
 */
package org.garvedor.dorronia.widget

import android.appwidget.AppWidgetManager
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.RemoteViews
import android.widget.RemoteViewsService
import com.pixplicity.easyprefs.library.Prefs
import io.realm.RealmModel as a0
import io.realm.Realm as u
import io.realm.RealmList as y
import app.model3.TaskCard
import app.backup.AppPreferences
import app.repository.ListObjectRepository
import app.dorronia.listeners.TaskView
import app.board.search.SearchListener.SearchParams
import l.c.a.k.theme.ThemeColors
import app.util.CardsQueryBuilder
import org.garvedor.dorronia.App
import org.garvedor.dorronia.R
import org.garvedor.dorronia.view.taskform.TaskDescriptionView

class ListWidgetService : RemoteViewsService() {
    override fun onGetViewFactory(intent: Intent): RemoteViewsFactory {
        return RemoteTasksFactory(this.applicationContext, intent)
    }

    /**
     * The factory's state is only replaced as a whole on each reload, never edited item by item.
     */
    class RemoteTasksFactory(private val context: Context, intent: Intent) :
        RemoteViewsFactory {
        private var listId = ""
        private var widgetId = 0
        private var tasks: List<TaskCard> = emptyList()

        /**
         * Loads at construction so getCount has data before the first onDataSetChanged.
         */
        init {
            widgetId = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 0)
            loadListId()
            tasks = loadTasks()
        }

        /**
         * Returns an empty list when the list or its row is missing.
         */
        private fun loadTasks() : List<TaskCard> {
            var tasks: List<TaskCard>
            val realm: u = u.getDefaultInstance()
            val listObject = ListObjectRepository.getListById(listId, realm)
            if (listObject == null || listObject.findProxyRow() == null) {
                tasks = emptyList()
            } else {
                val android = listObject.findProxyRow()
                val appMode: String =
                    AppPreferences.getString("preference_cards_order")

                // get preferences
                var sortMode: String = android?.sortMode ?: appMode
                // Sort order is resolved in layers. The row's sortMode is used, falling back to
                // preference_cards_order when it is null or auto. The list's own sortMode then
                // overrides it unless that is null or auto. A row set to auto and a list set to
                // date give date; a null row and a list set to auto give the app setting.
                sortMode = if (sortMode == "auto") appMode else sortMode
                val realmSort = listObject.sortMode ?: sortMode
                sortMode = if (realmSort == "auto") sortMode else realmSort

                // do query
                val cards: y<TaskCard> = listObject.ensureCards()
                // Queries with the default search parameters rather than any active search.
                val params: SearchParams = SearchParams.defaultParams
                val realmResults = CardsQueryBuilder.queryCards(cards, params.value, false, sortMode, params.colorIndex)


                // copy the results out of realm
                tasks = ArrayList<TaskCard>(realmResults.size)
                val cardHashMap = HashMap<a0, Any?>()
                for (item in realmResults) {
                    (tasks as ArrayList<TaskCard>).add(
                        realm.copyFromRealm(
                            item,
                        )
                    )
                }
            }

            realm.close()
            return tasks
        }

        private fun loadListId() {
            listId = Prefs.getString("list_widget_id_$widgetId", "")
        }

        override fun onCreate() {
        }

        /**
         * The id is reread as well, since a forward or back tap can change the widget's stored
         * list between calls.
         */
        override fun onDataSetChanged() {
            loadListId()
            tasks = loadTasks()
        }

        override fun onDestroy() {
        }

        override fun getCount(): Int {
            return tasks.size
        }

        override fun getViewAt(position: Int): RemoteViews {
            val taskView = RemoteViews(context.packageName, R.layout.widget_list_item)
            val item: TaskCard = tasks[position]

            taskView.setTextViewText(R.id.card_title, item.displayTitle)

            // get preferences
            val realm = u.getDefaultInstance()
            val listObject = ListObjectRepository.getListById(listId, realm)
            val board = listObject?.findProxyRow()
            var viewIndex = board?.viewMode ?: -1
            // Title lines are chosen in order. The list's viewIndex is used unless it is -1; next
            // comes the row's viewMode; if both are -1 or missing, pref_title_lines (default 5)
            // applies. A viewIndex of 3 gives 3 lines whatever the row says.
            viewIndex = if (listObject?.viewIndex ?: -1 == -1) viewIndex else (listObject?.viewIndex ?: -1)
            val titleLines =
                if (viewIndex == -1) Prefs.getInt("pref_title_lines", 5) else viewIndex
            taskView.setInt(R.id.card_title, "setMaxLines", titleLines)
            realm.close()

            // divider
            val mainColor = ThemeColors.lightBorderColors[item.color.toInt()]
            taskView.setInt(R.id.divider, "setBackgroundColor", App.getColorById(mainColor))
            // The top divider is hidden on the first row and divider2 is shown only on the last.
            // Rows get one separator between them plus a closing line at the bottom.
            taskView.setInt(R.id.divider, "setVisibility", if (position == 0) View.GONE else View.VISIBLE)

            // last divider
            val isLast = position == count - 1
            taskView.setInt(R.id.divider2, "setVisibility", if (isLast) View.VISIBLE else View.GONE)

            // background
            val bgColor = ThemeColors.lightTaskColors[item.color.toInt()]
            // ANDing with 0xAAFFFFFF caps alpha at 0xAA and keeps RGB, so an opaque 0xFF3366CC
            // becomes 0xAA3366CC.
            taskView.setInt(
                R.id.main_item_layout,
                "setBackgroundColor",
                App.getColorById(bgColor) and Color.parseColor("#AAFFFFFF")
            )

            // due date
            val datetime = item.dueTime

            // set due date
            if (datetime > 0) {
                taskView.setViewVisibility(R.id.due_date_layout, View.VISIBLE)
                taskView.setTextViewText(
                    R.id.due_date_text,
                    TaskView.formatDueDate(datetime)
                )
                // The date text turns red once the due time has passed.
                taskView.setTextColor(
                    R.id.due_date_text,
                    App.getColorById(if (System.currentTimeMillis() <= datetime) R.color.task_view_description else R.color.light_theme_main_red)
                )
                taskView.setImageViewResource(
                    R.id.dueIcon, TaskView.pickColor(
                        datetime,
                        R.drawable.ic_mini_due_time_due_24dp,
                        R.drawable.ic_mini_due_time_24dp,
                        R.drawable.ic_mini_due_date_due_24dp,
                        R.drawable.ic_mini_due_date_24dp
                    )
                )
            } else {
                taskView.setViewVisibility(R.id.due_date_layout, View.GONE)
            }

            // The reminder icon shows only while the last entry in dueTimeNotifications is still
            // in the future. With no entries the value is 0 and the icon is hidden.
            val lastNotification = item.dueTimeNotifications.lastOrNull() ?: 0L
            taskView.setViewVisibility(
                R.id.notificationIcon,
                if (lastNotification > System.currentTimeMillis()) View.VISIBLE else View.GONE,
            )

            // setting stuff
            val fillIntent = Intent().apply {
                // id
                val extras = Bundle()
                extras.putString("card_id", tasks[position].requireUuid())
                putExtra(
                    "is_expanded_description",
                    TaskDescriptionView.shouldOpenHere(tasks[position])
                )
                putExtras(extras)
            }
            // This is merged into the template PendingIntent that the provider set on list_view.
            taskView.setOnClickFillInIntent(R.id.widget_list_item, fillIntent)
            return taskView
        }

        override fun getLoadingView(): RemoteViews? {
            // reserves a space for a view which will be displayed when item is loading
            return null
        }

        override fun getViewTypeCount(): Int {
            // since there's only one type of view (task listView)
            return 1
        }

        /**
         * Positions serve as ids, so ids change whenever a reload reorders the cards, which is why
         * hasStableIds reports false.
         */
        override fun getItemId(position: Int): Long {
            return position.toLong()
        }

        override fun hasStableIds(): Boolean {
            return false
        }
    }
}
