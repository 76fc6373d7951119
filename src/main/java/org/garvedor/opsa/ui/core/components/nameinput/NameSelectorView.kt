/*
 * Shows a name input whose text filters the current entries into a popup of matching names, or a
 * read-only summary when several names are selected. Text chosen in the input reaches
 * onNameTextChanged, which either runs the filter script or records the name in state.nameInput
 * and refills liveCandidates for the CandidatesPopupAdapter shown in a ListPopupWindow. Arrow keys
 * move selectedIndex through liveCandidates and write the chosen name back through setInputText.
 * checkTargets wires the input listener and picks the single or multiple layout. Row icons start
 * as defaults and are replaced later by a worker coroutine.
 */
package org.garvedor.opsa.ui.core.components.nameinput

import app.ui.nameselector.NameSelectorDismissListener
import app.ui.nameselector.NameSelectorGestureListener
import app.ui.nameselector.NameSelectorItemClickListener
import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ListView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.view.ViewCompat
import androidx.appcompat.widget.ListPopupWindow
import java.io.File
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.garvedor.dorronia.R
import org.garvedor.opsa.OpsaLib
import app.bindings.FileItemBinding as ItemMainlistBinding
import org.garvedor.opsa.databinding.LayoutComNameinputNameselectorBinding
import app.attrs.getString as getLocalizedString
import app.attrs.setGoneOrInvisible as hide
import app.pref.MruPrefs as NameHistory
import app.attrs.applyFilterScript
import org.garvedor.opsa.model.ComponentType
import org.garvedor.opsa.model.Entry
import org.garvedor.opsa.model.FilterItemState
import org.garvedor.opsa.model.InaccessibleEntryVisibility
import org.garvedor.opsa.model.RWMode
import org.garvedor.opsa.model.TargetMode
import app.attrs.normalizePath
import app.attrs.setIcon
import app.attrs.show
import app.attrs.setShown as showIf
import org.garvedor.opsa.ui.core.common.OpsaBoard
import org.garvedor.opsa.ui.core.common.OpsaMRUInput
import org.garvedor.opsa.ui.core.components._OpsaPanel
import app.ui.picker.widget.TouchGestureDetector

class NameSelectorView : _OpsaPanel {
    constructor(context: Context, attr: AttributeSet?) : super(context, attr, 0) {
        val root = LayoutInflater.from(context).inflate(R.layout.layout_com_nameinput_nameselector, this, false)
        addView(root)
		binding = LayoutComNameinputNameselectorBinding.bind(root)
        val board = binding.nameSelectorForSingle.getChildAt(0) as OpsaBoard
        // require throws IllegalArgumentException if the board is already locked, so construction
        // fails instead of locking it twice.
        require(!board.locked)
        board.locked = true
		// dispatchTouch always returns false, so the summary view still gets its normal touch
		// handling after the gesture detector sees the event.
		binding.nameSelectorForMultiple.setOnTouchListener { _, event -> dispatchTouch(event) }
    }

