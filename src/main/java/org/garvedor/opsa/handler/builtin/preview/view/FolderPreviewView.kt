/*
 * Shows a folder's contents inside a preview as a summary line above a scrollable list of entries.
 * loadContent must run before createView, because createView reads the lateinit description that
 * loadContent sets. createView builds the list and starts listEntries each time the list is
 * attached to a window. listEntries has the storage manager gather, filter and sort the children
 * of curEntry, and setEntryList then stores them, refreshes the adapter on the main scope and
 * sizes the custom vertical scrollbar. The adapter adds a parent row whenever curEntry differs
 * from the previewed file.
 */
package org.garvedor.opsa.handler.builtin.preview.view

import android.annotation.SuppressLint
import android.graphics.Color
import android.graphics.Typeface
import android.text.SpannableString
import android.text.style.UnderlineSpan
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.attrs.applyGravity
import app.attrs.text as getString
import app.attrs.setGoneOrInvisible as hide
import app.attrs.quantityText as pluralText
import app.attrs.setIcon
import app.attrs.setTextStyled
import app.attrs.setShown as setVisible
import app.bindings.FileItemBinding
import app.bindings.ListHeaderBinding
import app.files.saf.FormatUtils
import app.preview.api.StyleProvider
import app.preview.handler.FolderHandler
import app.preview.listeners.FolderEntryClickListener
import app.preview.listeners.FolderPreviewCopyListener
import app.preview.listeners.FolderScrollListener
import app.sorting.FileTree

import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import java.io.File
import java.text.DecimalFormat
import java.util.Comparator

import kotlin.math.max

import org.garvedor.dorronia.R
import org.garvedor.opsa.OpsaLib
import org.garvedor.opsa.model.Entry
import org.garvedor.opsa.model.InaccessibleEntryVisibility
import org.garvedor.opsa.ui.core.OpsaLayout

