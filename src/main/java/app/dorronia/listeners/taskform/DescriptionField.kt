/*
 * Abstract themed frame layout for an editable multi-line task field; subclasses supply the layout
 * id, the edit text and the header child views. The constructor inflates the layout into this
 * view, caches the controls, attaches listener objects to them, and registers this view as text
 * watcher and selection listener. Every edit or cursor move then runs updateButtons, which
 * recomputes each control's visibility from the text, the cursor, read-only mode and whether the
 * back button is shown. collapseEditor and expandEditor switch the edit text between a fixed and a
 * full height and show or hide the back button. Expand and collapse requests go out through
 * expandableFieldCallback.
 */
package app.dorronia.listeners.taskform

import android.content.Context
import android.os.Bundle
import android.os.Parcelable
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import app.listeners.setPaddingTop
import app.listeners.showKeyboard
import app.util.ClipboardHelper
import app.util.ToastHolder
import org.garvedor.dorronia.App
import org.garvedor.dorronia.R
import org.garvedor.dorronia.view.DescriptionEditText
import org.garvedor.dorronia.view.taskform.ClippedLinearView

abstract class DescriptionField :
ThemedFrameLayout, TextWatcher {
  /**
   * Must be assigned before requestExpand or requestCollapse runs, or the lateinit access throws.
   */
  lateinit var expandableFieldCallback: ExpandableFieldCallback

  /**
   * Saved and restored with the instance state under the key is_new_task.
   */
  var newTask: Boolean = false
  /**
   * Called with getChangedFieldName on every text change, including changes made through setText.
   */
  var onFormDataChangedCallback: ((String) -> Unit)? = null
  /**
   * Theme drawable ids for the go-to button icon; an id stays 0 when the theme lacks the
   * attribute.
   */
  private val goStartDrawable: Int
  private val goEndDrawable: Int
  /**
   * When true, pasteFromClipboard makes pasted text end with a line break.
   */
  var lineOperations = false

  /**
   * These views are cached once in the constructor and are read by updateButtons and the collapse
   * and expand methods.
   */
  private lateinit var clippedLinearView: ClippedLinearView
  private lateinit var pasteButton: View
  private lateinit var backButton: View
  private lateinit var goToButton: ImageView
  private lateinit var clearButton: View
  private lateinit var appendLineButton: View
  private lateinit var modeButton: View
  private lateinit var headerLayout: ViewGroup

  /**
   * The help button shows only while the back button is visible and the preference is on, which is
   * the default.
   */
  open fun shouldShowHelpButton() =
    isBackButtonVisible() && com.pixplicity.easyprefs.library.Prefs.getBoolean("preference_show_help_button", true)

  fun isBackButtonVisible() = backButton.visibility == View.VISIBLE

  /**
   * Go-to is offered only while the back button is visible and the field has text.
   */
  open fun isGoToVisible() = isBackButtonVisible() && getTextValue().isNotEmpty()

  open fun canPaste() = !isReadOnlyMode()

  open val isExpandable: Boolean
    get() = true

  open fun isOpenHereVisible(): Boolean {
    return false
  }

  open fun isReadOnlyButtonVisible(): Boolean {
    return false
  }

  open fun isLineOperationsVisible(): Boolean {
    return false
  }

  /** To be overridden by child classes to show mode change into the view */
  open val isModeButtonVisible: Boolean
    get() = false

  /** Implemented by child classes to specify if the field is in read only mode */
  abstract fun isReadOnlyMode(): Boolean

  abstract val editText: DescriptionEditText

  abstract fun getGoToButton(): ImageView

  abstract fun getClearButton(): View

  abstract fun getPasteButton(): View

  abstract fun getAppendLineButton(): View

  abstract fun getModeButton(): ImageView

  /**
   * Applied as the edit text's layout height, in pixels, by collapseEditor.
   */
  abstract val collapsedEditTextHeight: Int

  abstract fun getBackButton(): View

  abstract fun getHeaderLayout(): ViewGroup

  /**
   * Read once in the constructor; updateButtons asks it to show only the children that fit the
   * edit text's layout height.
   */
  abstract val clippedLayout: ClippedLinearView

  /** Name of the field passed to [onFormDataChangedCallback] when the text changes */
  abstract fun getChangedFieldName(): String

  fun getTextValue() = editText.text.toString()

  abstract fun getOpenHereView(): CheckBox

  abstract fun getOpenHereLabelView(): TextView

  abstract val layoutId: Int

  abstract fun getReadOnlyButton(): View

  abstract fun getLineOperationsView(): View

  /**
   * Resolves the go-to drawables from the theme, then inflates layoutId into this view before any
   * abstract view getter is read, and then caches the controls and wires their listeners.
   */
  @JvmOverloads
  constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int = 0) :
  super(context, attrs, defStyleAttr) {

    // init drawable resources
    var typedValue = TypedValue()
    var theme = context.theme
    theme.resolveAttribute(R.attr.goStartDrawable, typedValue, true)
    goStartDrawable = typedValue.resourceId

    typedValue = TypedValue()
    theme.resolveAttribute(R.attr.goEndDrawable, typedValue, true)
    goEndDrawable = typedValue.resourceId

    LayoutInflater.from(this.context).inflate(layoutId, this)

    clippedLinearView = clippedLayout

    // Both text edits and cursor moves refresh the buttons, because the go-to icon depends on the
    // cursor position.
    editText.addTextChangedListener(this)
    editText.selectionChangedListener = { _, _ -> updateButtons() }
    editText.onFocusChangeListener = EditTextFocusListener(this)

    pasteButton = getPasteButton()
    pasteButton.setOnClickListener(DropdownToggleListener(this))
    androidx.appcompat.widget.TooltipCompat.setTooltipText(pasteButton, App.getResourceString(R.string.string_paste))

    backButton = getBackButton()

    goToButton = getGoToButton()
    goToButton.setOnClickListener(EditTextSelectionListener(this))

    clearButton = getClearButton()
    clearButton.setOnClickListener(EditTextClearListener(this))
    androidx.appcompat.widget.TooltipCompat.setTooltipText(clearButton, App.getResourceString(R.string.string_clear))

    appendLineButton = getAppendLineButton()
    appendLineButton.setOnClickListener(DropdownShowListener(this))
    androidx.appcompat.widget.TooltipCompat.setTooltipText(appendLineButton, App.getResourceString(R.string.append_line))

    modeButton = getModeButton()
    modeButton.setOnClickListener(DropdownClickListener(this))

    headerLayout = getHeaderLayout()
  }

  /**
   * Focuses the field and appends a line break unless the text is blank, or already has a line
   * break with the cursor not at the end. In every case the cursor then moves to the end and the
   * keyboard is shown. For example, "abc" with the cursor at 0 becomes "abc\n" with the cursor at
   * 4, while "a\nb" with the cursor at 1 stays unchanged and the cursor moves to 3.
   */
  fun appendNewLine() {
    editText.requestFocus()
    val currentInput = getTextValue()
    val cursorPosition = editText.selectionStart
    // No line break is added while the cursor is inside multi-line text, nor to blank text
    if (currentInput.contains('\n') && cursorPosition != currentInput.length) {
      // won't append line
    } else if (!currentInput.isBlank()) {
      editText.append("\n")
    }
    editText.setSelection(editText.length())
    editText.showKeyboard()
  }

  /**
   * Expansion is requested only when isExpandable is true, but requestCollapse always forwards to
   * the callback.
   */
  fun requestExpand() {
    if (isExpandable) {
      expandableFieldCallback.onExpand()
    }
  }

  open fun requestCollapse() {
    expandableFieldCallback.onCollapse()
  }

  /**
   * Expects the Bundle built by onSaveInstanceState; the parent's state is unwrapped from it and
   * the saved top padding is reapplied.
   */
  public override fun onRestoreInstanceState(state: Parcelable?) {
    val bundle = state as Bundle
    super.onRestoreInstanceState(bundle.getParcelable("super_state"))
    newTask = bundle.getBoolean("is_new_task")
    val padding = bundle.getInt("top_padding")
    editText.setPaddingTop(padding)
  }

  /**
   * Wraps the parent's state together with the edit text's top padding and the newTask flag, under
   * the keys that onRestoreInstanceState reads back.
   */
  public override fun onSaveInstanceState(): Parcelable {
    val bundle = Bundle()
    bundle.putParcelable("super_state", super.onSaveInstanceState())
    bundle.putInt("top_padding", editText.paddingTop)
    bundle.putBoolean("is_new_task", newTask)
    return bundle
  }

  /*
   * For editText listener
   */
  override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

  /*
   * Every time the edit text content changes, update the visibility of the buttons
   */
  override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
    updateButtons()
    onFormDataChangedCallback?.invoke(getChangedFieldName())
  }

  override fun afterTextChanged(s: Editable) {}

  fun refresh() {
    updateButtons()
  }

  /**
   * Inserts the text from the system clipboard, ending it with a line break when line operations
   * are enabled
   */
  fun pasteFromClipboard() {
    // With lineOperations on, clipboard text "x" becomes "x\n" and "x\n" is left as it is; empty
    // clipboard text gets no suffix and leads to the toast branch.
    var textToPaste = ClipboardHelper.clipboardText

    if (lineOperations &&
        textToPaste.isNotEmpty() &&
        textToPaste[textToPaste.length - 1] != '\n'
    ) {
      textToPaste += "\n"
    }

    if (!TextUtils.isEmpty(textToPaste)) {
      editText.requestFocus()
      ClipboardHelper.insertText(editText, textToPaste)
    } else {
      // Replace any toast that is still showing
      ToastHolder.toast?.cancel()
      // Any toast still showing from ToastHolder is cancelled, and this one replaces it there.
      val toast = Toast.makeText(App.instance, R.string.clipboard_is_empty, Toast.LENGTH_LONG)
      ToastHolder.toast = toast
      toast?.show()
    }
  }

  /**
   * Called on every edit, selection change, refresh and editor mode switch. When the cursor is at
   * the end, the go-to icon and tooltip point to the start, and otherwise they point to the end;
   * for example, "abc" with the cursor at 3 shows go-to-start, and at 1 shows go-to-end.
   */
  fun updateButtons() {
    val goToVisible = isGoToVisible()
    goToButton.visibility = if (goToVisible) View.VISIBLE else View.GONE

    val textId: Int
    if (isCursorAtEnd()) {
      goToButton.setImageResource(goStartDrawable)
      textId = R.string.go_to_start
    } else {
      goToButton.setImageResource(goEndDrawable)
      textId = R.string.go_to_end
    }
    androidx.appcompat.widget.TooltipCompat.setTooltipText(goToButton, App.getResourceString(textId))

    appendLineButton.visibility = if (canAppendLine()) View.VISIBLE else View.GONE

    // Clear is offered only for non-empty text outside read-only mode.
    clearButton.visibility = if (getTextValue().isNotEmpty() && !isReadOnlyMode()) View.VISIBLE else View.GONE

    pasteButton.visibility = if (canPaste()) View.VISIBLE else View.GONE

    modeButton.visibility = if (isModeButtonVisible) View.VISIBLE else View.GONE

    getReadOnlyButton().visibility = if (isReadOnlyButtonVisible()) View.VISIBLE else View.GONE

    val isOpenHereVisible = isOpenHereVisible()
    getOpenHereView().visibility = if (isOpenHereVisible) View.VISIBLE else View.GONE
    findViewById<View>(R.id.open_here_label_back_layout).visibility =
      if (isOpenHereVisible) View.VISIBLE else View.GONE
    getOpenHereLabelView().visibility = if (isOpenHereVisible) View.VISIBLE else View.GONE

    getLineOperationsView().visibility =
      if (isLineOperationsVisible()) View.VISIBLE else View.GONE

    // After expandEditor this is the MATCH_PARENT constant rather than a pixel height, and it is
    // passed on unchanged.
    val layout = editText.layoutParams
    val editTextLayoutHeight = layout.height

    clippedLinearView.showOnlyFittingChildren(editTextLayoutHeight)

    val infoButton = findViewById<ImageView>(R.id.descriptionInfoButton)
    infoButton.visibility =
      if (shouldShowHelpButton()) View.VISIBLE else View.GONE
  }

  /**
   * Sets the top and bottom padding to the same value, skipping the call when the top padding
   * already matches; the bottom padding is not compared.
   */
  fun setInputFieldPadding(padding: Int) {
    if (editText.paddingTop != padding) {
      editText.setPadding(editText.paddingLeft, padding, editText.paddingRight, padding)
    }
  }

  /**
   * A selection whose start sits before the end of the text counts as not at the end, even if the
   * selection reaches the end.
   */
  fun isCursorAtEnd(): Boolean {
    val textLength = editText.length()
    val selectionStart = editText.selectionStart
    return textLength == selectionStart
  }

  /** @return false if editText length is 0 or field is in Read only mode */
  open fun canAppendLine() = getTextValue().isNotEmpty() && !isReadOnlyMode()

  public open fun onCollapsed() {}

  public open fun setText(taskDescription: String?) {
    editText.setText(taskDescription)
  }

  public open fun onEditorModeChanged() {}

  /**
   * Fixes the edit text to collapsedEditTextHeight, hides the scrollbar and back button, removes
   * the header's click handler and gives the header a medium start padding.
   */
  public open fun collapseEditor() {
    editText.layoutParams.height = collapsedEditTextHeight
    editText.isVerticalScrollBarEnabled = false

    // start from the top
    editText.setSelection(0)

    backButton.visibility = View.GONE

    headerLayout.setOnClickListener(null)
    headerLayout.setPaddingRelative(
      headerLayout.context.resources.getDimensionPixelOffset(R.dimen.padding_medium),
      headerLayout.paddingTop,
      headerLayout.paddingRight,
      headerLayout.paddingBottom
    )
    // Runs after the back button is hidden, so the go-to and help buttons, which both require it,
    // are hidden too.
    updateButtons()

    onEditorModeChanged()
  }

  /**
   * Lets the edit text fill its parent, shows the scrollbar and back button, makes the header
   * clickable and removes its start padding, then refreshes the buttons and shows the keyboard.
   */
  open fun expandEditor() {
    editText.layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
    editText.isVerticalScrollBarEnabled = true
    backButton.visibility = View.VISIBLE

    headerLayout.setOnClickListener(
      DropdownOpenListener(this)
    )
    headerLayout.setPaddingRelative(
      0,
      headerLayout.paddingTop,
      headerLayout.paddingRight,
      headerLayout.paddingBottom
    )
    updateButtons()

    editText.showKeyboard()
    onEditorModeChanged()
  }

  companion object {
    const val DEFAULT_FLAGS = 0
  }
}
