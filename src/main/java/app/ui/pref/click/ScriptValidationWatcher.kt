/*
 * Checks the script text after every edit and shows an error on the input while the text does not
 * parse into an enabled filter item.
 */
package app.ui.pref.click

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText
import org.garvedor.dorronia.R
import org.garvedor.opsa.model.FileFilter
import org.garvedor.opsa.ui.pref.frag.MainFragment

class ScriptValidationWatcher(
    private val input: EditText,
    private val fragment: MainFragment
) : TextWatcher {

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
    }

    override fun afterTextChanged(s: Editable?) {
        // The parse gets a null second argument, and the error is cleared only when the parsed
        // item reports isEnabled.
        if (FileFilter.FilterItem.parser.parse(s!!.toString(), null).isEnabled) {
            input.error = null
        } else {
            input.error = fragment.getString(R.string.invalid_script)
        }
    }
}
