/*
 * Shows an archive's contents as a browsable list, with loading and error text drawn straight onto
 * the view. load() records a new loadId, clears the child views and runs the PreviewSource on
 * OpsaLib.workerScope. Its callbacks carry the captured id, and each one that touches the UI
 * checks that id against loadId first, so results from an older load are dropped. A successful
 * load sorts the tree and adds a RecyclerView and a vertical scrollbar. A password failure adds a
 * password row with a retry button instead. The directory on screen is curArchivePreviewEntry,
 * whose setter rebinds the list and resets the scrollbar.
 */
package org.garvedor.opsa.handler.builtin.preview.view.base.archive

import app.attrs.horizontalGravity
import app.attrs.verticalGravity
import app.preview.archive.listeners.ArchiveOpenClick
import app.preview.archive.listeners.ArchiveRefreshTask
import app.preview.archive.listeners.ArchiveReloadClick
import app.preview.archive.listeners.ArchiveSelectClick
import app.preview.archive.listeners.FolderFirstComparator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.text.method.PasswordTransformationMethod
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.RecyclerView.ViewHolder
import kotlinx.coroutines.launch
import org.garvedor.dorronia.R
import org.garvedor.opsa.OpsaLib
import app.attrs.setTextStyle as applyTextStyle
import app.sorting.ArchiveEntry
import app.sorting.ArchiveInConfig
import app.files.saf.CounterHolder as Backgrounds
import app.files.saf.FileLogger
import app.files.saf.FormatUtils
import app.bindings.FileItemBinding
import app.attrs.quantityText as getQuantityString
import app.attrs.text as getString
import app.preview.api.PreviewContext
import app.preview.api.PreviewSource
import org.garvedor.opsa.handler.builtin.preview.view._FilePreviewView
import org.garvedor.opsa.handler.builtin.preview.view._FilePreviewView.Status
import org.garvedor.opsa.handlerOptions
import app.attrs.setGoneOrInvisible as hide
import app.attrs.isParentDirectory as isParentName
import org.garvedor.opsa.model.ArchiveError
import org.garvedor.opsa.model.Entry
import org.garvedor.opsa.model.SortFolderMode
import app.attrs.setIcon
import org.garvedor.opsa.ui.core.OpsaLayout
import org.garvedor.opsa.ui.core.common.OpsaMRUInput
import org.garvedor.opsa.ui.core.common.OpsaScrollbar
import org.garvedor.opsa.ui.core.common.OpsaScrollbarVert
import java.io.File
import java.text.DecimalFormat

/**
 * Holds either the password row or the list and scrollbar side by side, because load() removes all
 * children before each new load.
 */
class ArchiveContentsView(context: android.content.Context, attrs: AttributeSet?): LinearLayoutCompat(context, attrs, 0) {

    /**
     * Called by the status setter only when the status really changes, with the new value, on
     * whichever thread set it.
     */
    var statusChangeListener: ((_FilePreviewView.Status) -> Unit)? = null

    /**
     * The JvmName is needed because the var above already produces a JVM setter named
     * setStatusChangeListener with the same signature.
     */
    @JvmName("applyStatusChangeListener")
    fun setStatusChangeListener(listener: (_FilePreviewView.Status) -> Unit) {
        statusChangeListener = listener
    }

    /**
     * Renamed for the JVM so its getter does not clash with the getDescription() function below.
     */
    @get:JvmName("descriptionValue")
    val description get() = getDescription()

    /**
     * The three lateinit fields are assigned at the top of load(), so reading any of them before
     * the first load throws.
     */
    lateinit var opsa: OpsaLayout
    lateinit var archiveFile: File
    lateinit var archiveHandler: PreviewSource


    /**
     * postInvalidate rather than invalidate lets this setter run off the main thread, as it does
     * in the catch block of load.
     */
    var status: _FilePreviewView.Status =_FilePreviewView.Status.None
        private set(value) {
            if (field != value) {
                field = value
                postInvalidate()
                statusChangeListener?.invoke(value)
            }
        }

