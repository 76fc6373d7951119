package org.garvedor.dorronia.settings.dialog

import android.view.View
import android.widget.EditText
import androidx.preference.PreferenceDialogFragmentCompat
import org.garvedor.dorronia.settings.preferences.UrlPreference

/**
 * Dialog that edits a UrlPreference (layout preference_url). It opens with the preference's
 * pending URL, if one is set, else its current URL. On OK the typed URL goes to the submit
 * listener, which decides what to store; without a listener it is stored as typed.
 */
class UrlPreferenceDialogFragmentCompat : PreferenceDialogFragmentCompat() {

    /** Told of the URL confirmed in the dialog. */
    interface UrlSubmitListener {
        fun onUrlSubmitted(url: String)
    }

    private var submitListener: UrlSubmitListener? = null

    private lateinit var editText: EditText

    fun setSubmitListener(listener: UrlSubmitListener) {
        submitListener = listener
    }

    override fun onBindDialogView(view: View) {
        super.onBindDialogView(view)
        val urlPreference = preference as UrlPreference
        editText = view.findViewById(android.R.id.edit)
        editText.setText(urlPreference.pendingValue ?: urlPreference.url)
        editText.setSelection(editText.text.length)
    }

    override fun onDialogClosed(positiveResult: Boolean) {
        if (positiveResult) {
            val url = editText.text.toString()
            val listener = submitListener
            if (listener != null) {
                listener.onUrlSubmitted(url)
            } else {
                val urlPreference = preference as UrlPreference
                if (urlPreference.callChangeListener(url)) {
                    urlPreference.setValue(url)
                }
            }
        }
    }
}
