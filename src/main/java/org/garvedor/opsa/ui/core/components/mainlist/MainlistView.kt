/*
 * Shows a folder's entries in a RecyclerView panel that switches between a horizontal list view,
 * laid out in several rows, and a vertical detail view with sortable column headers. The init
 * block inflates the layout and binds its views. refresh() attaches the adapter, a shared recycled
 * pool and the scrollbar listener. checkTargets() re-reads settings, sets the placeholder and
 * loading indicator under the state lock, rebuilds the layout and scrolls to the top. Scrollbar
 * moves become scrollToPositionWithOffset calls. updateScrollRange turns the stored inner size,
 * the item count and firstVisibleEntryIndex into the scrollbar's range, page length and value.
 */
package org.garvedor.opsa.ui.core.components.mainlist

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.PopupWindow
import android.widget.ProgressBar
import android.widget.RelativeLayout

import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import kotlin.concurrent.withLock
import kotlin.math.max
import kotlin.math.min

import kotlinx.coroutines.runBlocking

import org.garvedor.dorronia.R
import org.garvedor.opsa.databinding.LayoutComMainlistBinding as Realm
import app.attrs.dismissContextMenu as dismissPopups
import app.attrs.text as getLocalizedString
import app.attrs.setGoneOrInvisible
import app.attrs.setShown as setVisible
import app.attrs.show
import org.garvedor.opsa.model.Column
import org.garvedor.opsa.model.ComponentType
import org.garvedor.opsa.model.SelectionMode
import org.garvedor.opsa.model.ViewMode
import app.ui.picker.widget.SortHeaderView as OpsaColumnHeader
import org.garvedor.opsa.ui.core.common.OpsaScrollbar
import org.garvedor.opsa.ui.core.common.OpsaScrollbarHorz
import org.garvedor.opsa.ui.core.common.OpsaScrollbarVert
import org.garvedor.opsa.ui.core.components._OpsaPanel
import app.mainlist.contextmenu.ContextMenuTouchListener
import app.mainlist.contextmenu.MainlistRecycledPool
import app.mainlist.contextmenu.MainlistScrollListener
import app.mainlist.contextmenu.SortColumnClickListener

