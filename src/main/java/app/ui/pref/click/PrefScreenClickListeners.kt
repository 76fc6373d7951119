package app.ui.pref.click

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import org.garvedor.dorronia.R
import org.garvedor.opsa.model.PrefScope
import org.garvedor.opsa.pref._Preferences
import org.garvedor.opsa.ui.pref.components.PrefSingleValueItemView
import org.garvedor.opsa.ui.pref.frag.HomeFragment
import org.garvedor.opsa.ui.pref.frag.MainFragment
import org.garvedor.opsa.ui.pref.frag.UsersFragment

/**
 * The "effective" row of the home screen: the values in force for the current scope, app and user.
 */
class EffectiveClickListener(private val fragment: HomeFragment) : View.OnClickListener {
    override fun onClick(v: View) {
        fragment.nextScope = fragment.prefActivity.curScope
        fragment.showMainFragment(true)
    }
}

/**
 * The shared folder row of the home screen shows the folder the preferences are read from.
 */
class SourceClickListener(private val view: PrefSingleValueItemView) : View.OnClickListener {
    override fun onClick(v: View) {
        view.updateView(value = _Preferences.prefsDir.absolutePath)
    }
}

/**
 * A user row of an app opens that user's preferences.
 */
class UserClickListener(
    private val fragment: UsersFragment,
    private val adapter: RecyclerView.Adapter<*>,
    private val userId: String
) : View.OnClickListener {
    override fun onClick(v: View) {
        fragment.prefActivity.supportFragmentManager.beginTransaction()
            .replace(R.id.container_preferences, MainFragment.newInstance(PrefScope.User, fragment.appId, userId))
            .addToBackStack(null)
            .commit()
    }
}
