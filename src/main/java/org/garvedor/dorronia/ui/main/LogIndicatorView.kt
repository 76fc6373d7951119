/*
 * Draws a triangle marker tinted blue_500 that is shown only in the staging build flavour.
 */
package org.garvedor.dorronia.ui.main

import android.content.Context
import android.util.AttributeSet
import android.view.View

import org.garvedor.dorronia.BuildConfig
import org.garvedor.dorronia.R
import org.garvedor.dorronia.view.TriangleView

class LogIndicatorView(context: Context, attrs: AttributeSet?) : TriangleView(context, attrs, 0) {
    init {
        //blue500
        setColor(resources.getColor(R.color.blue_500))
        // GONE rather than INVISIBLE, so in other flavours the view also takes no layout space.
        visibility = if (BuildConfig.FLAVOR == "staging") View.VISIBLE else View.GONE
    }
}