class MainlistView(
    context : Context,
    attrs: AttributeSet?,
) : _OpsaPanel(context, attrs, 0) {

    override val thisComponentType = ComponentType.mainlist

    /**
     * The top border uses the dark shade and the other three sides the standard border color; the
     * bottom edge uses white for its outer color.
     */
    override val topBorderColor = R.color.opsa_border_dark

    override val leftBorderColor = R.color.opsa_border

    override val rightBorderColor = R.color.opsa_border

    override val bottomBorderColor = R.color.opsa_border

    override val bottomBorderColorOut = R.color.opsa_white

    /**
     * Built on first use over state.data, so the adapter and this view read the same entry
     * collection.
     */
    private val adapter : MainlistAdapter by lazy { MainlistAdapter(this, state.data) }

    /**
     * The dimensions below are read from resources once, on first access, and then cached for the
     * layout and scroll-range arithmetic.
     */
    private val scrollbarSize : Int by lazy {
        resources.getDimensionPixelSize(
            R.dimen.opsa_scrollbar_size
        )
    }

    private val headerbarSize : Int by lazy {
        resources.getDimensionPixelSize(
            R.dimen.opsa_mainlist_header_height
        )
    }

    /**
     * Width of one list-view column; it is also the scroll step and the unit for converting
     * between scrollbar offsets and columns.
     */
    internal val itemNameWidth : Int by lazy {
        resources.getDimensionPixelSize(
            R.dimen.opsa_mainlist_name
        )
    }

    internal val itemTypeWidth : Int by lazy {
        resources.getDimensionPixelSize(
            R.dimen.opsa_mainlist_type
        )
    }

    internal val itemSizeWidth : Int by lazy {
        resources.getDimensionPixelSize(
            R.dimen.opsa_mainlist_size
        )
    }

    internal val itemMDateWidth : Int by lazy {
        resources.getDimensionPixelSize(
            R.dimen.opsa_mainlist_mdate
        )
    }

    /**
     * Height of one row; it is the scroll step in detail view and also sets how many rows fit in a
     * list-view column.
     */
    internal val itemHeight : Int by lazy {
        resources.getDimensionPixelSize(
            R.dimen.opsa_mainlist_item_height
        )
    }

    /**
     * Assigned once in init from views looked up by hand, not through the generated inflate
     * method.
     */
    internal val binding : Realm

    /**
     * Whichever scrollbar the current mode shows: takeIf yields null outside list view, so the
     * vertical bar is returned there.
     */
    internal val scrollbar : OpsaScrollbar
        get() = binding.horzScrollBar.takeIf { isListView() } ?: binding.vertScrollBar

    /**
     * Inner size after the borders, written only by updateScrollRange; while either value is still
     * zero, scroll-range updates are skipped.
     */
    private var viewWidth : Int = 0

    private var viewHeight : Int = 0

    /**
     * Non-null while a context menu popup is open; isActive() relies on this.
     */
    internal var contextMenu : PopupWindow? = null

    /**
     * Stamped with the current time on every full data-set refresh.
     */
    internal var refreshTime : Long = 0

    /**
     * Adapter position of the first shown entry; the scrollbar listener and scrollPosition write
     * it, and updateScrollRange turns it into the scrollbar value.
     */
    internal var firstVisibleEntryIndex = 0

    fun isListView() = builder.listSettings.viewMode() == ViewMode.ListView

    init {

        // Inflated without attaching to this panel and then added explicitly as its only content
        // child.
        val mainlist = LayoutInflater
            .from(context)
            .inflate(
                R.layout.layout_com_mainlist,
                this,
                false,
            )

        addView(mainlist)

        // A required child view that is absent from the layout is reported by its resource name
        fun missingView(id: Int): Nothing = throw NullPointerException(
            "Missing required view with ID: " + mainlist.resources.getResourceName(id)
        )

        // Each lookup fails fast through missingView, so binding never holds a null view.
        val entryRecyclerView = mainlist.findViewById<RecyclerView>(R.id.entryRecyclerView)
            ?: missingView(R.id.entryRecyclerView)
        val headerBar = mainlist.findViewById<LinearLayoutCompat>(R.id.headerBar)
            ?: missingView(R.id.headerBar)
        val horzScrollBar = mainlist.findViewById<OpsaScrollbarHorz>(R.id.horzScrollBar)
            ?: missingView(R.id.horzScrollBar)
        val loadingIndicator = mainlist.findViewById<ProgressBar>(R.id.loadingIndicator)
            ?: missingView(R.id.loadingIndicator)
        val placeholderView = mainlist.findViewById<AppCompatTextView>(R.id.placeholderView)
            ?: missingView(R.id.placeholderView)
        val vertScrollBar = mainlist.findViewById<OpsaScrollbarVert>(R.id.vertScrollBar)
            ?: missingView(R.id.vertScrollBar)

        binding = Realm(
            mainlist as RelativeLayout,
            entryRecyclerView,
            headerBar,
            horzScrollBar,
            loadingIndicator,
            placeholderView,
            vertScrollBar,
        )

        binding.entryRecyclerView.apply {

            // Entry changes do not resize the RecyclerView itself, which lets it skip a full
            // relayout of its own bounds.
            setHasFixedSize(true)

            // Zero durations make changes, moves, adds and removes appear at once instead of
            // animating during refreshes.
            itemAnimator?.let {
                it.changeDuration = 0L
                it.moveDuration = 0L
                it.addDuration = 0L
                it.removeDuration = 0L
            }

            setItemViewCacheSize(20)

            // Touches on the list go to a listener that is given this panel, so it can work with
            // contextMenu.
            setOnTouchListener(ContextMenuTouchListener(this@MainlistView))
        }
    }

    /**
     * Returns true, after dismissing the popups, only when a context menu is recorded; otherwise
     * returns false and does nothing.
     */
    override fun isActive(): Boolean {
        if (contextMenu != null) {
            dismissPopups()
            return true
        }
        return false
    }

    override fun onTargetMatched() {
        dismissPopups()
    }

    /**
     * Can be called again: the adapter and listeners are replaced rather than added, and the
     * scroll listeners are cleared before the new one is added.
     */
    override fun refresh() {

        binding.entryRecyclerView.setRecycledViewPool(MainlistRecycledPool.sharedPool)

        binding.entryRecyclerView.adapter = adapter

        binding.horzScrollBar.scrollListener = object : OpsaScrollbar.ScrollListener {

            override fun onValueChanged(value: Int) {

                // The block runs on the calling thread, which waits until it finishes.
                runBlocking {

                    // In an RTL list view the bar's value is mirrored, so value 0 at one end maps
                    // to maxValue, the far end of the content.
                    val offset = if (isListView() && opsa.layoutDirection == View.LAYOUT_DIRECTION_RTL) {
                        scrollbar.maxValue - value
                    } else {
                        value
                    }

                    if (isListView()) {

                        val layoutManager = binding.entryRecyclerView.layoutManager as GridLayoutManager

                        val spanCount = layoutManager.spanCount

                        // Whole columns scrolled, times rows per column, plus half a column. For
                        // example, itemNameWidth 200, spanCount 4 and offset 450 give column 2,
                        // index 8, plus (4+1)/2 = 2, which is index 10.
                        firstVisibleEntryIndex = (offset / itemNameWidth * spanCount) + (
                                (spanCount+1) / 2 )

                        // The leftover part of a column becomes a negative offset; offset 450 with
                        // width 200 gives -50.
                        val scrollOffset = - (offset % itemNameWidth)

                        layoutManager.scrollToPositionWithOffset(
                            firstVisibleEntryIndex,
                            scrollOffset,
                        )
                    }

                    else {

                        val layoutManager = binding.entryRecyclerView.layoutManager as LinearLayoutManager

                        // For example, itemHeight 48 and offset 100 give index 2 and a scroll
                        // offset of -4 pixels.
                        firstVisibleEntryIndex = offset / itemHeight

                        val scrollOffset = - (offset % itemHeight)

                        layoutManager.scrollToPositionWithOffset(
                            firstVisibleEntryIndex,
                            scrollOffset,
                        )
                    }

                }
            }
        }

        // Both bars share one listener object, so the same conversion handles the mode that is
        // showing.
        binding.vertScrollBar.scrollListener = binding.horzScrollBar.scrollListener

        binding.entryRecyclerView.clearOnScrollListeners()
        binding.entryRecyclerView.addOnScrollListener(MainlistScrollListener(this))
    }

    override fun checkTargets(vararg targets: ComponentType): Boolean {

        // Nothing is updated unless the base class accepts the targets; the result is then false.
        if (!super.checkTargets(*targets))
            return false

        adapter.refreshSettings()

        val showHiddenFiles = builder.settings.components().mainlist().visibility().isVisible()

        // The `!!` throws if the visibility setting is null.
        setVisible(
            showHiddenFiles!!
        )

        // State is read under its lock so loading, entries, data and the filter are seen together.
        state.lock.withLock {

            val placeholderView = binding.placeholderView

            // Hidden first; only one of the cases below shows it again, and nothing is shown while
            // loading.
            placeholderView.setGoneOrInvisible()

            if (!state.loading) {

                // Null entries are shown as access denied, an empty list as an empty folder, and
                // entries that produce no data rows as either no folder or files hidden by the
                // active filter.
                if (state.entries == null) {

                    placeholderView.text = opsa.getLocalizedString(
                        R.string.access_denied
                    )

                    placeholderView.show()
                }

                else if (state.entries!!.isEmpty()) {

                    placeholderView.text = opsa.getLocalizedString(
                        R.string.empty_folder
                    )

                    placeholderView.show()
                }

                else if (state.data.isEmpty()) {

                    if (state.getFilterItem() == null) {

                        placeholderView.text = opsa.getLocalizedString(
                            R.string.no_folder
                        )
                    }

                    else {

                        placeholderView.text = opsa.getLocalizedString(
                            R.string.files_hidden_by_filter,
                            state.getFilterItem()!!.getLocalizedName(
                                opsa.localizedContext
                            )

                        )
                    }

                    placeholderView.show()
                }

                val placeholderLayoutParams = placeholderView
                    .layoutParams as RelativeLayout.LayoutParams

                // When the adapter shows a parent-directory row, the placeholder is pushed down
                // one row height so it sits below that row.
                placeholderLayoutParams.setMargins(
                    0,
                    if (adapter.hasParentDirectory())
                        itemHeight
                    else
                        0,
                     0,
                    0
                )

                placeholderView.layoutParams = placeholderLayoutParams
            }

            val progressBar = binding.loadingIndicator

            progressBar.setVisible(
                state.loading
            )
        }

        // updateLayout runs before the scroll and range updates because both cast the layout
        // manager it installs.
        updateLayout()

        if (isListView()) {
            (binding.entryRecyclerView.layoutManager as GridLayoutManager).scrollToPositionWithOffset(0, 0)
        }

        else {
            (binding.entryRecyclerView.layoutManager as LinearLayoutManager).scrollToPositionWithOffset(0, 0)
        }

        // With no indices this does a full rebind, and updateScrollRange(this) reuses the stored
        // inner size because no width or height is passed.
        notifyItemsChanged()
        updateScrollRange(this)

        return true
    }

    /**
     * Only one scrollbar is shown at a time. List view hides the header bar; detail view rebuilds
     * it on every call. The layout manager is swapped only when its type does not match the mode.
     */
    fun updateLayout() {

        binding.headerBar.setVisible(
            !isListView()
        )

        binding.vertScrollBar.setVisible(
            !isListView()
        )

        binding.horzScrollBar.setVisible(
            isListView()
        )

        if (isListView()) {

            if (binding.entryRecyclerView.layoutManager == null || binding.entryRecyclerView.layoutManager
                        !is GridLayoutManager) {

                // Starts with one row; updateScrollRange later sets the span count from the
                // available height.
                binding.entryRecyclerView.layoutManager = GridLayoutManager(
                    context,
                    1,
                    RecyclerView.HORIZONTAL,
                    false
                )
            }
        }

        else {

            // The headers are cleared first so repeated calls do not stack duplicate columns.
            binding.headerBar.removeAllViews()

            for (columnType in Column.values()) {

                val sortHeaderView = OpsaColumnHeader(
                    context
                )

                // The tag carries the column, which updateColumnHeaders and the layout code read
                // back.
                sortHeaderView.tag = columnType

                val padding_2s = sortHeaderView.resources.getDimensionPixelSize(
                    R.dimen.opsa_padding_2s
                )

                if (columnType == Column.Name) {

                    // The Name column takes all width left over by the fixed-width columns,
                    // through weight 1 with zero base width.
                    val layoutParams = LinearLayoutCompat.LayoutParams(
                        0,
                        LinearLayoutCompat.LayoutParams.MATCH_PARENT,
                        1f
                    )

                    // Outside single selection, the start margin also reserves the checkbox width
                    // so the caption lines up with the names in the rows.
                    layoutParams.marginStart =
                        (if (
                            builder.selectionMode() != SelectionMode.Single
                        ) {
                            sortHeaderView.resources.getDimensionPixelSize(
                                R.dimen.opsa_checkbox_size
                            )
                        } else {
                            0
                        }) +
                                padding_2s

                    layoutParams.marginEnd = padding_2s

                    sortHeaderView.layoutParams = layoutParams
                }

                else {

                    val layoutParams = LinearLayoutCompat.LayoutParams(
                        when (columnType.ordinal) {
                            1 -> itemTypeWidth
                            2 -> itemSizeWidth
                            3 -> itemMDateWidth
                            else -> throw IllegalArgumentException()
                        },
                        LinearLayoutCompat.LayoutParams.MATCH_PARENT,
                    )

                    layoutParams.marginEnd = padding_2s

                    sortHeaderView.layoutParams = layoutParams
                }

                sortHeaderView.setOnClickListener(
                    SortColumnClickListener(
                        this,
                        columnType
                    )
                )

                binding.headerBar.addView(sortHeaderView)

            }

            // Captions and sort arrows are filled in only after all headers exist.
            updateColumnHeaders()

            // Any non-grid manager is kept as it is; a grid or a missing manager is replaced by a
            // vertical linear one.
            if (binding.entryRecyclerView.layoutManager == null || binding.entryRecyclerView.layoutManager
                        is GridLayoutManager) {
                binding.entryRecyclerView.layoutManager = LinearLayoutManager(
                    context,
                    RecyclerView.VERTICAL,
                    false
                )
            }
        }

        (binding.entryRecyclerView.layoutManager as LinearLayoutManager).recycleChildrenOnDetach = true

    }

    /**
     * Expects every header-bar child to be an OpsaColumnHeader tagged with a Column, as
     * updateLayout builds them; any other child would fail the casts.
     */
    fun updateColumnHeaders() {

        val childCount = binding.headerBar.childCount

        if (childCount > 0) {

            for (index in 0 until childCount) {

                binding.headerBar.getChildAt(
                    index
                ).let { childView ->

                    val sortHeaderView = childView as OpsaColumnHeader

                    val columnType = sortHeaderView.tag as Column

                    sortHeaderView.setText(
                        columnType.caption(
                            opsa
                        )
                    )

                    // Only the column whose sortMode matches the current sort mode gets the sort
                    // direction; every other header gets null.
                    sortHeaderView.setSortDirection(
                        if (
                            builder.settings.sortMode() == columnType.sortMode
                        ) {
                            builder.settings.sortDirection()
                        }

                        else {
                            null
                        }
                    )
                }
            }
        }
    }

    fun updateItems(vararg itemIndice: Int) = notifyItemsChanged(*itemIndice)

    /**
     * With no indices, every row is rebound; otherwise only the listed entry rows are rebound.
     */
    fun notifyItemsChanged(
        vararg itemIndice : Int
    ) {

        if (itemIndice.isEmpty()) {
            refreshTime = System.currentTimeMillis()
            adapter.notifyDataSetChanged()
        }

        else {

            itemIndice.indices.forEach { index ->

                itemIndice[index].takeIf {
                    // An index of -1 is skipped.
                    it != -1
                }?.let {
                    // The parent directory row, when shown, shifts every entry down by one
                    adapter.notifyItemChanged(
                        if (
                            this@MainlistView.adapter
                                .hasParentDirectory()
                        ) {
                            // For example, entry 0 becomes adapter position 1 when the parent row
                            // is shown.
                            it + 1
                        }
                        else {
                            it
                        }
                    )
                }
            }
        }
    }

    /**
     * The first entry shown; setting it scrolls the list there.
     */
    var scrollPosition: Int
        get() = firstVisibleEntryIndex
        set(value) {
            // The safe cast covers both modes, because the grid manager is a LinearLayoutManager
            // too.
            firstVisibleEntryIndex = value
            (binding.entryRecyclerView.layoutManager as? LinearLayoutManager)?.scrollToPositionWithOffset(value, 0)
        }

    fun updateScrollRange() = updateScrollRange(this, width, height)

    /**
     * Always re-reads the adapter settings; the full rebind happens only when dispatchUpdates is
     * true.
     */
    fun refreshAdapter(dispatchUpdates: Boolean) {
        refreshAdapter()
        if (dispatchUpdates) adapter.notifyDataSetChanged()
    }

    fun refreshAdapter() {
        adapter.refreshSettings()
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {

        super.onSizeChanged(w, h, oldw, oldh)

        // Zero sizes are ignored, so stored dimensions from an earlier valid layout are kept.
        if (w > 0 && h > 0) {
            updateScrollRange(this, w, h)
        }
    }

    companion object {

        const val ZERO = 0

        /**
         * A width or height left null keeps the stored inner size; both must be given to replace
         * it. force advances firstVisibleEntryIndex by half a column in list view. The layout
         * manager must already be set, since list view casts it.
         */
        fun updateScrollRange(
            mainlistView: MainlistView,
            targetWidth: Int? = null,
            targetHeight: Int? = null,
            force: Boolean = false
        ) {

            // The inner width removes two border widths and the inner height three; for example,
            // 600 high with a border of 2 gives 594.
            targetWidth?.let { w ->
                targetHeight?.let { h ->

                    mainlistView.viewWidth =  w - (
                            mainlistView.borderWidth * 2).toInt()

                    mainlistView.viewHeight = h - (
                            mainlistView.borderWidth * 3).toInt()
                }
            }

            if (mainlistView.viewWidth > ZERO && mainlistView.viewHeight > ZERO) {

                val scrollRangeMax: Int
                val viewLength: Int
                val scrollRangeValue : Int
                val step : Int

                if (mainlistView.isListView()) {

                    val clientWidth = mainlistView.viewWidth

                    // Rows per column fit below the horizontal scrollbar, with at least one row.
                    // For example, height 500, scrollbar 20 and row height 48 give 480 / 48 = 10
                    // rows.
                    val spanCount = max(ZERO + 1,
                        (max(ZERO, mainlistView.viewHeight
                                - mainlistView.scrollbarSize)
                                / mainlistView.itemHeight))

                    (mainlistView.binding.entryRecyclerView.layoutManager
                            as GridLayoutManager).setSpanCount(
                        spanCount
                    )

                    step = mainlistView.itemNameWidth

                    // Page length is the whole columns that fit in the width minus one pixel, with
                    // at least one column; width 1000 with columns of 200 gives 4 × 200 = 800.
                    viewLength = max(
                        ZERO + 1, (
                                (clientWidth - 1)
                                        / mainlistView.itemNameWidth)
                    ) * mainlistView.itemNameWidth

                    // The column count is rounded up, so 95 items in 10 rows need 10 columns. That
                    // is 2000 pixels of content minus a width of 1000, giving a maximum of 1000,
                    // and never less than 0.
                    scrollRangeMax = max(
                        ZERO, (
                                (
                                        (mainlistView.adapter.itemCount
                                                +spanCount-1)
                                                /spanCount
                                        ) * mainlistView.itemNameWidth)
                                - clientWidth
                    )

                    // Moves the index half a column forward, capped at the last adapter position.
                    if (force)
                        mainlistView.firstVisibleEntryIndex = min(
                            mainlistView.firstVisibleEntryIndex + (spanCount + 1) / 2,
                            mainlistView.adapter.itemCount - 1,
                        )

                    // The value is the start of the column holding that index; index 25 with 10
                    // rows and width 200 gives 400.
                    scrollRangeValue = (
                            mainlistView.firstVisibleEntryIndex
                                    / spanCount
                            ) * mainlistView.itemNameWidth
                }

                else {

                    mainlistView.apply {

                        val clientWidth = max(
                            ZERO, (
                                    viewWidth
                                            - scrollbarSize)
                        )

                        val clientHeight = max(
                            ZERO, (
                                    viewHeight
                                            - headerbarSize)

                        )

                        // Page length is the whole rows that fit below the header, with at least
                        // one row; a client height of 500 and rows of 48 give 499 / 48 = 10 rows,
                        // which is 480.
                        viewLength = max(
                            ZERO + 1, (
                                    (clientHeight - 1)
                                            / itemHeight)
                        ) * itemHeight

                        step = itemHeight

                        // Total row height minus the visible height, never below 0; 30 rows of 48
                        // in 500 pixels give 940.
                        scrollRangeMax = max(
                            0, (
                                    adapter.itemCount
                                            * itemHeight)
                                    - clientHeight
                        )
                    }

                    scrollRangeValue =
                        mainlistView.firstVisibleEntryIndex * mainlistView.itemHeight
                }

                // Goes to the bar of the current mode; the other, hidden bar keeps its old values.
                mainlistView.scrollbar.setValues(
                    maxValue = scrollRangeMax,
                    viewLength = viewLength,
                    value = scrollRangeValue,
                    step = step,
                )
            }

        }

    }

}
