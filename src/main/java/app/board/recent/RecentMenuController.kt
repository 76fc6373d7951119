/*
 * Keeps a spinner menu of nine actions and a row of recent-action buttons consistent with stored
 * usage and with the actions MenuItemsManager disables. The constructor resolves theme drawables
 * and wires the click listeners. It then builds the spinner entries, which also fills the
 * action-to-position map, and registers with ViewModeState until the hosting MainActivity is
 * destroyed. Finally it applies the disabled items, seeds the default recent actions once and
 * fills the buttons. Titles, icons and animations depend on ViewModeState and the timeline flag,
 * so refresh rebuilds everything. refresh runs on every onProgress call and through refreshItems.
 */
package app.board.recent

import android.content.Context
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import app.backup.AppPreferences
import app.board.sync.ViewModeState
import app.dorronia.listeners.spinner.MenuEntry
import app.dorronia.listeners.spinner.MenuEntryView
import app.dorronia.listeners.spinner.SpinnerItemBase
import app.listeners2.EntrySelectionListener
import app.listeners2.IndexedConsumer
import app.listeners2.IntegerListCallback
import app.listeners2.ProgressListener
import app.meta.ColorIds
import java.util.concurrent.TimeUnit
import kotlin.math.min
import l.c.a.k.theme.ThemeColors
import l.c.a.k.theme.ThemeUtils
import org.garvedor.dorronia.App
import org.garvedor.dorronia.R
import org.garvedor.dorronia.ui.main.MainActivity
import org.garvedor.dorronia.util.Check.AssertionException
import org.garvedor.dorronia.view.RecentItemView
import org.garvedor.dorronia.view.spinner.MenuSpinner
import org.garvedor.dorronia.view.spinner.MenuSpinnerPopup
import org.garvedor.dorronia.view.spinner.SpinnerPopup