@SuppressLint("ViewConstructor")
class FolderPreviewView(
    opsa: OpsaLayout,
    file: File,
    comparator: Comparator<*>
) : _FilePreviewView(
    opsa, file, comparator
) {
    override val handler: FolderHandler = FolderHandler

    internal lateinit var binding: ListHeaderBinding

    /**
     * Time of the latest listing, used as the reference point for every relative modification date
     * shown in the rows.
     */
    private var lastUpdateTime: Long = 0
    /**
     * The folder whose children are listed; createView sets it to the previewed file, and the
     * folder property can replace it.
     */
    private lateinit var curEntry: Entry
    /**
     * Stays null until the first listing arrives, so the adapter reports zero rows before then.
     */
    private var entryList: List<Entry>? = null

    /**
     * Subtracts one from the tree's directory count, so a count of 4 is reported as 3 folders.
     * Both counts use the pattern "#,##0", which groups digits by the default locale, for example
     * 12345 as "12,345" in English.
     */
    private fun getShortDescription(): String {
        val tree = FileTree(file, opsa.state.builder.prefs.useRoot)
        val folderCount = tree.directoryCount - 1
        val folderCountText = opsa.pluralText(R.plurals.folder, folderCount, DecimalFormat("#,##0").format(folderCount))

        val fileCount = tree.fileCount
        val fileCountText = opsa.pluralText(R.plurals.file, fileCount, DecimalFormat("#,##0").format(fileCount))

        return "$folderCountText, $fileCountText"
    }

    private lateinit var description: String

    fun folderHandler(): FolderHandler {
        return handler
    }

    override fun createView(): View {
        val inflater = LayoutInflater.from(context)
        binding = ListHeaderBinding.inflate(inflater, null, false)

        binding.descriptionText.setTextStyled(description)
        binding.descriptionText.setOnClickListener(FolderPreviewCopyListener(this))

        // All animation durations are set to zero, so the full notifyDataSetChanged refresh in
        // setEntryList redraws the rows without animating them.
        binding.entryRecyclerView.apply {
            setHasFixedSize(true)
            itemAnimator?.apply {
                changeDuration = 0
                moveDuration = 0
                removeDuration = 0
                addDuration = 0
            }
            layoutManager = LinearLayoutManager(context)
            setItemViewCacheSize(20)

            // Each new view starts at the previewed folder, so hasParentEntry is false and there
            // is no parent row at first.
            curEntry = Entry(file)
            adapter = Adapter()
            // Listing on attach means every reattachment lists the folder again and resets
            // lastUpdateTime.
            addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
                override fun onViewAttachedToWindow(v: View) {
                    listEntries()
                }

                override fun onViewDetachedFromWindow(v: View) {
                }
            })
            addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    // Moves the scrollbar value by the list's own scroll distance, with notify
                    // false, so the bar follows the list.
                    if (dx + dy != 0) {
                        binding.vscrollbar.setValues(value = binding.vscrollbar.value + dx + dy, notify = false)
                    }
                }
            })
        }

        return binding.root
    }

    override fun loadContent() {
        description = getShortDescription()
    }

    private fun listEntries() {
        lastUpdateTime = System.currentTimeMillis()
        // The storage manager's callback gets two arguments; only the entries are used. They are
        // filtered first and then sorted.
        opsa.state.storageManager.populateCandidates(curEntry) { _, entries ->
            setEntryList(opsa.state.storageManager.filterVisibleEntries(entries).let { opsa.state.storageManager.sortEntries(it) })
        }
    }

    private fun setEntryList(entryList: List<Entry>) {
        this.entryList = entryList
        // Only the list is stored right away; the adapter refresh and the scrollbar setup run in a
        // coroutine on the main scope.
        OpsaLib.getMainScope().launch {
            binding.entryRecyclerView.adapter!!.notifyDataSetChanged()
            val layoutManager = binding.entryRecyclerView.layoutManager as LinearLayoutManager
            layoutManager.scrollToPosition(0)

            // Example with 48 px rows, a 500 px list and 31 rows: renderedItems = 499 / 48 = 10
            // and renderedListHeight = 480. listEnd = 31 * 48 - 500 = 988. The max calls keep at
            // least one rendered row and a listEnd of at least 0 when the list is shorter than the
            // view or has no height yet.
            val toScroll = resources.getDimensionPixelSize(R.dimen.opsa_mainlist_item_height)
            val listHeight = binding.entryRecyclerView.height
            val renderedItems = max(1, (listHeight - 1) / toScroll)
            val renderedListHeight = renderedItems * toScroll
            val listEnd = max(0, binding.entryRecyclerView.adapter!!.itemCount * toScroll - listHeight)
            // The scroll listener is created only once and is kept across later listings.
            if (binding.vscrollbar.scrollListener == null) binding.vscrollbar.scrollListener = FolderScrollListener(this@FolderPreviewView, toScroll)
            binding.vscrollbar.setValues(listEnd, renderedListHeight, 0, toScroll)
        }
    }

    inner class Adapter : RecyclerView.Adapter<Adapter.ItemViewHolder>() {
        override fun getItemCount(): Int {
            val count = entryList?.size ?: 0
            // The parent row, when present, is one extra row on top of the entries.
            return if (hasParentEntry()) count + 1 else count
        }

        override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
            // Moves the position down by one when there is a parent row, so the first row becomes
            // -1 (the parent) and row 3 shows entryList[2].
            val position = if (hasParentEntry()) position - 1 else position

            val entry = when {
                position >= 0 -> entryList!![position]
                else -> curEntry.parent!!
            }
            holder.entry = entry

            holder.binding.itemCheck.hide()

            if (position < 0) {
                holder.binding.itemIcon.setIcon(R.drawable.ic_arrow_parent)
                holder.binding.itemLock.hide()
                holder.binding.itemName.text = opsa.getString(R.string.parent_folder)
                holder.binding.itemType.text = ""
                holder.binding.itemSize.text = ""
                holder.binding.itemMDate.text = ""
            } else {
                val style = opsa.state.styles.value.getStyle(entry.file)

                // The background is set on every bind, so a recycled row does not keep the color
                // of its earlier entry.
                holder.itemView.setBackgroundColor(style?.color ?: Color.TRANSPARENT)

                val thumbnailCache = opsa.state.thumbnailCache

                val cachedThumb = thumbnailCache[entry.file]
                // A cached Int equal to 0 means no real thumbnail is stored yet, so a type icon is
                // shown, and a 0 from getIcon falls back to ic_file.
                if (cachedThumb is Int && cachedThumb == 0) {
                    val iconRes = thumbnailCache.getIcon(entry.name, entry.directory, entry.hasChildren(), opsa).let {
                        if (it == 0)
                            R.drawable.ic_file
                        else
                            it
                    }
                    holder.binding.itemIcon.setIcon(iconRes)

                    if (entry.supportsThumbnail()) {
                        // Generate the real thumbnail in the background and apply it if the holder still shows that entry
                        OpsaLib.getWorkerScope().launch {
                            // The entry is captured before the one-second delay, so the thumbnail
                            // is built for this entry even if the holder is rebound meanwhile.
                            val current = entry
                            delay(1000)
                            val thumb = opsa.state.thumbnailCache.createThumbnail(current.file, opsa)
                            // The generated thumbnail is applied only if put returns true and the
                            // holder still shows the same entry, since holders are reused while
                            // scrolling.
                            if (opsa.state.thumbnailCache.put(current.file, thumb)) {
                                if (current == holder.entry) {
                                    OpsaLib.getMainScope().launch {
                                        holder.binding.itemIcon.setIcon(thumb)
                                    }
                                }
                            }
                        }
                    }
                } else {
                    holder.binding.itemIcon.setIcon(cachedThumb)
                }

                val locked = !entry.canRead()
                // Unreadable entries get the lock icon unless the inaccessible-entry setting is
                // HideIcon.
                val showIcon = locked && opsa.state.settings.inaccessible.visibility != InaccessibleEntryVisibility.HideIcon
                holder.binding.itemLock.setVisible(showIcon)
                holder.binding.itemName.text = entry.name
                holder.applyTextStyle(holder.binding.itemName, style)
                holder.binding.itemType.text = entry.getDescription(opsa)
                holder.applyTextStyle(holder.binding.itemType, style)
                // This parses as: if the entry is a directory then "" else (null ?: formatted
                // size). So folders show no size and files show their formatted length.
                holder.binding.itemSize.text = if (entry.directory) "" else null
                    ?: FormatUtils.formatFileSizeDefault(entry.length)
                holder.applyTextStyle(holder.binding.itemSize, style)
                // Dates are measured against the time of the listing rather than the bind time, so
                // all rows share one reference.
                holder.binding.itemMDate.text = FormatUtils.formatRelativeTime(entry.lastModified, opsa, lastUpdateTime)
                holder.applyTextStyle(holder.binding.itemMDate, style)
            }
            // The listener gets the shifted position, which is -1 for the parent row.
            holder.binding.itemClicker.setOnClickListener(FolderEntryClickListener(holder, this@FolderPreviewView, position))
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
            val inflater = LayoutInflater.from(context)
            return ItemViewHolder(inflater.inflate(R.layout.item_mainlist, parent, false))
        }

        fun hasParentEntry(): Boolean {
            // True once curEntry is a folder other than the previewed one, which is what adds the
            // parent row.
            return curEntry.file != file
        }

        inner class ItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            val binding = FileItemBinding.bind(itemView)
            lateinit var entry: Entry


            /**
             * Resets the gravity and the shadow first, so a recycled row drops the style of its
             * earlier entry. With a null style, nothing else is applied.
             */
            fun applyTextStyle(view: TextView, style: StyleProvider.Style?) {
                view.applyGravity(style?.gravity ?: Gravity.NO_GRAVITY, true)

                view.setShadowLayer(0f, 0f, 0f, 0)
                if (style == null) return

                // The flags are combined, so italic plus bold gives ITALIC or BOLD, which is
                // BOLD_ITALIC, and neither gives 0, which is normal.
                view.setTypeface(style.typeface, (Typeface.ITALIC.takeIf { style.italic } ?: 0) or (Typeface.BOLD.takeIf { style.bold } ?: 0))
                val textSize = style.textSize
                if (textSize != null) {
                    // The TextView setter takes the size in sp, while the getter used below
                    // returns pixels.
                    view.textSize = textSize.toFloat()
                }
                if (style.backgroundColor != null) {
                    // A quarter of the pixel text size serves as both the blur radius and the
                    // offsets. For example, 32 px text gives 8 for the radius and both offsets.
                    val shadowRadius = view.textSize / 4
                    view.setShadowLayer(shadowRadius, shadowRadius, shadowRadius, style.backgroundColor!!)
                }
                if (style.underline) {
                    val content = SpannableString(view.text)
                    // The underline covers the whole current text.
                    content.setSpan(UnderlineSpan(), 0, content.length, 0)
                    view.text = content
                }
            }
        }
    }

    /**
     * The folder the preview shows (the previewed one or a folder opened in it).
     */
    var folder: Entry
        get() = curEntry
        set(value) {
            // Only the field changes here; the rows are not listed again until listEntries runs.
            curEntry = value
        }

    companion object {
        const val VIEW_TYPE = 0

        /**
         * Lets other code trigger the private listing, for example after folder has been changed.
         */
        fun listEntries(view: FolderPreviewView) = view.listEntries()
    }
}
