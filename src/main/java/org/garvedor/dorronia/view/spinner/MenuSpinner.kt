/*
 * Main-menu spinner that inflates its own layout and is focusable and clickable. While hovered, it
 * moves focus to the menu button unless the main toolbar reports it is busy.
 */
package org.garvedor.dorronia.view.spinner

import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.airbnb.lottie.LottieAnimationView
import app.dorronia.listeners.spinner.MenuEntry
import app.dorronia.listeners.spinner.SpinnerBase
import app.listeners.getMainActivity
import org.garvedor.dorronia.R
import org.garvedor.dorronia.ui.main.MainActivity

class MenuSpinner(context: Context, attrs: AttributeSet?) : SpinnerBase<MenuEntry>(context, attrs, 0) {

    init {
        View.inflate(context, R.layout.spinner_main_menu, this)

        isFocusable = true
        isFocusableInTouchMode = true
        isClickable = true
    }

    override fun onHoverChanged(hovered: Boolean) {
        super.onHoverChanged(hovered)

        // The !! throws if getMainActivity returns null, so this view must sit where that lookup
        // succeeds.
        val activity: MainActivity = getMainActivity()!!
        val busy = activity.mainToolbarManager.isBusy

        if (hovered && !busy) {
            findViewById<LottieAnimationView>(R.id.menuButton).requestFocus()

        } else {
            findViewById<LottieAnimationView>(R.id.menuButton).clearFocus()
        }
    }
}