    /**
     * Rows come from liveCandidates, not from ArrayAdapter's own list, which stays empty;
     * notifyDataSetChanged therefore shows whatever liveCandidates holds at that moment.
     */
    inner class CandidatesPopupAdapter : ArrayAdapter<Entry>(context, R.layout.item_mainlist, R.id.itemName) {
        override fun getItem(position: Int) = liveCandidates[position]
        override fun getCount() = liveCandidates.size

        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
            val item = getItem(position)
            // super.getView inflates item_mainlist or reuses convertView; the name it sets is
            // overwritten below with the display name.
            val rowView = super.getView(position, convertView, parent)
			val rowTag = ItemMainlistBinding.bind(rowView)
            rowTag.itemCheck.hide()
            rowTag.itemName.text = this@NameSelectorView.getDisplayName(item)
            rowView.setBackgroundColor(Color.TRANSPARENT)
            // The lock appears only for unreadable entries, and only when the options say
            // inaccessible entries are shown.
            rowTag.itemLock.showIf(!item.canRead && builder.listOptions.inaccessibleEntryVisibility == InaccessibleEntryVisibility.Show)
            // The tag records which uri this possibly recycled row shows now, so the delayed icon
            // job can tell whether the row still belongs to its entry.
            rowTag.itemIcon.setTag(R.id.itemIcon, item.fileUri)
            val icon = state.icons.getCached(item.fileUri)
            // The cached value is used unless it is the Int 0; a cached 0 falls through to the
            // default icon.
            if (icon !is Int || icon != 0) {
                rowTag.itemIcon.setIcon(icon)
            } else {
                var defaultIcon = state.icons.getDefault(item.ruledId, item.isDirectory, item.hasChildren(), opsa)
                // A default of 0 from getDefault falls back to the generic file drawable.
                if (defaultIcon == 0) defaultIcon = R.drawable.ic_file
                rowTag.itemIcon.setIcon(defaultIcon)
                // Only files get a generated icon; directories keep the default.
                if (item.isFile) {
                    // Generate the real icon after a short delay, off the main thread
                    OpsaLib.workerScope.launch {
                        // Nothing here keeps or cancels this job, so it still runs after the row
                        // scrolls away; the tag check in generateIconAndApply covers that case.
                        delay(1000)
                        generateIconAndApply(rowTag.itemIcon, item)
                    }
                }
            }
            rowTag.itemType.hide()
            rowTag.itemSize.hide()
            rowTag.itemMDate.hide()
            val colorHighlight = rowView.resources.getColor(R.color.button_back)
            // selectedIndex -1 leaves every row transparent; otherwise only the keyboard-selected
            // row is highlighted.
            rowView.setBackgroundColor(if (position == selectedIndex) colorHighlight else Color.TRANSPARENT)
            return rowView
        }

