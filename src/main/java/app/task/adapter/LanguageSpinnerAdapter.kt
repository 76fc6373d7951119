/*
 * Spinner adapter that bolds the row matching the spinner's current selection in the open dropdown
 * and shows every other row in the default typeface.
 */
package app.task.adapter

import android.graphics.Typeface
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.Spinner
import android.widget.TextView

class LanguageSpinnerAdapter(
    val spinner: Spinner,
    resource: Int,
    val textViewId: Int,
    languages: List<String?>
) : ArrayAdapter<String>(spinner.context, resource, textViewId, languages) {

    override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup): View {
        val view = super.getDropDownView(position, convertView, parent)
        // The selection is read on each call, and both branches set the typeface because recycled
        // rows may still carry the other style.
        val selectedPosition = spinner.selectedItemPosition
        val textView = view.findViewById<TextView>(textViewId)
        if (position == selectedPosition) {
            textView.typeface = Typeface.DEFAULT_BOLD
        } else {
            textView.typeface = Typeface.DEFAULT
        }
        return view
    }
}
