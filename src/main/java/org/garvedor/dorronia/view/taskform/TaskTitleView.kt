/*
 * Provides the title input of the task form, which works in one of two modes. Single-card mode is
 * a one-line, ellipsized field with autocomplete from existing card titles. Bulk add mode is a
 * multi-line field with no suggestions. The mode flips through onCollapsed, or when a line break
 * arrives in the empty title of a new card; each flip refreshes the mode-button icons and tooltips
 * and then attaches or detaches the suggestion adapter. The collapseEditor and expandEditor
 * overrides reshape the EditText and show or hide the bulk and expand buttons, based on newTask,
 * bulkMode and the back-button state. bulkMode is kept in the saved-state Bundle under "is_bulk".
 */
package org.garvedor.dorronia.view.taskform

import android.content.Context
import android.os.Bundle
import android.os.Parcelable
import android.text.Editable
import android.text.TextUtils
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.TooltipCompat
import com.pixplicity.easyprefs.library.Prefs
import app.model3.TaskCard
import app.board.sync.RealmProvider
import app.listeners.setPaddingEndFromDimen
import app.listeners.setPaddingTop
import app.util.TextFormatUtils
import app.dorronia.listeners.taskform.DescriptionField
import app.dorronia.listeners.taskform.TaskTitleClickListener
import app.dorronia.listeners.taskform.TaskTitleEditListener
import app.dorronia.listeners.taskform.TaskTitleHelpListener
import org.garvedor.dorronia.App
import org.garvedor.dorronia.R
import org.garvedor.dorronia.view.DescriptionEditText

class TaskTitleView(context: Context, attrs: AttributeSet?) : DescriptionField(context, attrs, 0) {

    /**
     * Exposed to Java as isBulkMode. Besides the mode itself, it decides the collapsed height,
     * whether lines can be appended, whether go-to and paste are allowed, whether the field is
     * expandable and whether suggestions are attached.
     */
    @get:JvmName("isBulkMode")
    var bulkMode = false
    /**
     * Written in beforeTextChanged and read in the following afterTextChanged call. It is true
     * only for a new task in single mode whose text was empty before the edit.
     */
    private var submitOnNewline = false

    override fun getReadOnlyButton(): View = findViewById<ImageView>(R.id.read_only_button)
    override fun getOpenHereView(): CheckBox = findViewById(R.id.open_cards_here)
    override fun getOpenHereLabelView(): TextView = findViewById(R.id.open_cards_here_label)

    override fun getHeaderLayout(): ViewGroup =
        findViewById<RelativeLayout>(R.id.headerLayout)

    override val clippedLayout: ClippedLinearView
        get() = findViewById<View>(R.id.editor_buttons) as ClippedLinearView

    override val editText: DescriptionEditText
        get() = findViewById(R.id.titleInput)
    private val bulkAddModeButton: ImageView = findViewById(R.id.bulk_add_mode_button)
    private val expandTitleButton: ImageView = findViewById(R.id.expand_title_button)
    override fun getBackButton(): View =
        findViewById<ImageView>(R.id.descriptionBackButton)
    override fun getModeButton(): ImageView =
        findViewById(R.id.createModeButton)
    override fun getClearButton(): View =
        findViewById<ImageView>(R.id.clearDescriptionButton)
    override fun getPasteButton(): View =
        findViewById<ImageView>(R.id.pasteDescriptionButton)
    override fun getAppendLineButton(): View =
        findViewById<ImageView>(R.id.appendLineButton)
    override fun getGoToButton(): ImageView =
        findViewById(R.id.goToEnd)
    override fun getLineOperationsView(): View = findViewById<ImageView>(R.id.line_operations)

    override val layoutId: Int
        get() = R.layout.view_task_title
    override fun getChangedFieldName(): String =
        "title"

    /**
     * In bulk mode the taller description-input dimension is used, so the collapsed field has room
     * for several lines.
     */
    override val collapsedEditTextHeight: Int
        get() = App.instance.resources.getDimensionPixelSize(
            if (bulkMode) R.dimen.task_details_description_input_height else R.dimen.task_detaild_title_input_height
        )