    private val paint by lazy {
        Paint(Paint.ANTI_ALIAS_FLAG)
    }
    /**
     * Reused by onDraw to measure a glyph's height without allocating a Rect on every frame.
     */
    private val textBounds = Rect()

    lateinit var sortFolderMode: SortFolderMode
    /**
     * Assigned on the main scope just before status becomes Ready, so getDescription, which checks
     * for Ready first, never reads it unset.
     */
    lateinit var archiveRootPreviewEntry: ArchiveEntry


    /**
     * Created only in onSuccess; updateScrollbar and the curArchivePreviewEntry setter both use
     * it, so neither may run before a load has succeeded.
     */
    lateinit var previewlist: RecyclerView
    lateinit var scrollbar: OpsaScrollbarVert
    /**
     * Set to the current time in milliseconds on every load; each callback compares its captured
     * copy against it to see whether it still belongs to the newest load.
     */
    var loadId = 0.toLong()


    /**
     * Set only by a password failure, and it stops onDraw's error text from drawing over the
     * password row shown in its place.
     */
    var previewFailed = false
    /**
     * Null until the first password failure, and replaced by a fresh ArchiveInConfig on each one.
     * A non-null value at failure means a password was already tried, which is when the
     * wrong-password alert is shown.
     */
    var passwordHolder: ArchiveInConfig?=null

    /**
     * Besides storing the directory, the setter mirrors it into currentDir, records a new time for
     * relative dates, rebinds every row and scrolls back to the top through updateScrollbar.
     */
    var curArchivePreviewEntry: ArchiveEntry? = null
        private set(value) {
            field = value
            currentDir = value
            curEntryTime = System.currentTimeMillis()
            previewlist.adapter?.notifyDataSetChanged()
            updateScrollbar()
        }

    /** The directory being shown, kept as a field for the Java listeners. */
    @JvmField
    var currentDir: ArchiveEntry? = null

    /**
     * Every row bound for one directory gets this same reference time, so their relative dates
     * agree.
     */
    var curEntryTime = 0.toLong()

    /**
     * Centring matters for the password row, which is narrower than the view.
     * setWillNotDraw(false) is required because a ViewGroup otherwise skips onDraw, and the
     * loading and error text would never show.
     */
    init {
        orientation = HORIZONTAL
        horizontalGravity = Gravity.CENTER
        verticalGravity = Gravity.CENTER
        paint.textAlign = Paint.Align.CENTER
        paint.textSize = resources.getDimension(R.dimen.opsa_font)
        setWillNotDraw(false)
    }

    /**
     * Returns null unless the status is Ready. Example: with originalSize 1000 and compressedSize
     * 250, saved is 750 and savedPerc is 75000 / 1000 = 75, giving "…, 75%/<750 formatted>". If
     * either size is -1, only the counts are shown. An originalSize of 0 yields 0% and avoids
     * dividing by zero.
     */
    fun getDescription(): String? {
        if (status != Status.Ready) {
            return null
        }
        val folders = archiveRootPreviewEntry.directoryCount
        val files = archiveRootPreviewEntry.fileCount
        // The "#,##0" pattern groups thousands with the default locale's separator, so 12345
        // becomes "12,345" in an English locale.
        val foldersString = opsa.getQuantityString(R.plurals.folder, folders, DecimalFormat("#,##0").format(folders))
        val filesString = opsa.getQuantityString(R.plurals.file, files, DecimalFormat("#,##0").format(files))
        val originalSize = archiveRootPreviewEntry.originalSize
        val compressedSize = archiveRootPreviewEntry.compressedSize
        if (originalSize == -1.toLong() || compressedSize == -1.toLong()) {
            return "$foldersString, $filesString"
        } else {
            // If the compressed size exceeds the original, saved is negative; 1000 against 1200
            // gives -20%.
            val saved = originalSize - compressedSize
            val savedPerc = if (originalSize == 0.toLong()) {
                0
            } else {
                saved * 100 / originalSize
            }
            return "$foldersString, $filesString, " + opsa.getString(
                R.string.saved,
                "$savedPerc%/" + FormatUtils.formatFileSize(
                    saved
                )
            )
        }
    }

