/*
 * Holds a picker's state: the Builder configuration, navigation history and selection, filter
 * state, and the chosen charset and line break. Only the persistent part is written to a Parcel.
 * Handlers are taken lazily from allHandlers on first access, falling back to defaults where the
 * provider gives null, so builder and allHandlers must be assigned before any of them is read.
 * StorageManager, SelectionManager and NavigationHistory each receive this instance and work on
 * its lists. Most members further down are aliases that return these same objects under other
 * names.
 */
package org.garvedor.opsa.engine

import android.os.Parcel
import android.os.Parcelable
import java.nio.charset.Charset
import java.util.concurrent.locks.ReentrantLock
import app.preview.api.PreviewProvider
import app.preview.api.actionHandler
import app.preview.api.actions
import app.preview.api.charsetDetector
import app.preview.api.exifReader
import app.preview.api.factory
import app.preview.api.fallbackMetadataReader
import app.preview.api.listener
import app.preview.api.metadataReader
import app.preview.api.sourceRegistry
import app.preview.api.styleProvider
import app.preview.api.thumbnailGenerator
import app.preview.api.uriHandler
import app.pref.MruPrefs
import app.preview.impl.DefaultActionHandler
import app.preview.impl.DefaultPreviewFactory
import app.preview.impl.DefaultStyleProvider
import app.preview.impl.ThumbnailGenerator
import app.file.charset.CharsetDetector
import app.file.charset.CharsetFinder
import app.file.charset.LineBuilderConfig
import app.file.charset.PreviewHolder
import org.garvedor.opsa.handler.wrapper.PreviewWrapper
import app.navigation.NavigationHistory
import app.navigation.SelectionManager
import org.garvedor.opsa.builder.Builder
import org.garvedor.opsa.engine.base.StorageManager
import org.garvedor.opsa.model.Entry
import org.garvedor.opsa.model.FileFilter.FilterItem
import org.garvedor.opsa.model.FilterItemState.FILTER_ITEM_BY_SUBMISSION
import org.garvedor.opsa.model.FilterItemState.FILTER_ITEM_NONE
import org.garvedor.opsa.model.FilterItemState.FILTER_ITEM_OF_LAST_SUBMISSION
import org.garvedor.opsa.model.FilterItemState.FILTER_ITEM_WHILE_INPUTING
import org.garvedor.opsa.model.Linebreak
import org.garvedor.opsa.model.SelectionMode
import org.garvedor.opsa.model.TargetMode
import org.garvedor.opsa.ui.core.OpsaLayout

/**
 * Parcelable class containing the app's persistent data.
 */
class OpsaState : Parcelable {

    val actionbarHandler by lazy {
        allHandlers.actionHandler ?: DefaultActionHandler
    }
    val commandButtonsHandler by lazy {
        allHandlers.actions
    }

    val listIconHandler by lazy {
        allHandlers.thumbnailGenerator ?: ThumbnailGenerator
    }

    val listItemStyleHandler by lazy {
        allHandlers.styleProvider ?: DefaultStyleProvider
    }

    /**
     * Null for folder targets. The first access reads builder, and the result is then kept for the
     * lifetime of this state.
     */
    val charsetWrapper by lazy {
        if (builder.targetMode != TargetMode.Folder)
            CharsetDetector(builder.charset, allHandlers.charsetDetector, builder.rwMode)
        else null
    }

    val linebreakWrapper by lazy {
        if (builder.targetMode != TargetMode.Folder)
            LineBuilderConfig(builder.listStore, builder.rwMode)
        else null
    }

    /**
     * `Builder` object
     */
    lateinit var builder: Builder
    /**
     * Currently active filter
     */
    var filterState: Int = FILTER_ITEM_NONE.value

    /**
     * Filter state that was active before input filtering started
     */
    var previousFilterState: Int = FILTER_ITEM_NONE.value

    /**
     * Filter items by name, where a value may be null. They are written to the Parcel as a count
     * followed by name and item pairs.
     */
    val filters = HashMap<String, FilterItem?>()

    var modified: Boolean = false

    @JvmField
    var charset: Charset? = null

    @JvmField
    var linebreak: Linebreak? = null

    var lastSubmissionFilter: FilterItem? = null

    var submissionFilter: FilterItem? = null

    var inputFilter: FilterItem? = null

    var entries: MutableList<Entry>? = null

    val lock = ReentrantLock()

    val pendingEntries = ArrayList<Entry>()

    val selectedPaths = ArrayList<String>()

    /**
     * Rebuilt by selectedEntries whenever its size differs from selectedPaths.
     */
    val selectedEntriesCache = ArrayList<Entry>()

    lateinit var opsa: OpsaLayout