    /**
     * Gives the top padding to keep when expanding. A multi-line field keeps its current
     * paddingTop, and a field not laid out yet gives 0. Otherwise the value is half the gap
     * between the view and its text, so the text does not jump: a measuredHeight of 48 and a
     * layout height of 20 give (48 - 20) / 2 = 14.
     */
    val inputFieldPadding: Int
        get() {
            return when {
                editText.maxLines != 1 -> {
                    editText.paddingTop
                }
                editText.layout == null -> {
                    0
                }
                else -> {
                    val centeredPadding = (editText.measuredHeight - editText.layout.height) / 2
                    centeredPadding
                }
            }
        }

    /**
     * Built once in init from the titles stored at that moment, and reused every time single mode
     * is re-entered.
     */
    private val titleSuggestions: ArrayAdapter<String>

    init {
        findViewById<TextView>(R.id.headerTextView).setText(R.string.title)
        expandTitleButton.setOnClickListener(TaskTitleEditListener(this))
        bulkAddModeButton.setOnClickListener(TaskTitleClickListener(this))
        findViewById<ImageView>(R.id.descriptionInfoButton).setOnClickListener(TaskTitleHelpListener(context))
        // Titles of existing cards, without blank ones, serve as autocomplete suggestions
        val suggestions = RealmProvider.getRealm().where(TaskCard::class.java)
            .distinct("title")
            .findAll()
            .map { it.requireTitle() }
            .filterNot { BLANK_REGEX.matches(it) }
        // Uses the platform one-line dropdown item to show each distinct, non-blank title.
        titleSuggestions = ArrayAdapter(context, android.R.layout.simple_dropdown_item_1line, suggestions)
        // A threshold of 1 makes suggestions drop down after the first typed character.
        editText.setThreshold(1)
        TooltipCompat.setTooltipText(expandTitleButton, App.getResourceString(R.string.expand_title))
    }

    /**
     * Lines can be appended only in bulk mode, and only when the base class also allows it.
     */
    override fun canAppendLine(): Boolean =
        super.canAppendLine() && bulkMode

    override fun isGoToVisible(): Boolean {
        return super.isGoToVisible() && bulkMode
    }

    override val isExpandable: Boolean get() {
        return bulkMode
    }

    /**
     * In single mode, pasting is only offered into an empty title, so a paste cannot merge with an
     * existing title; bulk mode always allows it.
     */
    override fun canPaste() = bulkMode || getTextValue().isEmpty()

    /**
     * A null state is ignored. Otherwise the state must be the Bundle written by
     * onSaveInstanceState, and bulkMode is set before super runs so the mode is already in place
     * while the base class restores its state.
     */
    override fun onRestoreInstanceState(state: Parcelable?) {
        if (state == null) return
        val bundle = state as Bundle
        bulkMode = bundle.getBoolean("is_bulk")
        super.onRestoreInstanceState(state)
    }

    override fun onSaveInstanceState(): Parcelable {
        val bundle = super.onSaveInstanceState() as Bundle
        bundle.putBoolean("is_bulk", bulkMode)
        return bundle
    }

    override fun clearFocus() {
        // The inner EditText loses focus first, then the container clears its own focus.
        editText.clearFocus()
        super.clearFocus()
    }

    // Toggles between single card and bulk add mode
    override fun onCollapsed() {
        // Entering bulk mode while the back button is hidden expands the field and appends a new
        // line, ready for the next card. Leaving bulk mode either collapses the inline editor or,
        // when the back button is showing, hands the collapse to expandableFieldCallback. Entering
        // bulk mode with the back button showing changes only the buttons and suggestions.
        bulkMode = !bulkMode
        updateAddButton()
        when {
            bulkMode && !isBackButtonVisible() -> {
                requestExpand()
                appendNewLine()
            }
            !bulkMode -> when {
                !isBackButtonVisible() -> collapseEditor()
                isBackButtonVisible() -> expandableFieldCallback.onCollapse()
            }
        }
        updateSuggestions()
    }

    override fun shouldShowHelpButton(): Boolean {
        // The help button needs three conditions: the back button is showing, the
        // "preference_show_help_button" preference is on (it defaults to true), and the task is
        // new.
        return isBackButtonVisible() && Prefs.getBoolean("preference_show_help_button", true) && newTask
    }

    override val isModeButtonVisible: Boolean get() {
        return newTask
    }

    /**
     * With the back button showing, the clear button uses clearInputDrawable, and otherwise
     * clearDrawable.
     */
    override fun onEditorModeChanged() {
        (getClearButton() as ImageView).setImageResource(if (isBackButtonVisible()) clearInputDrawable else clearDrawable)
    }

