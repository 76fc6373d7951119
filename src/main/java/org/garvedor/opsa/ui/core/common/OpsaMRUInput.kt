/*
 * Builds a text input with an arrow button, a clear button and a most-recently-used history list.
 * The init block inflates the layout, checks that all three child views exist and attaches their
 * listeners; `setup` then stores the locale, history list and listener, may prefill one entry, and
 * trims the history. `addToHistory` moves or inserts a value at the front and trims the list to
 * `MruPrefs.mruSize()`. Each trim also shows or hides the arrow, depending on whether any history
 * is left. `fillInput` replaces the edited text, selects it and can focus the field and raise the
 * keyboard.
 */
package org.garvedor.opsa.ui.core.common

import android.app.Dialog
import android.content.Context
import android.text.method.TransformationMethod
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.RelativeLayout
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView
import app.bindings.BoardEditBinding
import app.files.saf.CounterHolder
import app.pref.MruPrefs
import app.attrs.setShown as setVisible
import app.ui.picker.widget.MruInputClearListener
import app.ui.picker.widget.MruInputClickListener
import app.ui.picker.widget.MruInputKeyListener
import app.ui.picker.widget.SearchTextWatcher
import com.airbnb.lottie.LottieAnimationView
import org.garvedor.dorronia.R
import org.garvedor.opsa.model.ListenableStringList
import java.util.Locale