        private fun generateIconAndApply(view: AppCompatImageView, entry: Entry) {
            // Runs on the worker scope.
            val realIcon = state.icons.generate(entry.fileUri, opsa)
            // The icon is applied only when put reports true and the view still shows this entry.
            // The view is touched from the main scope, not the worker.
            if (state.icons.put(entry.fileUri, realIcon)) {
                OpsaLib.mainScope.launch { if (view.getTag(R.id.itemIcon) == entry.fileUri) view.setIcon(realIcon) }
            }
        }
    }

    internal lateinit var binding : LayoutComNameinputNameselectorBinding
    private lateinit var candidatesPopupAdapter: CandidatesPopupAdapter
    @JvmField
    val liveCandidates = ArrayList<Entry>()
    @JvmField
    internal var popupWindow: ListPopupWindow? = null
    /**
     * -1 means no row is selected; it is reset whenever the candidate list is rebuilt and in
     * hidePopup.
     */
    private var selectedIndex = -1
    private val topBorderColor4 = R.color.opsa_border_dark
    private val leftBorderColor4 = R.color.opsa_border
    private val rightBorderColor4 = R.color.opsa_border
    private val bottomBorderColor4 = R.color.opsa_border
    private val bottomBorderColorOut4 = R.color.opsa_white

    override val topBorderColor get() = topBorderColor4
    override val leftBorderColor get() = leftBorderColor4
    override val rightBorderColor get() = rightBorderColor4
    override val bottomBorderColor get() = bottomBorderColor4
    override val bottomBorderColorOut get() = bottomBorderColorOut4

    override val thisComponentType = ComponentType.nameselector
    /**
     * Directories get a trailing separator, e.g. a directory "docs" shows as "docs/" on Android,
     * where File.separatorChar is '/'.
     */
    fun getDisplayName(entry: Entry) = "${entry.ruledId}${if (entry.isDirectory) File.separatorChar else ""}"

    override fun isActive(): Boolean {
        // Returns true and dismisses the popup whenever a popup object has been created; returns
        // false if none exists.
        if (popupWindow != null) {
            popupWindow!!.dismiss()
            return true
        }
        return false
    }

    fun isPopupShowing() = popupWindow?.isShowing == true

	override fun onTargetMatched() {
        hidePopup()
        binding.nameSelectorForSingle.clearFocus()
    }

    fun setInputText(text: String, explicit: Boolean) {
        val editText = binding.nameSelectorForSingle
        // While a non-explicit fill runs, the tag is non-null, so onNameTextChanged ignores any
        // change it triggers; an explicit fill leaves the tag null and is processed. The tag is
        // cleared right after.
        editText.tag = if (explicit) null else text
        editText.fillInput(text)
        editText.tag = null
    }

    override fun refresh() {
        binding.nameSelectorForSingle.setHintText(getLocalizedString(opsa, R.string.file_name_or_mask))
    }

    private fun onNameTextChanged(path: String) {
        // Ignored when several names are selected, when the normalized path is already selected,
        // during a programmatic fill, or while detached.
        if (state.selectedNames.size > 1) return
        val validPath = path.normalizePath(false, false)
        if (state.selectedNames.contains(validPath) || binding.nameSelectorForSingle.tag != null) return
        if (!ViewCompat.isAttachedToWindow(this)) return

        // The version is taken before the filter script runs; if the script changes it, the else
        // branch runs even when the script returns false.
        val currentVersion = state.version
        // Restricted sessions never filter while typing; otherwise a null setting makes !! throw.
        val conflict = if (builder.config.session.isRestricted) false else builder.config.session.settings.filterSettings.applyFilterWhileTyping!!
        // The name-input path runs when typing filters are off, or when the script returns false
        // and the version has not changed.
        if ((!conflict || !state.applyFilterScript(validPath, FilterItemState.FILTER_ITEM_WHILE_INPUTING.value, false)) && currentVersion == state.version) {
            state.nameInput.update(validPath, ComponentType.nameselector)
            if (state.selectedNames.isEmpty()) hidePopup()
            else {
                val k = if (builder.config.session.isRestricted) false else builder.config.session.settings.nameInputSettings.showCandidates!!
                if (k) {
                    liveCandidates.clear()
                    // Case-insensitive substring match on the first selected name, e.g. "rep"
                    // matches "Report.txt" and "prep".
                    liveCandidates.addAll(nameinputCandidates.filter { it.ruledId.contains(state.selectedNames.first(), ignoreCase = true) })
                    if (liveCandidates.isEmpty()) {
                        hidePopup()
                    } else {
                        selectedIndex = -1
                        // An open popup only gets refreshed; otherwise a new adapter and popup are
                        // built.
                        if (isPopupShowing()) candidatesPopupAdapter.notifyDataSetChanged()
                        else {
                            candidatesPopupAdapter = CandidatesPopupAdapter()
                            popupWindow = ListPopupWindow(
                                context,
                                null,
                                R.attr.listPopupWindowStyle,
                                0
                            ).apply {
                                setAdapter(
                                    candidatesPopupAdapter
                                )
                                anchorView = binding.nameSelectorForSingle
                                // The width is the input's measured width when the popup is
                                // created and is not updated later.
                                setContentWidth(binding.nameSelectorForSingle.measuredWidth)
                                setDropDownAlwaysVisible(true)
                                setOnDismissListener(NameSelectorDismissListener(this@NameSelectorView))
                                setOnItemClickListener(NameSelectorItemClickListener(
                                    this@NameSelectorView,
                                    this
                                ))
                                show()
                            }
                        }
                    }
                }
            }
        } else {
            // The filter handled the text: reset it, refresh the list and filter selector, close
            // the popup, and still record the name.
            opsa.state.filter.reset()
            opsa.refreshComponents(ComponentType.mainlist, ComponentType.filterselector)
            onTargetMatched()
            state.nameInput.update(validPath, ComponentType.nameselector)
        }
    }

    fun hidePopup() {
        popupWindow?.dismiss()
        this.selectedIndex = -1
    }

    /**
     * Built on the first touch, when builder.activity is first needed.
     */
    private val gestureDetector by lazy { TouchGestureDetector(builder.activity, true, NameSelectorGestureListener(this)) }
    private fun dispatchTouch(motionEvent: MotionEvent): Boolean {
        gestureDetector.onTouchEvent(motionEvent)
        return false
    }

    override fun checkTargets(vararg targets: ComponentType): Boolean {
        if (!super.checkTargets(*targets)) return false
		// A restricted session hides the selector unless it is in Save mode; otherwise the
		// showNameSelector setting decides.
		showIf(if (builder.config.session.isRestricted && builder.config.session.rwMode != RWMode.Save) false else builder.config.session.settings.showNameSelector)
        binding.nameSelectorForSingle.setup(
            builder.historyKey,
            NameHistory.names(),
            object : OpsaMRUInput.Listener {
                override fun onKey(view: View, keyCode: Int, event: KeyEvent) {
                    // Only key-down events with no meta, ctrl, shift or alt held are handled.
                    if (event.action == KeyEvent.ACTION_DOWN && !event.isMetaPressed && !event.isCtrlPressed && !event.isShiftPressed && !event.isAltPressed) when (keyCode) {
                        KeyEvent.KEYCODE_DPAD_UP, KeyEvent.KEYCODE_DPAD_DOWN -> {
                            val upDown = keyCode == KeyEvent.KEYCODE_DPAD_DOWN
                            if (isPopupShowing()) {
                                // Selection wraps. With 3 candidates and selectedIndex -1, Down
                                // gives 0 and Up gives -2, which becomes 2. From 2, Down gives 3,
                                // which becomes 0.
                                if (upDown) selectedIndex++ else selectedIndex--
                                if (selectedIndex < 0) selectedIndex = liveCandidates.lastIndex
                                if (liveCandidates.lastIndex < selectedIndex) selectedIndex = 0
                                candidatesPopupAdapter.notifyDataSetChanged()
                                popupWindow!!.setSelection(selectedIndex)
                                candidatesPopupAdapter.getItem(selectedIndex).also { md ->
                                    val mainName = getDisplayName(md)
                                    // A non-explicit fill, so the list is not refiltered by this
                                    // text; the state is updated directly on the next line.
                                    setInputText(mainName, false)
                                    state.nameInput.update(mainName, ComponentType.nameselector)
                                }
                            }
                        }

                        // Tab and Escape close the popup and drop focus without submitting.
                        KeyEvent.KEYCODE_TAB, KeyEvent.KEYCODE_ESCAPE -> onTargetMatched()
                    }
                }

                override fun onArrowClick() {
                    // True when a popup row is selected. Then the arrow only closes the popup.
                    // Otherwise the text is saved to history and submitted.
                    val rowChosen = isPopupShowing() && (if (!popupWindow!!.isShowing) ListView.INVALID_POSITION else popupWindow!!.listView!!.selectedItemPosition) != ListView.INVALID_POSITION
                    onTargetMatched()
                    if (rowChosen) return
                    if (binding.nameSelectorForSingle.isShown) {
                        val text = binding.nameSelectorForSingle.text
                        // Leading and trailing spaces and slashes are trimmed, e.g. " /foo/"
                        // becomes "foo"; an empty result is not saved.
                        val text1 = text.trim { it == ' ' || it == '/' }.toString()
                        if (text1.isNotEmpty()) binding.nameSelectorForSingle.addToHistory(text1)
                    }
                    opsa.submit(null)
                }

                override fun onValueChosen(text: String) = onNameTextChanged(text)
            })
        val filterSet = state.selectedNames.size
        // With names a and b, the summary reads the localized "selected" text, then "\"a\",
        // \"b\"".
        if (filterSet > 1) {
            binding.nameSelectorForSingle.hide()
            binding.nameSelectorForMultipleBack.show()
            binding.nameSelectorForMultiple.show()
            (binding.nameSelectorForMultiple.getChildAt(0) as AppCompatTextView).text = state.selectedNames.map { "\"$it\"" }.joinToString(
                ", ", getLocalizedString(opsa, R.string.selected) + " "
            )
        } else {
            binding.nameSelectorForSingle.show()
            binding.nameSelectorForMultiple.hide()
            binding.nameSelectorForMultipleBack.hide()
            // With no selection the input is cleared. A non-explicit fill, so it does not run
            // onNameTextChanged's update.
            setInputText(state.selectedNames.firstOrNull() ?: "", false)
        }
        return true
    }

    /**
     * Recomputed on every read. A null entry list gives no candidates, Folder mode keeps only
     * directories, and sorting ignores case.
     */
    private val nameinputCandidates get() = state.entries.orEmpty().filter { (builder.targetMode != TargetMode.Folder || it.isDirectory) }.sortedBy { it.ruledId.lowercase() }

    /**
     * Static wrapper over the private dispatchTouch, which always returns false, so the touch is
     * never consumed.
     */
    companion object {
        /** Entry point of the Java touch listener. */
        @JvmStatic
        fun dispatchTouch(nameSelector: NameSelectorView, view: View?, motionEvent: MotionEvent) =
            nameSelector.dispatchTouch(motionEvent)
    }
}
