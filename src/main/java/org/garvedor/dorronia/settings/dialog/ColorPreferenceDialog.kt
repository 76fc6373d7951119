/*
 * Lets the user pick a color for a ColorPreference in a preference dialog that has no buttons.
 * Choosing a color closes the dialog at once and saves the selector's selected index through the
 * preference's change listener. When the preference is dirty, a slot showing the icon of its
 * default color is also revealed. onBindDialogView must run before onDialogClosed, because the
 * latter reads colorView.
 */
package org.garvedor.dorronia.settings.dialog

import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.appcompat.app.AlertDialog
import androidx.preference.PreferenceDialogFragmentCompat
import l.c.a.k.theme.ThemeColors
import org.garvedor.dorronia.R
import org.garvedor.dorronia.settings.preferences.ColorPreference
import org.garvedor.dorronia.view.taskform.TaskColorSelector

/**
 * This dialog allows to select a new color for a configured background.
 *
 */
class ColorPreferenceDialog : PreferenceDialogFragmentCompat() {

    lateinit var colorView: TaskColorSelector

    override fun onBindDialogView(view: View) {
        super.onBindDialogView(view)
        val colorPreference = preference as ColorPreference

        colorView = view.findViewById(R.id.colorView)
        colorView.selectColorWithoutNotify(colorPreference.color)
        colorView.listener = (object : TaskColorSelector.OnColorChangedListener {
            override fun onColorChanged(color: Int) {
                // color code of new color is retrieved by property selectedColorIndex
                dismiss()
                // Calls onDialogClosed(true) directly, because no dialog button was clicked. The
                // close handling that runs when the dialog is dismissed therefore reports a
                // negative result and saves nothing.
                this@ColorPreferenceDialog.onDialogClosed(true)
            }
        })

        //show parent color
        val colorPref = colorPreference
        if (colorPref.dirty) {
            colorView.findViewById<FrameLayout>(R.id.parentValueLayout).visibility = View.VISIBLE
            colorView.findViewById<ImageView>(R.id.button_color_parent)
                    .setImageResource(ThemeColors.getColorIcon(colorPref.defaultColor))
        }
    }

    override fun onDialogClosed(positiveResult: Boolean) {
        if (positiveResult) {
            val colorPreference = preference as ColorPreference

            val newIndex = colorView.selectedColorIndex
            // The color is stored only if the change listener accepts the new index.
            if (colorPreference.callChangeListener(newIndex)) colorPreference.setColor(newIndex)
        }
    }

    override fun onPrepareDialogBuilder(builder: AlertDialog.Builder) {
        // Passing null removes the OK and Cancel buttons, so picking a color is the only way to
        // save.
        builder.setPositiveButton(null, null)
        builder.setNegativeButton(null, null)
    }

    override fun onStart() {
        super.onStart()

        val dialog = requireDialog()
        // Fixes the width to a dimension resource, while the height follows the content.
        dialog.window!!.setLayout(resources.getDimensionPixelSize(R.dimen.colors_pref_dialog_width), ViewGroup.LayoutParams.WRAP_CONTENT)
    }
}