class RecentMenuController(
    menuSpinner: MenuSpinner,
    recentItems: Array<RecentItemView>,
    menuSpinnerPopup: MenuSpinnerPopup,
    onMenuItemClickListener: OnMenuItemClickListener,
    onSpinnerStateListener: EntrySelectionListener
) :
    ProgressListener {
    /**
     * When this is null, applyDisabledItems and refresh skip all spinner work but still update the
     * recent buttons.
     */
    @JvmField var menuSpinner: MenuSpinner? = null
    private var recentItems: Array<RecentItemView>?
    private var menuSpinnerPopup: MenuSpinnerPopup?
    private val spinnerClickListener: IndexedConsumer<MenuEntry>
    private val itemClickListener: RecentItemClickListener
    private var historyListener: IntegerListCallback
    /**
     * Maps each action id to its index in the spinner list. applyDisabledItems uses it to turn
     * actions into positions, and loadRecentItems uses it to detect actions the spinner does not
     * offer.
     */
    private val actionPositions: MutableMap<Int, Int> = HashMap<Int, Int>()
    /**
     * Supplies disabledItems and the listener list that DisabledItemsListener joins.
     */
    private val history: MenuItemsManager
    /**
     * The drawable ids are resolved once from theme attributes, so later theme changes are not
     * picked up.
     */
    private val addCardDrawableRes: Int
    private val editBoardDrawableRes: Int
    private val optionsDrawableRes: Int
    private val searchDrawableRes: Int
    private val syncDrawableRes: Int
    private val archivedDrawableRes: Int
    private val unarchivedDrawableRes: Int
    private val helpDrawableRes: Int
    private val qrScanDrawableRes: Int
    private val timelineDrawableRes: Int


    /**
     * The drawables and menuSpinnerPopup must be set before buildItems, because getDrawableRes
     * reads these fields and getLottieRes for action 10 reads the popup's context.
     */
    init {
        addCardDrawableRes = ThemeUtils.resolveThemeResourceId(R.attr.addCardDrawable, menuSpinner.context)
        editBoardDrawableRes = ThemeUtils.resolveThemeResourceId(R.attr.editBoardDrawable, menuSpinner.context)
        optionsDrawableRes = ThemeUtils.resolveThemeResourceId(R.attr.optionsDrawable, menuSpinner.context)
        searchDrawableRes = ThemeUtils.resolveThemeResourceId(R.attr.searchDrawable, menuSpinner.context)
        syncDrawableRes = ThemeUtils.resolveThemeResourceId(R.attr.syncDrawable, menuSpinner.context)
        archivedDrawableRes = ThemeUtils.resolveThemeResourceId(R.attr.archivedDrawable, menuSpinner.context)
        unarchivedDrawableRes = ThemeUtils.resolveThemeResourceId(R.attr.unarchivedDrawable, menuSpinner.context)
        helpDrawableRes = ThemeUtils.resolveThemeResourceId(R.attr.helpDrawable, menuSpinner.context)
        qrScanDrawableRes = ThemeUtils.resolveThemeResourceId(R.attr.qrScanDrawable, menuSpinner.context)
        timelineDrawableRes = ThemeUtils.resolveThemeResourceId(R.attr.timelineDrawable, menuSpinner.context)
        this.menuSpinner = menuSpinner
        this.menuSpinnerPopup = menuSpinnerPopup
        this.recentItems = recentItems
        spinnerClickListener = MenuItemClickListener(
            this,
            onMenuItemClickListener
        ) as IndexedConsumer<MenuEntry>
        itemClickListener = RecentItemClickListener(
            recentItems,
            onMenuItemClickListener
        )
        // The listener is added to history only after the initial disabled state is applied below.
        historyListener = DisabledItemsListener(this)
        for (view in recentItems) {
            view.setOnClickListener(itemClickListener)
        }
        val menuSpinner = this.menuSpinner
        val menuSpinnerPopup = this.menuSpinnerPopup!!
        val items = buildItems(menuSpinnerPopup.context)
        menuSpinnerPopup.setBottomMarginInScrollingModeResId(R.dimen.padding_medium)
        menuSpinner!!.setup(
            menuSpinnerPopup,
            items,
            SpinnerPopup.WidthType.LONGEST_ITEM_VIEW,
            onSpinnerStateListener,
            spinnerClickListener
        )
        // The popup context is cast to MainActivity, so any other context throws
        // ClassCastException. The view listener added here is removed when that activity's
        // lifecycle reaches onDestroy.
        ViewModeState.addViewListener(this)
        (menuSpinnerPopup.context as MainActivity).lifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onDestroy(owner: LifecycleOwner) = ViewModeState.removeViewListener(this@RecentMenuController)
        })
        // The disabled actions are disabled both in the spinner and in the recent buttons.
        history = MenuItemsManager(menuSpinnerPopup.context as MainActivity)
        val hiddenItems = history.disabledItems
        // With no disabled items this step is skipped, and loadRecentItems still calls
        // updateEnabledState at its end.
        if (hiddenItems.size > 0) {
            updateEnabledState(hiddenItems)
            applyDisabledItems(hiddenItems)
        }
        history.listeners.add(historyListener)
        // The list is stored oldest first and loadRecentItems reverses it, so the buttons first
        // show 7, 1, 2.
        if (!AppPreferences.getBoolean("default_recent_menu_items_inited")) {
            // Default recent actions: add card, search, settings
            val items = ArrayList<String>()
            items.add("2")
            items.add("1")
            items.add("7")
            AppPreferences.putStringList("last_used_menu_action", items)
            AppPreferences.putBoolean("default_recent_menu_items_inited", true)
        }
        loadRecentItems()
    }

    /**
     * Spinner order gives these positions: 1→0, 10→1, 3→2, 2→3, 5→4, 6→5, 7→6, 8→7, 9→8. Action 4
     * has no entry. Each rebuild rewrites the same positions.
     */
    private fun buildItems(context: Context): List<SpinnerItemBase<MenuEntry>> {
        val result: MutableList<SpinnerItemBase<MenuEntry>> = ArrayList()
        result.add(MenuEntryView(context, createItem(1)))
        result.add(MenuEntryView(context, createItem(10)))
        result.add(MenuEntryView(context, createItem(3)))
        result.add(MenuEntryView(context, createItem(2)))
        result.add(MenuEntryView(context, createItem(5)))
        result.add(MenuEntryView(context, createItem(6)))
        result.add(MenuEntryView(context, createItem(7)))
        result.add(MenuEntryView(context, createItem(8)))
        result.add(MenuEntryView(context, createItem(9)))
        var position = 0
        for (view in result) {
            actionPositions[view.item!!.action] = position++
        }
        return result
    }
    

    private fun createItem(action: Int): MenuEntry {
        return MenuEntry(getTitleRes(action), getDrawableRes(action), action,getLottieRes(action))
    }

    /**
     * A result of 0 means no animation. This happens for the dark theme, for action 8 and for
     * unknown ids, and loadRecentItems then shows the static drawable instead.
     */
    private fun getLottieRes(action: Int): Int {
        // Animations are not used with the dark theme
        if (ThemeColors.isDarkTheme()) {
            return 0
        }
        when(action){
            10 -> {
                val ctx = menuSpinnerPopup!!.context as MainActivity
                // The timeline animation follows the activity's isTimelineShown, while its title
                // in getTitleRes follows ViewModeState.isActive.
                val timelineShown = ctx.isTimelineShown
                return if (timelineShown) R.raw.lottie_timeline_of else R.raw.lottie_timeline_on
            }
            1 -> return  R.raw.lottie_search
            3 -> return  R.raw.lottie_sync
            2 -> return  R.raw.lottie_new_card
            // filterMode 0 selects the archive variant; any other value selects unarchive. The
            // same rule applies in getDrawableRes and getTitleRes.
            5 -> return   if (ViewModeState.filterMode == 0) R.raw.lottie_archive else R.raw.lottie_unarchive
            6 -> return R.raw.lottie_edit_board
            7 -> return R.raw.lottie_options
            8 -> return 0
            9 -> return R.raw.lottie_help
            else -> {}
        }


        return 0
    }


    /**
     * Ids outside 1–3 and 5–10 throw. loadRecentItems maps unknown ids to 1 before calling this.
     */
    private fun getDrawableRes(action: Int): Int {
        when(action){
            10 -> {
                return timelineDrawableRes
            }
            1 -> return searchDrawableRes
            3 -> return syncDrawableRes
            2 -> return addCardDrawableRes
            5 -> return if (ViewModeState.filterMode == 0) archivedDrawableRes else unarchivedDrawableRes
            6 -> return editBoardDrawableRes
            7 -> return optionsDrawableRes
            8 -> return qrScanDrawableRes
            9 ->  return helpDrawableRes
            else -> {}
        }
        throw AssertionException("Should not happen")
    }

    private fun getTitleRes(action: Int): Int {
        when(action){
            10 -> {
                return if (ViewModeState.isActive) R.string.cards_list else R.string.timeline
            }
            1 -> return R.string.search
            3 -> return R.string.sync
            2 -> return R.string.add_card
            5 -> {
                return if (ViewModeState.filterMode == 0) R.string.archived_cards else R.string.active_cards
            }
            6 -> return R.string.board_settings
            7 -> return R.string.string_settings
            8 -> return R.string.scan_qr_code_main_menu_command
            9 ->  return R.string.help
            else -> {}
        }
        throw AssertionException("Should not happen")
    }


    interface OnMenuItemClickListener {
        fun onItemClick(action: Int)
    }

    /**
     * The progress value is ignored; every callback triggers a full rebuild.
     */
    override fun onProgress(progress: Int) {
        refresh()
    }

    private class RecentItemClickListener(
        private val views: Array<RecentItemView>,
        private val onItemClickListener: OnMenuItemClickListener
    ) :
        View.OnClickListener {
        /**
         * Each recent view, including the clicked one, gets a synthetic ACTION_CANCEL so no item
         * stays in its pressed state.
         */
        override fun onClick(view: View) {
            // Cancel any pressed state on all recent items
            for (itemView in views) {
                val time = SystemClock.uptimeMillis()
                itemView.dispatchTouchEvent(MotionEvent.obtain(
                    time, time,
                    MotionEvent.ACTION_CANCEL,
                    0f,
                    0f,
                    0
                ))
            }
            // The tag is the effective action set by loadRecentItems. Usage is recorded before the
            // outside listener runs.
            val action = view.getTag(R.id.recent_action_tag) as Int
            RecentActionTracker.recordUsage(action)
            onItemClickListener.onItemClick(action)
        }
    }


    /**
     * Ids without a spinner position are dropped. For example, hidden [5, 4] maps only 5, to
     * position 4. All items are then re-enabled before the disabled positions are switched off, so
     * items that are no longer hidden recover.
     */
    fun applyDisabledItems(hiddenItems: List<Int>) {
        val disabledPositions: MutableList<Int> = ArrayList()
        for (item in hiddenItems) {
            val position = actionPositions[item]
            if (position != null) {
                disabledPositions.add(position)
            }
        }
        val spinner = menuSpinner ?: return
        val count = spinner.itemsCount
        // The count check guards the do-while, which would otherwise call setItemActive(0) on an
        // empty spinner.
        if (count > 0) {
            var i = 0
            do {
                spinner.setItemActive(i++, true)
            } while (i < count)
        }
        for (position in disabledPositions) {
            spinner.setItemActive(position, false)
        }
    }


  /**
   * The first pass enables every tagged button and the second disables those whose action is
   * hidden. Untagged buttons keep their current state.
   */
  fun updateEnabledState(hiddenItems: List<Int>){
        for (view in recentItems!!){
            if(view.getTag(R.id.recent_action_tag) == null){
                continue
            }
            view.setCustomEnabled(true)
        }
      for (view in recentItems!!){
          val action = view.getTag(R.id.recent_action_tag) ?: continue
          if(hiddenItems.contains(action as Int)){
              view.setCustomEnabled(false)
          }
      }
    }

    fun refreshItems() = refresh()

    /**
     * Exposes the same MenuItemsManager that supplies the disabled items.
     */
    val boardOrder: MenuItemsManager get() = history

    /**
     * This only sets the recent buttons' enabled state; it stores nothing.
     */
    fun saveOrder(positions: List<Int>) = updateEnabledState(positions)

    /**
     * This only sets the spinner items' active state.
     */
    fun applyOrder(positions: List<Int>) = applyDisabledItems(positions)

    fun refresh() {
        if (menuSpinner != null) {
            menuSpinner!!.setViews(buildItems(menuSpinner!!.context))
        }
        applyDisabledItems(history.disabledItems)
        loadRecentItems()
    }

    /**
     * In "last_used" mode, and in the other mode until usage history spans more than a week,
     * buttons show the last-used list newest first. After that week, they show actions ranked by
     * how many hours each was used.
     */
    fun loadRecentItems() {
        val s = AppPreferences.getString(
            "preference_ab_buttons_order"
        ) == "last_used"
        var lastActions: List<Int>
        if (!s) {
            val allActions = ColorIds.allActions
            // With no history at all this stays Long.MAX_VALUE. The subtraction below is then
            // negative, so the code falls back to the last-used list.
            var earliestFirstInstall = Long.MAX_VALUE
            for (action in allActions) {
                val installDates =
                    AppPreferences.getStringList("menu_usage_history" + action).map { it.toLong() }.sorted()
                if (!installDates.isEmpty()) {
                    earliestFirstInstall =
                        min(installDates.first(), earliestFirstInstall)
                }
            }
            // With more than a week of usage history, order actions by how often they were used
            val weekMs = TimeUnit.DAYS.toMillis(7)
            if (System.currentTimeMillis() - earliestFirstInstall > weekMs) {
                val allActions2 = ColorIds.allActions
                val counts: MutableMap<Int, Int> = HashMap()
                for (action in allActions2) {
                    val installDates =
                        AppPreferences.getStringList("menu_usage_history" + action).map { it.toLong() }
                    // The count is the number of distinct hours recorded, at most 100 per action.
                    counts[action] = installDates.toMutableList().size
                }
                // Counts {1:40, 2:12, 7:55} give [7, 1, 2]. sortedWith is stable, so ties keep the
                // HashMap iteration order.
                lastActions = counts.entries.sortedWith(EntryValueComparator()).map { it.key }
            } else {
                val recentItems =
                    AppPreferences.getStringList("last_used_menu_action")
                lastActions = recentItems.map { it.toInt() }
                // The stored list is oldest first, so reversing it puts the newest action first.
                lastActions = lastActions.reversed()
            }
        } else {
            val recentItems = AppPreferences.getStringList("last_used_menu_action")
            lastActions = recentItems.map { it.toInt() }
            lastActions = lastActions.reversed()
        }
        // Only the first three actions get buttons.
        if(lastActions.size > 3) {
            lastActions = lastActions.subList(0, 3)
        }
        // With nothing to show, the buttons and their enabled states are left untouched.
        if(lastActions.isEmpty()){
            return

        }
        for (action in lastActions){
            var effAction = action
            // An action missing from the spinner, such as 4, is shown as search (1). This avoids
            // the AssertionException in getDrawableRes and getTitleRes.
            if(!actionPositions.containsKey(action)){
                effAction = 1
            }
            // The button slot is the action's first index in lastActions. recentItems must hold at
            // least as many views as the actions shown, up to three.
            val position = lastActions.indexOf(action)
            val view = recentItems!![position]
            view.setVisibility(View.VISIBLE)
            val drawable = getDrawableRes(effAction)
            val lottieRes = getLottieRes(effAction)
            if(lottieRes != 0) {
                // Old listeners are cleared first, so at most one queued restart applies the
                // newest animation.
                view.removeAllAnimatorListeners()
                // When isAnimating() reports true, the new animation is applied from the end callback
                // instead of at once.
                if (view.isAnimating()) {
                    val listener = RestartAnimationListener(view, lottieRes)
                    view.addAnimatorListener(listener)
                }
                else {
                    view.setAnimation(lottieRes)
                    view.progress = 0f
                }
            }
            else{
                view.setImageResource(drawable)
            }
            // The effective action is stored on the view, where the click listener and
            // updateEnabledState read it.
            view.setTag(R.id.recent_action_tag, effAction)
            view.setCustomEnabled(true)
            val listener: View.OnLongClickListener?
            if (effAction ==  3) {
                listener = RecentItemLongClickListener(view, this)
                view.setOnLongClickListener(listener)
            } else {
                view.setOnLongClickListener(null)
                val title = getTitleRes(effAction)
                val hint = if(effAction == 8) R.string.scan_qr_code else title
                androidx.appcompat.widget.TooltipCompat.setTooltipText(view, App.getResourceString(hint))
            }
        }
        updateEnabledState(history.disabledItems)
    }

}