    lateinit var allHandlers: PreviewProvider

    /**
     * Assigned without by, so this is the Lazy itself and callers must go through .value.
     */
    val previewWrapper = lazy {
        PreviewWrapper(allHandlers.factory ?: DefaultPreviewFactory)
    }

    val submissionHandler by lazy {
        allHandlers.uriHandler
    }

    val audioVideoMetadataHandler by lazy {
        allHandlers.exifReader
    }

    val imageMetadataHandler by lazy {
        allHandlers.fallbackMetadataReader
    }

    val extraFileInfoHandler by lazy {
        allHandlers.metadataReader
    }

    val stateChangeHandler by lazy {
        allHandlers.listener
    }

    val archiveWrapper by lazy {
        CharsetFinder(allHandlers.sourceRegistry)
    }

    /**
     * These three get this while it is still being constructed, before builder, opsa and
     * allHandlers have been assigned.
     */
    val storageManager = StorageManager(this)

    val entryLoader = SelectionManager(this)

    val selectionState = NavigationHistory(this)

    /**
     * Repeating the current state returns early, so a second switch to input filtering does not
     * overwrite previousFilterState with the input state itself. Only entering input filtering
     * records the state being left.
     */
    fun updateFilterState(newState: Int) {
        if (newState == filterState) return
        if (newState == FILTER_ITEM_WHILE_INPUTING.value) {
            previousFilterState = filterState
        }
        filterState = newState
    }

    val currentFilter: FilterItem?
        get() {
            // Named states are matched first. Any other value is used as an index into the
            // user-mode tag items. FILTER_ITEM_NONE takes the last item, or null when there are
            // none.
            return when (filterState) {
                FILTER_ITEM_WHILE_INPUTING.value -> inputFilter
                FILTER_ITEM_BY_SUBMISSION.value -> submissionFilter
                FILTER_ITEM_OF_LAST_SUBMISSION.value -> lastSubmissionFilter
                FILTER_ITEM_NONE.value -> builder.tagStore.userMode.items.lastOrNull()
                else -> builder.tagStore
                    .userMode.items[filterState]
            }
        }

    val selectedEntries: ArrayList<Entry>
        get() {
            // Only a size mismatch triggers a rebuild. Every path must resolve through findEntry,
            // or the !! throws.
            if (selectedPaths.size != selectedEntriesCache.size) {
                selectedEntriesCache.clear()
                // Several selected paths are only allowed outside single selection mode
                require(!(selectedPaths.size > 1 && builder.selectionMode == SelectionMode.Single))
                selectedEntriesCache.addAll(selectedPaths.map { path ->
                    entryLoader.findEntry(path, false)!!
                }
                )
            }
            // The same list instance is returned on every call, and its contents change whenever
            // it is rebuilt.
            return selectedEntriesCache
        }


    // Other names the picker's classes use for the members above.

    val config: Builder get() = builder

    fun builder() = builder

    val settings: Builder get() = builder

    fun settings() = builder

    fun opsaConfig() = builder

    fun getCurrentTab() = builder

    val layout: OpsaLayout get() = opsa

    val context get() = opsa.context

    val selectedNames get() = selectedPaths

    val navigation get() = selectionState

    val navHistory get() = selectionState

    val navigationHistory get() = selectionState

    val selectionManager get() = entryLoader

    val selector get() = entryLoader

    val nameInput get() = entryLoader

    /**
     * The names of the selected entries, last selected last.
     */
    val pathSegments get() = selectedPaths

    val filter get() = InputFilterHandle(this)

    val clickHandler get() = entryLoader

    val entryList get() = storageManager

    /**
     * The index of the filter in use (see [filterState]).
     */
    var selection: Int
        get() = filterState
        set(value) = updateFilterState(value)

    val stateLock get() = lock

    /**
     * True from the start of a navigation until its entries are listed.
     */
    var navigating = false

    val loading get() = navigating

    /**
     * Raised on each change of the typed name, so a check can tell whether the name changed
     * while it ran.
     */
    var version = 0

    /**
     * Words an entry name must contain to be listed; empty lists everything.
     */
    val searchTerms = ArrayList<String>()

    val data get() = pendingEntries

    fun selectedEntries() = selectedEntries

    fun visibleEntries() = pendingEntries

    val selectableEntries get() = pendingEntries

    val callback get() = submissionHandler

    val charsetOptions get() = charsetWrapper

    val selected get() = charsetWrapper

    val linebreakOptions get() = linebreakWrapper

    val lineBuilderConfig get() = linebreakWrapper

    val icons get() = listIconHandler

    val thumbnailCache get() = listIconHandler

    fun iconProvider() = listIconHandler

