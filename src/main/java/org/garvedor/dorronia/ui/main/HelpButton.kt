/*
 * Declares a floating action button that can be inflated from layout XML, passing zero as its
 * default style attribute.
 */
package org.garvedor.dorronia.ui.main

import android.content.Context
import android.util.AttributeSet

import com.google.android.material.floatingactionbutton.FloatingActionButton

class HelpButton(context: Context, attrs: AttributeSet?) :
    FloatingActionButton(context, attrs, 0)
