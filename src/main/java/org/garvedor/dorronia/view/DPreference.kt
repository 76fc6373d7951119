/*
 * A row view that inflates a title-and-summary layout into itself and exposes setters for the two
 * text views.
 */
package org.garvedor.dorronia.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.TextView
import org.garvedor.dorronia.R

class DPreference(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs, 0) {

    init {
        LayoutInflater.from(context).inflate(
            R.layout.view_text_with_summary,
            this
        )
    }

    /**
     * Kotlin runs initializers in declaration order, so these lookups run after the init block
     * above has inflated the layout.
     */
    private val titleView: TextView = findViewById(R.id.title)

    private val summaryView : TextView = findViewById(R.id.summary)

    fun setSummary(summary: String) {
        summaryView.text = summary
    }

    fun setTitle(title: String) {
        titleView.text = title
    }
}