    fun iconResolver() = listIconHandler

    /**
     * lazyOf wraps an already-computed value, so reading styles forces listItemStyleHandler to
     * resolve at once.
     */
    val styles get() = lazyOf(listItemStyleHandler)

    val entryStyles get() = lazyOf(listItemStyleHandler)

    val items get() = lazyOf(commandButtonsHandler)

    val previewActions get() = lazyOf(commandButtonsHandler)

    val actionBarHandler get() = lazyOf(actionbarHandler)

    /**
     * A new handle on each access; it keeps no state of its own beyond this.
     */
    val listener get() = ListenerHandle(this)

    val videoMetadata get() = audioVideoMetadataHandler

    val imageMetadata get() = imageMetadataHandler

    fun statLoader() = extraFileInfoHandler

    val handlers get() = archiveWrapper

    val charsetFinder get() = archiveWrapper

    fun charsetSource() = archiveWrapper

    fun charsetCache() = archiveWrapper

    fun archive() = archiveWrapper

    val inputItem get() = inputFilter

    val submissionItem get() = submissionFilter

    val lastSubmissionItem get() = lastSubmissionFilter

    val current get() = currentFilter

    fun getFilterItem() = currentFilter

    val fileFilter get() = currentFilter

    val extensionFilters get() = filters

    fun defaultCharset() = charsetWrapper

    fun getCharsetDetector() = charsetWrapper

    /** The locale the dialog themes are chosen by. */
    fun getTheme() = builder.locale

    fun currentPath(): String = selectionState.getCurrent().absolutePath

    fun mruHistory() = MruPrefs

    /**
     * The write order must match the read order in createFromParcel. A null charset or linebreak
     * is written as a null string.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeParcelable(builder, flags)
        parcel.writeTypedList(selectionState.history)
        parcel.writeInt(selectionState.indicator)
        parcel.writeStringList(selectedPaths)
        parcel.writeInt(filterState)
        parcel.writeInt(previousFilterState)
        parcel.writeInt(filters.size)
        for (tag in filters) {
            parcel.writeString(tag.key)
            parcel.writeParcelable(tag.value, flags)
        }
        parcel.writeString(charset?.name())
        parcel.writeString(linebreak?.name)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<OpsaState> {
        override fun createFromParcel(parcel: Parcel) = OpsaState().apply {

            // The Builder must be present in the Parcel, or the !! throws.
            builder = parcel.readParcelable<Builder>(Builder::class.java.classLoader)!!
            // Fills the existing history list in place rather than replacing it.
            parcel.readTypedList(selectionState.history as MutableList<Entry?>, Entry.CREATOR)
            selectionState.indicator = parcel.readInt()
            // The paths are written with writeStringList and read back as an array here.
            selectedPaths.addAll(parcel.createStringArray()!!)
            // Goes through updateFilterState on a fresh instance, where filterState starts at
            // FILTER_ITEM_NONE. A stored input state therefore first sets previousFilterState to
            // FILTER_ITEM_NONE, and the next line then overwrites it with the saved value.
            updateFilterState(parcel.readInt())
            previousFilterState = parcel.readInt()

            val size = parcel.readInt()
            // A count of zero, or a negative one, adds no filters.
            if (size > 0) {
                for (i in 0 until size) {
                    val tagName = parcel.readString()!!
                    val tag = parcel.readParcelable<FilterItem>(FilterItem::class.java.classLoader)
                    filters[tagName] = tag
                }
            }
            // A null name leaves the field null. Charset.forName and Linebreak.valueOf throw for
            // names they do not know.
            parcel.readString()?.let(Charset::forName)?.also {
                charset = it
            }
            parcel.readString()?.let(Linebreak::valueOf)?.also {
                linebreak = it
            }
        }

        /**
         * Array elements start as null.
         */
        override fun newArray(size: Int) = arrayOfNulls<OpsaState>(size)
    }
}

/**
 * The client's listener of a picker as the panels reach it ([value]), and the notice that the
 * state changed.
 */
class ListenerHandle(private val state: OpsaState) {
    val value get() = state.stateChangeHandler

    fun notifyChanged() {
        // Only raises version; no listener is invoked here.
        state.version++
    }
}

/**
 * The filter the typed name applies, as the name input resets it.
 */
class InputFilterHandle(private val state: OpsaState) {
    /**
     * Goes back to the filter in use before typing started.
     */
    fun reset() {
        // The direct assignment bypasses updateFilterState, so previousFilterState keeps its
        // value. inputFilter is cleared whatever the state was.
        if (state.filterState == FILTER_ITEM_WHILE_INPUTING.value) {
            state.filterState = state.previousFilterState
        }
        state.inputFilter = null
    }
}
