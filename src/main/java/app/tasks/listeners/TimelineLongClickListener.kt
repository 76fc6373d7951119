/*
 * A long press on the timeline opens a new card through the hosting MainActivity, and returning
 * true consumes the event.
 */
package app.tasks.listeners

import android.view.View
import androidx.fragment.app.Fragment
import org.garvedor.dorronia.fragment.TimelineFragment
import org.garvedor.dorronia.ui.main.MainActivity

class TimelineLongClickListener(val owner: TimelineFragment) : View.OnLongClickListener {
    override fun onLongClick(v: View): Boolean {
        val fragment: Fragment = owner
        (fragment.activity as MainActivity).openNewCard()
        return true
    }
}