    /**
     * Status Loading draws one centred line. Status Error draws two lines, one glyph-height above
     * and below the centre, unless the password row has replaced them. Any other status draws
     * nothing here.
     */
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        when (status) {
            Status.Loading -> {
                canvas.drawText(opsa.getString(R.string.loading), canvas.width / 2.0f, canvas.height / 2.0f, paint)
            }
            Status.Error -> {
                if (!previewFailed) {
                    val name = opsa.getString(R.string.archive)
                    val handlerName = archiveHandler.name
                    // The height of "|" stands in for a line height to space the two error lines
                    // apart.
                    paint.getTextBounds("|", 0, 1, textBounds)
                    canvas.drawText(opsa.getString(R.string.unable_to_preview, name), canvas.width / 2.0f, canvas.height / 2.0f-textBounds.height(), paint)
                    canvas.drawText("($handlerName)", canvas.width / 2.0f, canvas.height / 2.0f + textBounds.height(), paint)
                }
            }
            else -> {

            }
        }
    }

    /**
     * Example: with itemHeight 48, a list height of 500 and 30 items, visibleItemCount is 499 / 48
     * = 10, pageSize is 480 and maxVal is 1440 - 500 = 940. A height of 0 (not yet laid out) gives
     * -1 / 48 = 0, which the maxOf clamps to 1 so the page size is never zero.
     */
    fun updateScrollbar() {
        val layoutManager = previewlist.layoutManager as LinearLayoutManager
        layoutManager.scrollToPosition(0)
        val itemHeight = resources.getDimensionPixelSize(R.dimen.opsa_mainlist_item_height)!!
        val visibleItemCount = maxOf(1, (previewlist.height-1) / itemHeight)
        val pageSize = visibleItemCount * itemHeight
        val listAdapter = previewlist.adapter!!
        // Clamped to 0 when every row fits on screen, such as an empty directory.
        val maxVal = maxOf(0, listAdapter.itemCount * itemHeight - previewlist.height)

        // This runs on every directory change, so the listener is installed only the first time
        // and reused afterwards.
        if (scrollbar.scrollListener == null) {
            scrollbar.scrollListener = object : OpsaScrollbar.ScrollListener {
                override fun onValueChanged(value: Int) {
                    // A vertical list is not mirrored in right-to-left layouts, so neither is its scrollbar
                    val realValue = value
                    val scrollLayoutManager = previewlist.layoutManager as LinearLayoutManager
                    // Turns a pixel value into a row and an offset within it; a value of 100 with
                    // 48-pixel rows scrolls to row 2 and shifts it up by 4 pixels.
                    scrollLayoutManager.scrollToPositionWithOffset(realValue / itemHeight, -(realValue % itemHeight))
                }
            }
        }
        // The value is reset to 0 to match the scrollToPosition(0) at the start of this method.
        scrollbar.setValues(maxVal, pageSize, 0, itemHeight)

    }

    /**
     * Can be called again for the retry or for a new file. Each call invalidates earlier callbacks
     * through loadId and drops the old list or password row before the worker starts.
     */
    fun load(opsa: OpsaLayout, file: File, selArchiveHandler: PreviewSource, sortFolderMode: SortFolderMode) {

        this.opsa = opsa
        archiveHandler = selArchiveHandler
        archiveFile = file
        this.sortFolderMode = sortFolderMode
        status = Status.Loading
        previewFailed = false
        loadId = System.currentTimeMillis()
        val curLoadId = loadId
        this.removeAllViews()

        OpsaLib.workerScope.launch {
            try {
                // passwordHolder carries any password chosen in the password row into this
                // attempt.
                archiveHandler.load(file, passwordHolder, object : PreviewContext {
                    // Errors are only gathered here and are acted on together in onComplete.
                    val errors = ArrayList<ArchiveError>()
                    override fun onError(error: ArchiveError) {
                        errors.add(error)
                    }

                    // A password error takes priority over all others and switches to the password
                    // prompt. Otherwise every collected error is shown in one alert, one message
                    // per line, and the status becomes Error if this load is still current.
                    override fun onComplete() {
                        if (errors.any {
                                it.type == ArchiveError.Type.WRONG_OR_NO_PASSWORD
                            }) {
                            OpsaLib.mainScope.launch {
                                if (curLoadId != loadId) return@launch
                                previewFailed = true
                                status = Status.Error
                                if (passwordHolder != null) {
                                    FileLogger.alert(
                                        opsa.getString(R.string.wrong_password)
                                    )
                                }
                                // The input's listener below writes the chosen password into this
                                // new holder, which the next load() call passes to the handler.
                                passwordHolder = ArchiveInConfig()
                                val padding = resources.getDimensionPixelSize(R.dimen.opsa_padding)
                                val passwordText = AppCompatTextView(context)
                                passwordText.applyTextStyle()
                                passwordText.text = opsa.getString(R.string.password)
                                addView(
                                    passwordText, LayoutParams(
                                        LayoutParams.WRAP_CONTENT,
                                        LayoutParams.WRAP_CONTENT
                                    ).apply {
                                        marginEnd = padding
                                    })
                                val passwordInput = OpsaMRUInput(context)
                                passwordInput.transformMethod = PasswordTransformationMethod()
                                passwordInput.setup(opsa.state.mruHistory().archivePasswords, null,
                                    object : OpsaMRUInput.Listener {
                                        override fun onValueChosen(value: String) {
                                            // Non-null here, since passwordHolder was assigned
                                            // just before this listener was created.
                                            passwordHolder!!.password = value
                                        }
                                    })
                                val inputWidth =
                                    resources.getDimensionPixelSize(R.dimen.opsa_preview_archive_password_width)
                                addView(passwordInput, LayoutParams(inputWidth, LayoutParams.WRAP_CONTENT))
                                val smallButtonSize = resources.getDimensionPixelSize(R.dimen.opsa_button_size)
                                val retryButton = AppCompatImageView(context)
                                retryButton.setImageResource(R.drawable.ic_ok)
                                retryButton.setBackgroundResource(Backgrounds.secondaryCount)
                                // The retry button's click handler receives this view.
                                retryButton.setOnClickListener(ArchiveReloadClick(this@ArchiveContentsView))
                                addView(retryButton, LayoutParams(smallButtonSize, smallButtonSize).apply {
                                    marginStart = padding
                                })

                            }
                        } else {
                            if (errors.isNotEmpty()) {
                                // The when is used as an expression without an else branch, so it
                                // must cover every ArchiveError.Type. Each error's params fill the
                                // format arguments of the chosen string.
                                FileLogger.alert(errors.map {
                                    context.getString(
                                        when (it.type) {
                                            ArchiveError.Type.UNKNOWN -> R.string.ae_unknown
                                            ArchiveError.Type.CREATE_FOLDER -> R.string.ae_create_folder
                                            ArchiveError.Type.REMOVE_FOLDER -> R.string.ae_remove_folder
                                            ArchiveError.Type.REMOVE_FILE -> R.string.ae_remove_file
                                            ArchiveError.Type.READ_ARCHIVE -> R.string.ae_read_archive
                                            ArchiveError.Type.CLOSE_ARCHIVE -> R.string.ae_close_archive
                                            ArchiveError.Type.WRONG_OR_NO_PASSWORD -> R.string.wrong_password
                                            ArchiveError.Type.ARCHIVING -> R.string.ae_archiving

                                            ArchiveError.Type.EXTRACTING -> R.string.ae_extracting
                                            ArchiveError.Type.FIND_HANDLER -> R.string.ae_find_handler
                                            ArchiveError.Type.COPY_FILE -> R.string.ae_copy_file
                                            ArchiveError.Type.CLOSE_STREAM -> R.string.ae_close_stream
                                            ArchiveError.Type.MERGE_FILE -> R.string.ae_merge_file
                                            ArchiveError.Type.CONNECTION -> R.string.ae_connection
                                        }, *it.params
                                    )
                                }.joinToString(separator = System.lineSeparator()))
                            }
                            // This check runs without first switching to the main scope, unlike
                            // the password branch.
                            if (curLoadId == loadId) {
                                status = Status.Error
                            }
                        }
                    }

                    // Sorts the whole tree breadth-first before switching to the main scope. Each
                    // directory's children are ordered by FolderFirstComparator for
                    // sortFolderMode, and only subdirectories that have children are queued for
                    // sorting.
                    override fun onSuccess(archivePreviewRootEntry: ArchiveEntry) {
                        val queue = ArrayList<ArchiveEntry>()
                        queue.add(archivePreviewRootEntry)
                        while (queue.isNotEmpty()) {
                            // Taking from the front makes the queue first-in, first-out, so the
                            // tree is visited level by level.
                            val queueEntry = queue.removeAt(0)
                            queueEntry.childEntries.sortWith(FolderFirstComparator(sortFolderMode))
                            queue.addAll(queueEntry.childEntries.filter {
                                it.isDirectory && it.childEntries.isNotEmpty()
                            })

                        }
                        OpsaLib.mainScope.launch {
                            if (curLoadId != loadId) return@launch
                            // Assigned before the status changes, because the status listener may
                            // call getDescription, which reads this root.
                            this@ArchiveContentsView.archiveRootPreviewEntry = archivePreviewRootEntry
                            status = Status.Ready
                            previewlist = RecyclerView(context).apply {
                                setHasFixedSize(true)
                                // Zero animation durations make the whole-list rebinds on
                                // directory changes appear at once.
                                itemAnimator?.apply {
                                    addDuration = 0
                                    removeDuration = 0
                                    changeDuration = 0
                                    moveDuration = 0
                                }
                                setItemViewCacheSize(20)
                                adapter = EntryAdapter()
                                layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
                                addOnScrollListener(object: RecyclerView.OnScrollListener() {
                                    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                                        // The scrollbar follows the list's own scrolling. notify =
                                        // false keeps its listener from scrolling the list again
                                        // in response.
                                        if (dx + dy != 0) {
                                            scrollbar.setValues(value = scrollbar.value + dx + dy, notify = false)
                                        }
                                    }
                                })
                            }
                            // A width of 0 with weight 1 gives the list all the width the
                            // scrollbar leaves free.
                            addView(previewlist, LayoutParams(0, LayoutParams.MATCH_PARENT, 1f))

                            scrollbar = OpsaScrollbarVert(context).apply {
                                addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
                                    override fun onViewAttachedToWindow(v: View) {
                                        // Posting defers the refresh until after the pending
                                        // layout pass, when previewlist.height is known;
                                        // updateScrollbar divides by that height.
                                        post(ArchiveRefreshTask(this@ArchiveContentsView))
                                    }

                                    override fun onViewDetachedFromWindow(v: View) {
                                    }
                                })
                            }
                            addView(scrollbar, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT))

                            // Must come after the list and scrollbar exist, since the setter
                            // rebinds the adapter and calls updateScrollbar, which uses both.
                            curArchivePreviewEntry = archiveRootPreviewEntry

                        }
                    }

                }, opsa.handlerOptions())
            } catch (e: Exception) {
                // Catches only what archiveHandler.load itself throws, not failures inside the
                // main-scope blocks it schedules.
                e.printStackTrace()
                if (loadId == curLoadId) {
                    status = Status.Error
                }
            }
        }
    }

    /**
     * Rows are the direct children of curArchivePreviewEntry, already sorted by load(). The count
     * is 0 when no directory is set.
     */
    inner class EntryAdapter: RecyclerView.Adapter<ViewHolder>() {
        override fun getItemCount(): Int = curArchivePreviewEntry?.childEntries?.size ?: 0

        override fun onBindViewHolder(holder: ViewHolder, index: Int) {
            val entryViewHolder = holder as EntryViewHolder
            // getItemCount returns 0 while this is null, so no row is bound then.
            val curArchiveEntry = curArchivePreviewEntry!!
            val entry = curArchiveEntry.childEntries[index]
            with(entryViewHolder.binding) {
                itemCheck.hide()
                itemLock.hide()
                // The parent row blanks its type, size and date fields, because rows are recycled
                // and would otherwise keep text from an earlier entry.
                if (entry.name.isParentName()) {
                    itemIcon.setIcon(
                        R.drawable.ic_arrow_parent
                    )
                    nameText.text = opsa.getString(R.string.parent_folder)
                    typeText.text = ""
                    sizeText.text = ""
                    dateText.text = ""
                    // Its click handler receives only this view, not the entry.
                    clickArea.setOnClickListener(
                        ArchiveOpenClick(this@ArchiveContentsView)
                    )
                } else {
                    itemIcon.setIcon(
                        opsa.state.iconProvider().getIcon(
                            entry.name,
                            entry.isDirectory,
                            entry.childEntries.size <= 1,
                            opsa
                        )
                    )
                    nameText.text = entry.name
                    if (entry.isDirectory) {
                        typeText.text = ""
                        sizeText.text = ""
                    } else {
                        // substringAfterLast returns the whole name when there is no dot, so
                        // "README" is passed as its own extension.
                        typeText.text = Entry.resolveTypeName(entry.name, entry.name.substringAfterLast("."), opsa)
                        val originalSize = if (entry.originalSize == -1.toLong()) {
                            opsa.getString(R.string.unknown)
                        } else {
                            FormatUtils.formatFileSize(entry.originalSize)
                        }
                        val compressedSize = if (entry.compressedSize == -1.toLong()) {
                            opsa.getString(R.string.unknown)
                        } else {
                            FormatUtils.formatFileSize(entry.compressedSize)
                        }
                        // Shown as "original/compressed", with the unknown string in place of
                        // either size that is -1.
                        sizeText.text = "$originalSize/$compressedSize"
                    }
                    // Long.MIN_VALUE marks an entry without a modification time
                    dateText.text = if (entry.lastModified == Long.MIN_VALUE) {
                        ""
                    } else {
                        // Measured against curEntryTime rather than the current clock, so every
                        // row uses the same reference time.
                        FormatUtils.formatRelativeTime(
                            entry.lastModified,
                            opsa, curEntryTime
                        )
                    }

                    // Each regular row passes its own entry and this view to the click handler.
                    clickArea.setOnClickListener(
                        ArchiveSelectClick(entry, this@ArchiveContentsView)
                    )
                }
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            // Inflating with the parent but without attaching lets the row take its layout params
            // from the RecyclerView.
            return EntryViewHolder(LayoutInflater.from(context).inflate(R.layout.item_mainlist, parent, false))
        }

        inner class EntryViewHolder(itemView: View): ViewHolder(itemView) {
            /**
             * Bound once per holder, so recycled rows reuse their view lookups.
             */
            val binding = FileItemBinding.bind(itemView)
        }

    }

    /** Syncs the scrollbar with the list once both are laid out. */
    fun refreshContents() = updateScrollbar()

    companion object {
        /** Shows the children of [entry]; the setter rebinds the list. */
        @JvmStatic
        fun openDirectory(view: ArchiveContentsView, entry: ArchiveEntry?) {
            // A null entry empties the list and drops the scrollbar maximum to 0; like any
            // assignment it needs previewlist and scrollbar to exist.
            view.curArchivePreviewEntry = entry
        }
    }
}
