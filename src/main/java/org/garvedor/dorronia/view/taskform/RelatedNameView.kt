/*
 * Renders the related-name input of the task form as an auto-complete field. Its suggestions are
 * every distinct non-blank relatedName on stored task cards, read once from Realm at construction.
 * Each edit passes through onTextChanged, which copies the text into titleString, switches the
 * side button between paste and clear, and reports "related_name" to onFormDataChangedCallback.
 * The focus listener and the side button both read titleString to choose what they do.
 * setTextSilently fills the field without triggering the callback.
 */
package org.garvedor.dorronia.view.taskform

import android.content.Context
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ArrayAdapter
import android.widget.ImageView
import android.widget.Toast
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import app.board.sync.RealmProvider
import app.listeners.showKeyboard
import app.model3.TaskCard as Task
import app.util.ClipboardHelper
import app.util.ToastHolder
import app.dorronia.listeners.taskform.RelatedNameHelpListener
import app.dorronia.listeners.taskform.ThemedFrameLayout
import app.dorronia.listeners.taskform.clearText
import androidx.appcompat.widget.TooltipCompat
import androidx.appcompat.widget.AppCompatAutoCompleteTextView as d
import org.garvedor.dorronia.App
import org.garvedor.dorronia.R

/**
 * View for RelatedName field, includes an auto-complete.
 */
class RelatedNameView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?
) : ThemedFrameLayout(context, attrs, 0), TextWatcher {

    /**
     * Receives the field key on every text change; while null, changes go unreported.
     */
    var onFormDataChangedCallback: ((field: String) -> Unit)? = null

    /**
     * Looked up by id on each access rather than cached, so the layout must hold a
     * RelatedNameInputField with this id; it is used through its AppCompatAutoCompleteTextView
     * type.
     */
    private val inputField: d
        get() = findViewById<RelatedNameInputField>(R.id.relatedName)

    /**
     * Copy of the field's current text, kept current by onTextChanged; when empty, the side button
     * pastes and focusing opens the dropdown.
     */
    var titleString = ""

    init {
        LayoutInflater.from(context).inflate(R.layout.view_task_related_name, this)

        val realm = RealmProvider.getRealm()
        // distinct on relatedName keeps one card per name, so a name shared by many cards appears
        // once; names matching TaskTitleView.BLANK_REGEX are dropped. The list is fixed here and
        // misses names added later.
        val relatedNameOptions = realm.where(Task::class.java)
            .distinct("relatedName")
            .findAll()
            .map { it.relatedName }
            .filterNot { TaskTitleView.BLANK_REGEX.matches(it) }
        val mAdapter = ArrayAdapter(
            context,
            android.R.layout.simple_dropdown_item_1line,
            relatedNameOptions
        )

        inputField.setAdapter(mAdapter)
        inputField.threshold = 1 // start auto complete after 1 char

        inputField.onFocusChangeListener = OnFocusChangeListener { v, hasFocus ->
            if (hasFocus) {
                // With an empty field, threshold 1 would show nothing, so the full list is opened
                // on focus. The cast requires the field's context to be a FragmentActivity, and
                // the dropdown opens only once that activity is at least RESUMED.
                if (titleString.isEmpty()) {
                    // Auto-show options when empty
                    if ((inputField.context as FragmentActivity).lifecycle.currentState.isAtLeast(
                            Lifecycle.State.RESUMED
                        )
                    ) {
                        inputField.showDropDown()
                    }
                }
            } else {
                val text = inputField.text.toString()
                val newText = text
                if (newText.length != text.length) {
                    inputField.setText("$newText")
                    inputField.setSelection(newText.length)
                }
            }
        }

        inputField.addTextChangedListener(this)

        findViewById<ImageView>(R.id.clearRelatedNameButton).setOnClickListener {
            if (titleString.isEmpty()) {
                // Paste
                val clipString = ClipboardHelper.clipboardText
                if (!TextUtils.isEmpty(clipString)) {
                    inputField.requestFocus()
                    ClipboardHelper.insertText(inputField, clipString)
                } else {
                    // The previous toast in the shared ToastHolder is cancelled first, so repeated
                    // taps on an empty clipboard replace the message instead of queueing toasts.
                    ToastHolder.toast?.cancel()
                    ToastHolder.toast = Toast.makeText(App.instance, R.string.clipboard_is_empty, Toast.LENGTH_LONG)
                    ToastHolder.toast?.show()
                }
            } else {
                // Clear
                clearText(inputField, true)
                // clearText empties the field, which runs onTextChanged and switches the button
                // back to paste; the keyboard is then raised so typing can resume.
                inputField.showKeyboard()
            }
        }

        findViewById<ImageView>(R.id.ivRelatedInfo).setOnClickListener(
            RelatedNameHelpListener(context)
        )
    }

    /**
     * The callback is nulled around setText because setText calls onTextChanged synchronously and
     * would otherwise report "related_name" as a user edit; titleString and the button still
     * update.
     */
    fun setTextSilently(text: String) {
        val cb = onFormDataChangedCallback
        onFormDataChangedCallback = null
        titleString = "$text"
        inputField.setText(text)
        onFormDataChangedCallback = cb
    }

    /**
     * The inner field is cleared first because it, not this layout, holds the focus; losing focus
     * there runs the focus listener's else branch.
     */
    override fun clearFocus() {
        inputField.clearFocus()
        super.clearFocus()
    }

    override fun beforeTextChanged(charSequence: CharSequence, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {
        titleString = "$charSequence"
        // Each pair is destructured into a drawable and a string id; e.g. typing "a" into an empty
        // field picks clearDrawable with R.string.string_clear, and deleting back to "" picks
        // pastTextDrawable with R.string.string_paste.
        val (resourceId, description) = if (TextUtils.isEmpty(titleString)) {
            listOf(pastTextDrawable, R.string.string_paste)
        } else {
            listOf(clearDrawable, R.string.string_clear)
        }
        findViewById<ImageView>(R.id.clearRelatedNameButton).setImageResource(resourceId)
        TooltipCompat.setTooltipText(
            findViewById<ImageView>(R.id.clearRelatedNameButton),
            App.getResourceString(description)
        )

        // Fires after the button update on every change, including clears and pastes, unless
        // setTextSilently has nulled the callback.
        onFormDataChangedCallback?.invoke("related_name")
    }

    override fun afterTextChanged(editable: Editable) {}

    companion object {
        const val INITIAL_VALUE = 0
    }
}
