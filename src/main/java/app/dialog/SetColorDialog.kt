/*
 * A dialog that shows a `TaskColorSelector` and a negative button. When a colour is picked it
 * closes itself and forwards the colour to `colorListener`, which must be set before that happens.
 */
package app.dialog

import android.app.Dialog
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.Window
import android.widget.Button
import kotlinx.android.synthetic.main.dialog_set_color.*
import org.garvedor.dorronia.R
import org.garvedor.dorronia.view.taskform.TaskColorSelector

class SetColorDialog(context: Context) : Dialog(context)
{
    val colorSelectedListener = object : TaskColorSelector.OnColorChangedListener
    {
        // The dialog is dismissed before the colour is passed on. Since `colorListener` is
        // `lateinit`, an unset listener throws here.
        override fun onColorChanged(color: Int)
        {
            this@SetColorDialog.dismiss()
            colorListener.onColorChanged(color)
        }
    }

    lateinit var colorListener: TaskColorSelector.OnColorChangedListener
    val negativeButton: Button

    init
    {
        requestWindowFeature(Window.FEATURE_NO_TITLE)

        val layout = LayoutInflater.from(context).inflate(R.layout.dialog_set_color, null)

        // The button is found in the inflated layout itself, before it becomes the content view.
        negativeButton = layout.findViewById<View>(R.id.negativeButton) as Button

        this.setContentView(layout)

        taskColorSelector.listener = colorSelectedListener

        this.setTitle(null)

        negativeButton.setOnClickListener(DialogDismissListener(this))
    }
}