class OpsaMRUInput @JvmOverloads constructor(
    context: Context, 
    attrs: AttributeSet? = null, 
    defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr) {
    @JvmField
    val binding: BoardEditBinding

    init {
        val inflater = LayoutInflater.from(context)
        // The view is inflated with attachToRoot false and then added by hand, so `inflateView` is
        // the inflated root itself rather than this layout.
        val inflateView = inflater.inflate(R.layout.layout_base_mruinput, this, false)
        this.addView(inflateView)
        // Look up the children in layout order; the first missing one is reported
        val arrowButton: AppCompatImageView? = inflateView.findViewById(R.id.arrowButton)
        val crossButton: LottieAnimationView? =
            if (arrowButton != null) inflateView.findViewById(R.id.crossButton) else null
        val inputbox: AppCompatEditText? =
            if (crossButton != null) inflateView.findViewById(R.id.inputbox) else null
        // A later lookup is skipped when an earlier one fails, so a missing crossButton also
        // leaves inputbox null. The `when` below still names crossButton, because it checks in the
        // same order.
        if (arrowButton == null || crossButton == null || inputbox == null) {
            val missingId = when {
                arrowButton == null -> R.id.arrowButton
                crossButton == null -> R.id.crossButton
                else -> R.id.inputbox
            }
            throw NullPointerException("Missing required view with ID: " + inflateView.resources.getResourceName(missingId))
        }
        // The cast throws ClassCastException if the layout's root is not an OpsaBoard.
        binding = BoardEditBinding(inflateView as OpsaBoard, arrowButton, crossButton, inputbox)

        binding.iconView.setOnClickListener(MruInputClickListener(this))
        binding.iconView.setBackgroundResource(CounterHolder.getSecondaryCount())

        binding.animationView.setOnClickListener(MruInputClearListener(this))
        binding.animationView.setBackgroundResource(CounterHolder.getSecondaryCount())
        binding.editText.setOnKeyListener(MruInputKeyListener(this))
        binding.editText.addTextChangedListener(SearchTextWatcher(this))
    }

    @JvmField
    var locale: Locale? = null
    @JvmField
    var recentItems: ListenableStringList? = null

    @JvmField
    var listener: Listener? = null

    @JvmField
    var dialog: Dialog? = null

    /**
     * Blank values are ignored, and a value already present is moved rather than duplicated. For
     * example, adding "b" to [a, b, c] removes index 1, giving [a, c], then inserts at 0, giving
     * [b, a, c]. The trim runs even when no list is set, so the arrow's visibility is refreshed
     * anyway.
     */
    fun addToHistory(value: String) {
        if (value.isBlank()) return
        val ds = recentItems
        ds?.apply {
            val i = indexOf(value)
            if (i != -1) removeAt(i)
            insertElement(DEFAULT_INDEX, value)
        }
        trimHistory()
    }

    fun trimHistory() {
        recentItems?.apply {
            // Removing from the end downward keeps the remaining indices valid. With 7 items and a
            // limit of 5, indices 6 and 5 are removed. When the size is already at or under the
            // limit, the range is empty.
            for (i in lastIndex downTo MruPrefs.mruSize()) removeAt(i)
        }
        // The arrow is hidden when there is no history list or it is empty.
        binding.iconView.setVisible(!recentItems.isNullOrEmpty())
    }

    /**
     * The inner edit text gives up focus before the layout's own focus is cleared.
     */
    override fun clearFocus() {
        binding.editText.clearFocus()
        super.clearFocus()
    }

    fun getText(): String = binding.editText.text.toString()

    /**
     * The JvmName avoids a JVM signature clash between this property's getter and the `getText()`
     * function above.
     */
    @get:JvmName("textValue")
    val text get() = getText()

    var transformMethod: TransformationMethod?
        get() = binding.editText.transformationMethod
        /**
         * Renamed for the same reason, since the setter would otherwise clash with
         * `setTransformMethod` below.
         */
        @JvmName("transformMethodValue")
        set(value) {
            binding.editText.transformationMethod = value
        }

    fun setEditable(editable: Boolean) {
        binding.editText.isEnabled = editable
    }

    fun setHintText(hint: String) {
        binding.editText.hint = hint
    }

    fun setTransformMethod(method: TransformationMethod) {
        binding.editText.transformationMethod = method
    }

    /**
     * A null locale falls back to `Locale.getDefault()`, and no entry is prefilled because
     * `initChoice` keeps its default of -1.
     */
    fun setup(list: ListenableStringList?, locale: Locale?, listener: Listener?) =
        setup(locale ?: Locale.getDefault(), list, listener)

    fun setup(locale: Locale, list: ListenableStringList? = null, listener: Listener? = null, initChoice: Int = -1) {
        this.locale = locale
        this.recentItems = list
        this.listener = listener
        // An entry is prefilled only when `initChoice` is in 0 until size. A null list counts as
        // size 0, so nothing is filled, and with 3 items an `initChoice` of 3 is ignored.
        if (initChoice >= 0 && initChoice < (list?.size ?: 0)) this.fillInput(list!![initChoice])
        trimHistory()
    }

    fun fillInput(text: String, selectionRange: IntRange? = null, requestFocus: Boolean = false) {
        binding.editText.apply {
            this.text?.clear()
            append(text)
            if (selectionRange == null) selectAll()
            else {
                // The range's first and last become the selection's start and end, so 2..5 selects
                // from offset 2 to offset 5.
                setSelection(
                    selectionRange.first,
                    selectionRange.last
                )
            }
            if (requestFocus) {
                this.requestFocus()
                // The keyboard is requested only if the field is visible, enabled and actually
                // gained focus.
                if (visibility == View.VISIBLE && isEnabled && isFocused) {
                    (context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
                        .showSoftInput(this, InputMethodManager.SHOW_IMPLICIT)
                }
            }
        }
    }

    /**
     * Every method has an empty default body, so implementers override only the callbacks they
     * need.
     */
    interface Listener {
        open fun onValueChosen(text: String) {}
        open fun onArrowClick() {}
        open fun onKey(view: View, keyCode: Int, event: KeyEvent) {}
    }

    /**
     * A listener that only reacts to the arrow button.
     */
    interface ArrowClickListener : Listener

    companion object {
        /**
         * The history index where new or reused values are inserted, which keeps the newest entry
         * first.
         */
        const val DEFAULT_INDEX = 0
    }
}
