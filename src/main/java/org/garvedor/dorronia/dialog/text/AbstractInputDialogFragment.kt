/*
 * Base for dialogs that ask for one line of text or a number. Subclasses supply the title, initial
 * text, hint and inputType. createInputDialog inflates an EditText, sets it up by inputType,
 * prefills and selects the text, and passes the fragment to the OK and Cancel listeners. saveInput
 * is the hook that receives the entered value, and presenter holds an optional callback typed by
 * T.
 */
package org.garvedor.dorronia.dialog.text

import android.app.Dialog
import android.os.Bundle
import android.text.InputType
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import app.ui.datetime.callback.Callback
import ui.dialog.click.InputDialogCancelListener
import ui.dialog.click.InputDialogConfirmListener
import org.garvedor.dorronia.R

abstract class AbstractInputDialogFragment<T> : DialogFragment() {

    @JvmField
    var presenter: Callback<T>? = null

    lateinit var input: EditText

    abstract fun getTitle(): String

    abstract fun getText(): String

    abstract fun getHint(): String

    abstract val inputType: Int

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return createInputDialog()
    }

    open fun createInputDialog(): AlertDialog {
        val myView = LayoutInflater.from(context).inflate(R.layout.dialog_edit_text, null) as ViewGroup
        // input is assigned here, so code reading it must wait until the dialog is created.
        input = myView.findViewById<View>(R.id.edit_text) as EditText

        // 0: plain text input, 1: number input
        when (inputType) {
            0 -> {
                input.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimension(R.dimen.font_normal))
                input.setRawInputType(InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_CAP_SENTENCES)
            }

            1 -> {
                input.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimension(R.dimen.font_big))
                input.setRawInputType(InputType.TYPE_CLASS_NUMBER)
            }
        }
        input.hint = getHint()
        input.setText(getText())
        // The text is set before selectAll, so the whole prefilled value is selected and typing
        // replaces it.
        input.clearFocus()
        input.requestFocus()
        input.selectAll()

        val title = getTitle()

        val dialog = AlertDialog.Builder(requireContext())
            .setTitle(title)
            .setView(myView)
            .setPositiveButton(android.R.string.ok, InputDialogConfirmListener(this))
            .setNegativeButton(android.R.string.cancel, InputDialogCancelListener(this))
            .create()
        // This makes the keyboard open as soon as the dialog appears, ready for the selected text.
        dialog.window!!.setSoftInputMode(
            WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE
        )
        return dialog
    }

    abstract fun saveInput(input: String)

    companion object {
        const val NONE_FLAG = 0
    }

}
