/*
 * RecyclerView adapter for the main file list. When the parent row is enabled, position 0 shows it
 * and every entry shifts down by one. onBindViewHolder resets each reused ItemViewHolder in full.
 * It sets row size and detail fields from viewMode, the checkbox from the builder's selection
 * mode, colors and fonts from the state's entry styles, and the icon from the icon provider's
 * cache. When an entry has a preview, a generated icon is applied later from the UI scope.
 * refreshSettings() is the only place that reloads showParentEntry and viewMode, and init calls it
 * once.
 */
package org.garvedor.opsa.ui.core.components.mainlist

import android.graphics.Color
import android.graphics.Typeface
import android.text.SpannableString
import android.text.style.UnderlineSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import app.attrs.applyTextColor
import app.attrs.selectedEntry as currentFolder
import app.bindings.FileItemBinding
import app.attrs.setGoneOrInvisible as hide
import app.attrs.text as localizedString
import app.preview.api.StyleProvider as EntryStyles
import app.attrs.setIcon
import app.attrs.setShown
import app.ui.picker.widget.TouchGestureDetector as EntryGestureDetector
import app.mainlist.contextmenu.ItemClickListener as CheckClickListener
import app.mainlist.contextmenu.ItemLongClickListener as CheckLongClickListener
import app.mainlist.contextmenu.ItemGestureListener as EntryTapCallback
import app.mainlist.contextmenu.ItemTouchListener as EntryTouchListener
import app.files.saf.FormatUtils.formatRelativeTime as formatDate
import app.files.saf.FormatUtils.formatFileSize as formatSize
import org.garvedor.dorronia.R
import org.garvedor.opsa.OpsaLib
import org.garvedor.opsa.model.Entry
import org.garvedor.opsa.model.InaccessibleEntryVisibility
import org.garvedor.opsa.model.SelectionMode
import org.garvedor.opsa.model.ViewMode

