/*
 * Gives screens a shared frame. onCreate inflates activity_standard, installs its toolbar as an
 * action bar with an up arrow, and wires the help button. dispatchTouchEvent lets an open board or
 * list context menu take touches before any view does. The help button's visibility follows the
 * preference_show_help_button setting, and onResume re-reads it to catch changes made while
 * paused.
 */
package app.listeners

import android.content.SharedPreferences
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import androidx.fragment.app.Fragment
import app.ui.contextmenu.BoardContextMenu
import app.ui.contextmenu.ContextMenuPopup
import app.ui.contextmenu.ListContextMenu
import org.garvedor.dorronia.R
import org.garvedor.dorronia.ui.main.HelpButton
import com.pixplicity.easyprefs.library.Prefs as PreferenceHelper

abstract class BaseActivity : StorageActivity(), SharedPreferences.OnSharedPreferenceChangeListener {
    /**
     * Read only in onPause: when true and the activity is finishing, the exit transition is
     * replaced with no animation.
     */
    var transitionEnabled = false
    /**
     * Holds the menu passed to onCreateOptionsMenu; null until the framework first builds the
     * options menu.
     */
    var optionsMenu: Menu? = null
    /** Set by a subclass once its onCreate has added its content. */
    var isInitialized = false

    /** The fragment whose own help menu item answers the help button, when one is shown. */
    val contextualHelpSource: Fragment? get() = supportFragmentManager.findFragmentById(R.id.fragment)

    /**
     * Both menu singletons are created lazily on first touch. The board menu is checked first, so
     * when both are active only it gets the event. An active menu consumes the touch by returning
     * true and skipping super, so no view sees it while the menu stays active.
     */
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        var targetMenu: ContextMenuPopup<*>? = null

        if (BoardContextMenu.instance == null)
            BoardContextMenu.instance = BoardContextMenu()

        if (BoardContextMenu.instance!!.active) {
            targetMenu = BoardContextMenu.instance!!
        }

        if (targetMenu != null) {
            targetMenu.onTouchEvent(ev)
        } else {
            if (ListContextMenu.instance == null)
                ListContextMenu.instance = ListContextMenu()
            val listMenu = ListContextMenu.instance!!

            if (listMenu.active) {
                listMenu.onTouchEvent(ev)
            } else return super.dispatchTouchEvent(ev)
        }

        return true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_standard)

        // The layout must contain R.id.toolbar and R.id.help_button, because the action bar is
        // dereferenced with !! and the help button has no null check.
        delegate.setSupportActionBar(findViewById(R.id.toolbar))
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.setHomeButtonEnabled(true)

        findViewById<HelpButton>(R.id.help_button).setOnClickListener(HelpMenuClickListener(this))
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        optionsMenu = menu

        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            this.onBackPressed()

            return true
        }

        return super.onOptionsItemSelected(item)
    }

    override fun onPause() {
        super.onPause()

        // 结束活动时按标志禁用过渡动画
        if (isFinishing && transitionEnabled) {
            overridePendingTransition(0, 0)
        }
        PreferenceHelper.getPreferences().unregisterOnSharedPreferenceChangeListener(this)
    }

    override fun onResume() {
        super.onResume()

        PreferenceHelper.getPreferences().registerOnSharedPreferenceChangeListener(this)
        updateHelpButton()
    }

    override fun onSharedPreferenceChanged(sharedPreferences: SharedPreferences, key: String) {
        if (key == "preference_show_help_button")
            updateHelpButton()
    }

    fun updateHelpButton() {
        val showHelpButton = PreferenceHelper.getBoolean("preference_show_help_button", false)
        findViewById<HelpButton>(R.id.help_button).visibility = if (showHelpButton) View.VISIBLE else View.GONE
    }
}
