/*
 * Provides the description field of the task form: an editor that expands and collapses, with its
 * buttons wired to listener objects at construction and a checklist item added to the text
 * selection menu. Three flags, isWelcome, isRichEnabled and showSaveButton, steer what the
 * visibility queries report, and they survive recreation through onSaveInstanceState and
 * onRestoreInstanceState. Read-only mode comes from a stored preference and applies only while
 * isEditable returns true. updateEditMode turns that mode into cursor and keyboard state, and
 * expandEditor and collapseEditor call it after each change of size.
 */
package org.garvedor.dorronia.view.taskform

import android.content.Context
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.util.AttributeSet
import android.view.ActionMode
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.AutoCompleteTextView
import android.widget.Button
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.LayoutRes

import app.dorronia.listeners.taskform.DescriptionField
import app.dorronia.listeners.taskform.HelpClickListener
import app.dorronia.listeners.taskform.OpenHereCheckListener
import app.dorronia.listeners.taskform.OpenHereToggleClickListener
import app.dorronia.listeners.taskform.ReadOnlyToggleClickListener
import app.dorronia.listeners.taskform.SaveClickListener2
import app.dorronia.listeners.taskform.SelectLineOnClickListener
import app.dorronia.listeners.taskform.TaskSaver

import app.listeners.hideKeyboard
import app.model3.TaskCard

import androidx.appcompat.widget.TooltipCompat
import com.pixplicity.easyprefs.library.Prefs as CoroutineUtils

import org.garvedor.dorronia.App
import org.garvedor.dorronia.R
import org.garvedor.dorronia.view.DescriptionEditText