class MainlistAdapter (
    val mainlistView: MainlistView,
    val entryList: List<Entry>
): RecyclerView.Adapter<RecyclerView.ViewHolder> () {
    var showParentEntry = false
    var viewMode = ViewMode.ListView

    init {
        refreshSettings()
    }

    /**
     * With 10 entries and a parent row, the count is 11.
     */
    override fun getItemCount() = if (hasParentDirectory()) {
        entryList.size + 1
    } else {
        entryList.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, i: Int) {
        (holder as ItemViewHolder).apply {
            this.mainlistView = this@MainlistAdapter.mainlistView
            // Taken again on every bind, because the value passed at creation may be stale for a
            // reused holder.
            this.parentEnabled = hasParentDirectory()
            val allEntries = entryList
            val viewMode = viewMode
            // Other positions map back by subtracting one when the parent row is on, e.g. position
            // 3 shows entryList[2]. On the parent row, entry keeps whatever a previous bind left,
            // so later steps check isParentItem before using it.
            isParentItem = i == 0 && parentEnabled
            if (!isParentItem) entry = allEntries[
                if (parentEnabled) i - 1
                else i
            ]

            // The checkbox appears only when the builder's selection mode differs from Single.
            val selectionMode = SelectionMode.Single
            val builder = this.mainlistView.builder

            // ListView rows use the list view's name width and hide type, size and date. Other
            // modes fill the parent width and show those fields on every row except the parent
            // row.
            if (viewMode == ViewMode.ListView) {
                itemView.layoutParams = ViewGroup.LayoutParams(
                    this.mainlistView.itemNameWidth,
                    this.mainlistView.itemHeight
                )

                itemViewBinding.itemType.hide()
                itemViewBinding.itemSize.hide()
                itemViewBinding.itemMDate.hide()
            } else {
                itemView.layoutParams = ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    this.mainlistView.itemHeight
                )

                itemViewBinding.itemType.setShown(!isParentItem, false)

                itemViewBinding.itemSize.setShown(!isParentItem, false)

                itemViewBinding.itemMDate.setShown(!isParentItem, false)
            }

            // && short-circuits, so entry is never dereferenced for the parent row.
            itemViewBinding.itemCheck.setShown(
                !isParentItem && builder.selectionMode() != selectionMode
                        && entry!!.isSelectable(builder),
                builder.selectionMode() == selectionMode
            )
            // The parent row has no style, so its background is color 0 (fully transparent) and
            // applyStyle falls back to black text.
            val style = if (isParentItem) null
            else (this.mainlistView.state.entryStyles.value as EntryStyles).styleOf(entry!!.file)
            itemView.setBackgroundColor(
                style?.backgroundColor ?: 0
            )
            if (itemViewBinding.itemCheck.visibility == View.VISIBLE)
                itemViewBinding.itemCheck.isChecked = this.mainlistView.state.selectionManager.isSelected(entry!!)
            // The parent row takes the arrow drawable. Otherwise the else branch evaluates to the
            // cached icon for the file.
            val o = if(isParentItem) R.drawable.ic_arrow_parent
            else null
                ?: this.mainlistView.state.iconProvider().cachedIcon(entry!!.file)

            // An Int 0 from the cache is handled as no cached icon. The provider's icon is shown
            // at once, and ic_file is used when the provider also returns 0.
            if (o is Int && o == 0) {
                entry!!.run {
                    val providerIcon: Any? = mainlistView.state.iconProvider().iconFor(
                        name(),
                        isDirectory(),
                        iconAttribute(),
                        mainlistView.opsa
                    )
                    itemViewBinding.itemIcon.setIcon(
                        if (providerIcon == 0) R.drawable.ic_file
                        else providerIcon
                    )
                    if (hasPreview()) {
                        // generate the icon in background, apply it only if the holder still shows the same entry
                        val entry = this
                        OpsaLib.workerScope.launch {
                            delay(1000)
                            val newIcon = mainlistView.state.iconProvider().generateIcon(
                                entry.file,
                                mainlistView.opsa
                            )
                            // The generated icon is applied only when putIcon returns true. It is
                            // also skipped if the holder was rebound meanwhile.
                            if (mainlistView.state.iconProvider().putIcon(entry.file, newIcon)) {
                                OpsaLib.uiScope.launch {
                                    if (entry == this@apply.entry && !this@apply.isParentItem)
                                        itemViewBinding.itemIcon.setIcon(newIcon)
                                }
                            }
                        }
                    }
                }
            } else {
                itemViewBinding.itemIcon.setIcon(o)
            }

            // The lock appears for an inaccessible entry unless the list setting for inaccessible
            // entries is HideIcon.
            itemViewBinding.itemLock.setShown(
                if (isParentItem) false
                else !entry!!.isAccessible()
                        && mainlistView.builder.listSettings.inaccessibleEntryVisibility() != InaccessibleEntryVisibility.HideIcon
            )

            // The text is set before applyStyle, because underlining wraps the view's current
            // text.
            itemViewBinding.itemName.run {
                (if (isParentItem) mainlistView.opsa.localizedString(R.string.parent_folder)
                else null) ?: entry!!.name()
            }.also { itemViewBinding.itemName.text = it }
                .run { this@apply.applyStyle(itemViewBinding.itemName, style) }

            // Fields hidden above are skipped, so the parent row never reaches entry!! here.
            if (itemViewBinding.itemType.visibility == View.VISIBLE) {
                itemViewBinding.itemType.text = entry!!.typeDescription(mainlistView.opsa)
                applyStyle(itemViewBinding.itemType, style)
            }
            if (itemViewBinding.itemSize.visibility == View.VISIBLE) {
                ((if (entry!!.isDirectory()) ""
                else null)
                    ?: formatSize(entry!!.size()))
                    .also { itemViewBinding.itemSize.text = it }
                    .run { applyStyle(itemViewBinding.itemSize, style) }
            }
            if(itemViewBinding.itemMDate.visibility == View.VISIBLE) {
                // Dates are formatted relative to the list view's refreshTime, not the moment of
                // binding.
                itemViewBinding.itemMDate.text = formatDate(
                    entry!!.modified(),
                    mainlistView.opsa,
                    mainlistView.refreshTime
                )
                applyStyle(itemViewBinding.itemMDate, style)
            }
        }
    }

    /**
     * The view type is ignored, so every row uses item_mainlist.
     */
    override fun onCreateViewHolder(parent: ViewGroup, i: Int): RecyclerView.ViewHolder {
        return ItemViewHolder(
            LayoutInflater.from(mainlistView.context)
                .inflate(
                    R.layout.item_mainlist,
                    parent,
                    false
                ),
            mainlistView,
            hasParentDirectory()
        )
    }

    /**
     * The parent row needs both the setting and a current folder whose file has a parent.
     */
    fun hasParentDirectory() = showParentEntry &&
            mainlistView.opsa.currentFolder().file.parentFile != null

    fun refreshSettings() {
        // !! throws if the preference is unset.
        showParentEntry = mainlistView.state
            .opsaConfig().options().listPreferences().isParentEntryShown()!!
        viewMode = mainlistView.builder.listSettings.viewMode()
    }

    class ItemViewHolder(
        itemView: View,
        @JvmField
        var mainlistView: MainlistView,
        var parentEnabled: Boolean
    ): RecyclerView.ViewHolder(itemView) {
        var isParentItem = false
        @JvmField
        var entry: Entry? = null
        @JvmField
        val itemViewBinding: FileItemBinding = FileItemBinding.bind(itemView)

        val itemBinding get() = itemViewBinding
        /**
         * Built on first access and then kept. selectOnSingleTap is fixed by isParentItem at that
         * moment and is not recomputed on later binds.
         */
        @JvmField val gestureDetector = lazy {
            mainlistView.builder.let {
                val selectOnSingleTap = if (isParentItem) false
                else it.listSettings.selectOnSingleTap()
                EntryGestureDetector(
                    it.context(),
                    selectOnSingleTap,
                    EntryTapCallback(
                        this,
                        selectOnSingleTap,
                        itemView
                    )
                )
            }
        }

        init {
            // Each listener receives the holder itself, so it reads the holder's current entry
            // when an event arrives.
            itemView.setOnTouchListener(
                EntryTouchListener(
                    this
                )
            )
            itemViewBinding.itemCheck.setOnClickListener(
                CheckClickListener(
                    this
                )
            )
            itemViewBinding.itemCheck.setOnLongClickListener(
                CheckLongClickListener(
                    this
                )
            )
        }

        /**
         * Text color and shadow are reset on every call, so a recycled view drops the previous
         * row's color and shadow even when style is null.
         */
        fun applyStyle(view: TextView, style: EntryStyles.Style?) {
            view.applyTextColor(
                style?.color ?: Color.BLACK,
                true
            )
            view.setShadowLayer(
                0f,
                0f,
                0f,
                0
            )
            style?.let {
                view.setTypeface(
                    it.typeface,
                    (if (it.italic) Typeface.ITALIC
                    else 0) or (if (it.bold) Typeface.BOLD
                    else 0)
                )
                it.textSize?.let { size ->
                    view.textSize = size.toFloat()
                }
                it.shadowColor?.let { color ->
                    val radius = view.textSize / 4
                    view.setShadowLayer(
                        radius,
                        radius,
                        radius,
                        color
                    )
                }
                if (it.underline) {
                    // The underline spans the whole text present at this moment.
                    SpannableString(view.text).also { spannable ->
                        spannable.setSpan(
                            UnderlineSpan(),
                            0,
                            spannable.length,
                            0
                        )
                        view.text = spannable
                    }
                }
            }
        }
    }
}