    /**
     * In bulk mode the field keeps its multi-line settings; only single mode is turned into one
     * ellipsized, vertically centered line with zero top padding. The bulk button shows only for a
     * new task in single mode. The expand button shows only for an existing task in single mode
     * with the back button hidden.
     */
    override fun collapseEditor() {
        super.collapseEditor()
        if (!bulkMode) {
            editText.maxLines = 1
            editText.setSingleLine()
            editText.gravity = Gravity.START or Gravity.CENTER_VERTICAL
            editText.ellipsize = TextUtils.TruncateAt.END
            editText.setPaddingTop(TextFormatUtils.dpToPx(0))
        }
        editText.setPaddingEndFromDimen(R.dimen.padding_text_view_with_two_buttons)
        bulkAddModeButton.visibility = when {
            !newTask || bulkMode -> View.GONE
            else -> View.VISIBLE
        }
        expandTitleButton.visibility = when {
            isBackButtonVisible() || newTask || bulkMode -> View.GONE
            else -> View.VISIBLE
        }
    }

    override fun expandEditor() {
        // Read before maxLines changes below, because once maxLines is not 1 the getter returns
        // the current paddingTop instead of the centered value.
        val padding = inputFieldPadding
        super.expandEditor()
        editText.maxLines = -1
        editText.setSingleLine(false)
        editText.gravity = 0
        editText.ellipsize = null
        editText.setPaddingTop(padding)
        editText.setPaddingEndFromDimen(R.dimen.padding_text_view_with_close_button)
        // While expanded, the bulk button is always hidden, and the expand button follows the same
        // rule as in collapseEditor.
        bulkAddModeButton.visibility = View.GONE
        expandTitleButton.visibility = when {
            isBackButtonVisible() || newTask || bulkMode -> View.GONE
            else -> View.VISIBLE
        }
    }

    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
        // s still holds the text from before the edit, so this records whether the title was empty
        // at that point.
        submitOnNewline = newTask && s.isEmpty() && !bulkMode
    }

    // A line break typed into the empty title of a new card switches to bulk add mode
    override fun afterTextChanged(s: Editable) {
        // The flag reflects the text before the edit, so a line break only triggers the switch
        // when it is typed or pasted into an empty title. For example, pasting "a\nb" switches to
        // bulk mode and keeps both lines in the field.
        if (submitOnNewline && s.contains('\n')) {
            bulkMode = true
            updateAddButton()
            requestExpand()
            updateSuggestions()
        }
    }

    /**
     * Brings the mode button and the suggestion adapter back in line with the current bulkMode and
     * newTask, for example after bulkMode is set from outside this view.
     */
    fun refreshSplitState() {
        updateAddButton()
        updateSuggestions()
    }

    private fun updateAddButton() {
        // Visibility here depends only on newTask. collapseEditor and expandEditor apply their own
        // rules afterwards.
        bulkAddModeButton.visibility = if (newTask) {
            View.VISIBLE
        } else {
            View.GONE
        }
        updateModeButton()
    }

    override fun isReadOnlyMode() = false

    private fun updateModeButton() {
        // The two-element list is destructured into the icon and the tooltip text. Each names the
        // mode the button switches to: in bulk mode they offer single-card mode, and in single
        // mode they offer bulk add.
        val (imageId: Int, titleId: Int) = if (bulkMode) {
            listOf(addCardDrawable, R.string.enter_single_card_mode)
        } else {
            listOf(addCardBulkDrawable, R.string.enter_bulk_add_cards_mode)
        }
        bulkAddModeButton.setImageResource(imageId)
        getModeButton().setImageResource(imageId)
        val label = App.getResourceString(titleId)
        TooltipCompat.setTooltipText(bulkAddModeButton, label)
        TooltipCompat.setTooltipText(getModeButton(), label)
    }

    private fun updateSuggestions() {
        // Suggestions are whole card titles, so they are attached only in single mode.
        if (!bulkMode) {
            editText.setAdapter(titleSuggestions)
        } else {
            editText.setAdapter(null)
        }
    }

    companion object {
        /**
         * Matches an empty string or one made only of whitespace; titles like these are left out
         * of the suggestions.
         */
        val BLANK_REGEX = "^\\s*$".toRegex()
    }
}
