/*
 * A FrameLayout that inflates the alert bar layout into itself and shows one message at a time,
 * given either as a string resource or as plain text. Both show methods clear the bar's own click
 * listener, call showView on the bar and call hideView on the dismiss button. setOnDismissListener
 * only attaches an AlertBarActionListener, built from this bar and the callback, to that button.
 */
package org.garvedor.dorronia.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.StringRes
import app.listeners.hideView
import app.listeners.showView
import app.dorronia.listeners.AlertBarActionListener
import org.garvedor.dorronia.R

class AlertBar (context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs, DEFAULT_STYLE) {

    companion object {
        const val DEFAULT_STYLE = 0

    }

    init {
        // Passing this as the root attaches the layout's views directly to the bar, so the
        // findViewById calls below find them.
        LayoutInflater.from(context).inflate(
            R.layout.view_alert_bar,
            this
        )
    }

    fun showMessageResId(@StringRes messageRes: Int){
        val text = findViewById<TextView>(R.id.messageTextView)

        text.setText(messageRes)
        // Clears any click listener left on the bar from earlier use.
        setOnClickListener(null)
        showView()
        val dismissBtn = findViewById<ImageView>(R.id.dismiss_btn)
        dismissBtn.hideView()
    }

    fun showMessage(text : String){

        val messageTextView = findViewById<TextView>(R.id.messageTextView)

        messageTextView.text = text
        setOnClickListener(null)
        showView()
        val dismissBtn = findViewById<ImageView>(R.id.dismiss_btn)
        dismissBtn.hideView()
    }

    fun setOnDismissListener(function: () -> Unit) {
        val dismissBtn = findViewById<ImageView>(R.id.dismiss_btn)
        dismissBtn.setOnClickListener(AlertBarActionListener(this, function))
    }
}
