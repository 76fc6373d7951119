/*
 * Inflates tab_title into itself and gives the root ConstraintLayout a minimum width of one third
 * of the default display width, for example 1080 px gives 360. The width is read once at
 * construction, so a later change in display size does not affect views that already exist.
 */
package app.dorronia.listeners

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.WindowManager
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import org.garvedor.dorronia.App
import org.garvedor.dorronia.R

class TabTitleView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    init {
        val view = LayoutInflater.from(context).inflate(R.layout.tab_title, this)
        val line = view.findViewById<ConstraintLayout>(R.id.rootLayout) as ConstraintLayout
        val wm = App.instance.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        @Suppress("DEPRECATION")
        line.minWidth = wm.defaultDisplay.width / 3
    }

}