open class TaskDescriptionView @JvmOverloads constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int = 0) :
  DescriptionField(context, attrs, defStyleAttr) {

  lateinit var saveCallback: TaskSaver

  @JvmField
  var isWelcome: Boolean = false

  @JvmField
  var isRichEnabled: Boolean = false

  /**
   * Holds the last requested save-button visibility, not what is on screen; updateSaveButton may
   * hide the button while this stays true, so a later expandEditor can show it again.
   */
  @JvmField
  var showSaveButton: Boolean = false

  /** Read-only views such as NewsView return false; their text is shown but not edited. */
  open fun isEditable() = true

  /**
   * True when isEditable is overridden to return false; read-only mode, the read-only button, the
   * open-here row and the save button are then all turned off.
   */
  private val isEditingDisabled: Boolean
    get() = !isEditable()

  /**
   * These four views are looked up once at construction and cached, while the getters below call
   * findViewById on every call.
   */
  private val readOnlyButton: View = findViewById(R.id.read_only_button)
  private val lineOperationsView: View = findViewById(R.id.line_operations)

  private val openHereCheckBox: CheckBox = findViewById(R.id.open_cards_here)
  private val openHereLabel: TextView = findViewById(R.id.open_cards_here_label)

  override fun getClearButton(): View = findViewById<ImageView>(R.id.clearDescriptionButton)

  override fun getPasteButton(): View = findViewById<ImageView>(R.id.pasteDescriptionButton)

  override fun getBackButton(): View = findViewById<ImageView>(R.id.descriptionBackButton)

  override fun getGoToButton() = findViewById<ImageView>(R.id.goToEnd)

  override fun getReadOnlyButton() = readOnlyButton

  override fun getOpenHereView() = openHereCheckBox

  override fun getOpenHereLabelView() = openHereLabel

  override fun getAppendLineButton(): View = findViewById(R.id.appendLineButton)

  override fun getLineOperationsView(): View = lineOperationsView

  override val editText: DescriptionEditText get() = findViewById(R.id.descriptionInput)

  override fun getModeButton(): ImageView = findViewById(R.id.createModeButton)

  override fun getHeaderLayout(): ViewGroup = findViewById(R.id.headerLayout)

  @get:LayoutRes
  override val layoutId get() = R.layout.view_task_description

  override val collapsedEditTextHeight: Int get() {
    return App.getDimensionOffset(R.dimen.task_details_description_input_height)
  }

  override val clippedLayout: ClippedLinearView get() {
    return findViewById(R.id.descriptionInputButtonsLayout)
  }

  override fun getChangedFieldName() = "description"

  /**
   * The button is made INVISIBLE, keeping its space, whenever editing is disabled or the back
   * button isn't visible; the requested value is stored either way, so later calls can honour it.
   */
  fun updateSaveButton(isVisible: Boolean) {
    var show = isVisible
    if (isEditingDisabled || isBackButtonVisible().not()) show = false
    findViewById<Button>(R.id.descriptionSaveButton).visibility = if (show) View.VISIBLE else View.INVISIBLE
    showSaveButton = isVisible
  }

  companion object {

    /**
     * Welcome tasks always open here; any other task follows the stored "open_here" preference,
     * which is false when unset.
     */
    @JvmStatic
    fun shouldOpenHere(task: TaskCard): Boolean {
      return if (isWelcomeTask(task)) {
        true
      } else {
        CoroutineUtils.getBoolean("open_here", false)
      }
    }

    /**
     * A task counts as a welcome task when its UUID string contains either of two fixed fragments.
     */
    @JvmStatic
    fun isWelcomeTask(task: TaskCard) = task.requireUuid().contains("5f808c73-2907-48a04-a4f-") ||
      task.requireUuid().contains("Kan8b4n1jJveQ4Vfi2bKe0lt")

  }

  override fun clearFocus() {
    editText.clearFocus()
    super.clearFocus()
  }

  init {
    TooltipCompat.setTooltipText(readOnlyButton, App.getResourceString(R.string.switch_read_only))
    TooltipCompat.setTooltipText(lineOperationsView, App.getResourceString(R.string.line_operations))

    findViewById<Button>(R.id.descriptionSaveButton).setOnClickListener(SaveClickListener2(this))
    findViewById<TextView>(R.id.headerTextView).setText(R.string.description)
    findViewById<ImageView>(R.id.descriptionInfoButton).setOnClickListener(HelpClickListener(context))
    readOnlyButton.setOnClickListener(ReadOnlyToggleClickListener(this))
    // The checkbox is set from the preference before its change listener is attached, so this
    // initial value doesn't fire OpenHereCheckListener.
    openHereCheckBox.isChecked = CoroutineUtils.getBoolean("open_here", false)
    findViewById<View>(R.id.open_here_label_back_layout).setOnClickListener(OpenHereToggleClickListener(this))
    openHereCheckBox.setOnCheckedChangeListener(OpenHereCheckListener.instance)
    lineOperationsView.setOnClickListener(SelectLineOnClickListener(this))

    editText.customSelectionActionModeCallback = object : ActionMode.Callback {

      override fun onCreateActionMode(mode: ActionMode, menu: Menu): Boolean {
        menu.add(0, R.id.menu_checklist, 20, App.getResourceString(R.string.checklist_menu_item))
          .setIcon(R.drawable.ic_list_checkbox_24dp).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
        // In read-only mode, cut and paste are removed so the selection menu can't change the
        // text; pasteAsPlainText only exists from API level 23, hence the version check.
        if (isReadOnlyMode()) {
          menu.removeItem(android.R.id.cut)
          menu.removeItem(android.R.id.paste)
          if (Build.VERSION.SDK_INT >= 23) {
            menu.removeItem(android.R.id.pasteAsPlainText)
          }
        }
        return true
      }

      @Suppress("NestedBlockDepth")
      override fun onActionItemClicked(mode: ActionMode, item: MenuItem): Boolean {
        return when (item.itemId) {

          // Adds a ")" checklist marker to every selected line, or removes the markers if all lines already have one
          R.id.menu_checklist -> {
            val editText: AutoCompleteTextView = this@TaskDescriptionView.editText
            val text = editText.text
            val selectionStart = editText.selectionStart
            val selectionEnd = editText.selectionEnd
            // startLine is the start of the line holding the selection's lower end: with text
            // "ab\ncd" and selection 1..4, no newline precedes index 1, so startLine is 0.
            val startLine = text.subSequence(0, minOf(selectionStart, selectionEnd)).lastIndexOf('\n') + 1
            val end = maxOf(selectionStart, selectionEnd)
            // Each index from startLine up to the selection end that begins a line is collected,
            // giving 0 and 3 in the example; a bare cursor exactly at a line start gives an empty
            // range and no lines. mutableSetOf keeps insertion order, so lines are visited top to
            // bottom.
            val lineStarts = mutableSetOf<Int>()
            for (i in startLine until end) {
              if (i == 0 || '\n' == text[i - 1]) {
                lineStarts += i
              }
            }
            val parenthesisPlaces = mutableListOf<IntRange>()
            // inserted counts markers added so far; each insertion shifts later text right by one,
            // so original line starts are offset by it when reading the edited text.
            var inserted = 0
            var allAlreadyParenthesized = true
            lineStarts.forEach { lineStart ->
              val nextNewline = text.indexOf('\n', lineStart + inserted)
              // A line ends at its newline or at the selection end, whichever comes first, so only
              // the selected part of the last line is examined.
              val lineEnd = if (nextNewline == -1 || nextNewline > end + inserted) end + inserted else nextNewline
              val subSequence = text.subSequence(lineStart + inserted, lineEnd)
              // Empty lines are skipped and don't count against the all-marked test.
              if (subSequence.isEmpty()) {
                return@forEach
              }
              // Group 2 is the marker, ")" or "-)", after optional spaces or tabs; the trailing .+
              // means a marker with nothing after it in the examined span doesn't count as marked.
              val parenthesisPlace = "^([ \t]*)(-?\\)).+".toRegex().find(subSequence)
              if (parenthesisPlace != null) {
                val value = parenthesisPlace.groups[2]!!.range
                // The range runs one past the marker's last index, so ")" at index 3 gives 3..4.
                // It uses lineStart without the inserted shift; these ranges are only used when
                // every line matched, and then nothing was inserted.
                parenthesisPlaces += (value.start + lineStart)..(value.endInclusive + lineStart + 1)
              } else {
                allAlreadyParenthesized = false
                // offset counts leading spaces and tabs so the marker goes after the indentation:
                // "  ab" becomes "  )ab".
                var offset = 0
                for (char in subSequence) {
                  if (char != ' ' && char != '\t') break
                  offset++
                }
                // In the example, ")" goes in at 0, giving ")ab\ncd"; the second line is then read
                // from 3 + 1 = 4 and marked there, giving ")ab\n)cd".
                text.insert(lineStart + offset + inserted, ")")
                inserted++
              }
            }
            // Markers are removed only if every non-empty line already had one. removed shifts
            // each later range left by the characters already deleted: for ")ab\n)cd" the ranges
            // 0..1 and 4..5 delete index 0, then index 3, giving "ab\ncd".
            var removed = 0
            if (allAlreadyParenthesized) {
              parenthesisPlaces.forEach { range ->
                text.delete(range.start - removed, range.endInclusive - removed)
                removed += range.last - range.first
              }
            }
            true
          }

          android.R.id.paste -> {
            pasteFromClipboard()
            true
          }

          else -> false
        }
      }

      // Returning false leaves the menu built in onCreateActionMode unchanged.
      override fun onPrepareActionMode(mode: ActionMode, menu: Menu): Boolean {
        return false
      }

      override fun onDestroyActionMode(mode: ActionMode) {
        lineOperations = false
      }
    }
  }

  /**
   * Expects the Bundle written by onSaveInstanceState; the cast fails for any other Parcelable. A
   * null state is ignored and leaves the flags as they are.
   */
  override fun onRestoreInstanceState(parcelable: Parcelable?) {
    if (parcelable == null) return
    val bundle = parcelable as Bundle
    isWelcome = bundle.getBoolean("is_welcome")
    isRichEnabled = bundle.getBoolean("is_rich_enabled")
    showSaveButton = bundle.getBoolean("show_save_button")
    super.onRestoreInstanceState(parcelable)
  }

  /**
   * The three flags go into the Bundle returned by the parent class, which the cast requires to be
   * a Bundle.
   */
  override fun onSaveInstanceState(): Parcelable {
    val bundle = super.onSaveInstanceState() as Bundle
    bundle.putBoolean("is_welcome", isWelcome)
    bundle.putBoolean("is_rich_enabled", isRichEnabled)
    bundle.putBoolean("show_save_button", showSaveButton)
    return bundle
  }

  /**
   * The open-here row shows only while the back button is visible and editing is allowed, with no
   * save button requested and isWelcome false.
   */
  override fun isOpenHereVisible(): Boolean {
    return !isWelcome && !showSaveButton && !isEditingDisabled && isBackButtonVisible()
  }

  /**
   * Needs both the "read_only" preference, false when unset, and an editable view, so non-editable
   * views always report false.
   */
  override fun isReadOnlyMode(): Boolean = CoroutineUtils.getBoolean("read_only", false) && !isEditingDisabled

  override fun isReadOnlyButtonVisible(): Boolean {
    return isEditingDisabled.not()
  }

  /**
   * Line operations need a visible back button, some text and a visible cursor, which
   * updateEditMode removes in read-only mode.
   */
  override fun isLineOperationsVisible(): Boolean {
    return isBackButtonVisible() && editText.isCursorVisible && editText.text.isNotEmpty()
  }

  /**
   * Collapsing always hides the save button without touching showSaveButton, then reapplies edit
   * mode.
   */
  override fun collapseEditor() {
    super.collapseEditor()
    findViewById<Button>(R.id.descriptionSaveButton).visibility = View.INVISIBLE
    updateEditMode()
  }

  /**
   * Expanding reapplies the stored save-button request, which updateSaveButton still gates on
   * editability and the back button.
   */
  override fun expandEditor() {
    super.expandEditor()
    updateSaveButton(showSaveButton)
    updateEditMode()
  }

  // Sets the text without notifying the form data callback
  open fun setDescriptionSilently(description: String?) {
    // The callback is detached only for the setText call and then put back; the button row is then
    // asked to lay out again for the new text.
    val copiedFormCallback = onFormDataChangedCallback
    onFormDataChangedCallback = null
    setText(description)
    onFormDataChangedCallback = copiedFormCallback
    findViewById<ClippedLinearView>(R.id.descriptionInputButtonsLayout).requestLayout()
  }

  /**
   * In read-only mode the keyboard is hidden, the cursor removed, and focusing the input no longer
   * opens the soft keyboard; otherwise the cursor and soft keyboard come back.
   */
  fun updateEditMode() {
    val readOnlyMode = isReadOnlyMode()
    if (readOnlyMode) {
      editText.hideKeyboard()
      editText.isCursorVisible = false
    } else {
      editText.isCursorVisible = true
    }
    editText.showSoftInputOnFocus = !readOnlyMode
  }

}
