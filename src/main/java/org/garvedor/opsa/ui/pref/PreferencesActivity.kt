/*
 * Hosts the preference screens and seeds them with a locale, a ClientPreferences, a PrefScope and
 * an optional app id and user id from the launching intent. The same five values are saved to the
 * instance-state bundle under the intent's keys and read back on recreation. The getters below
 * expose these values, along with a context built for the locale.
 */
package org.garvedor.opsa.ui.pref

import android.content.Context
import android.os.Bundle
import android.view.MenuItem
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.commit
import app.attrs.withLocale
import app.pref.ClientPreferences
import org.garvedor.dorronia.R
import org.garvedor.opsa.model.PrefScope
import org.garvedor.opsa.ui.pref.frag.HomeFragment
import java.util.Locale

class PreferencesActivity : AppCompatActivity() {
    lateinit var locale: Locale
    lateinit var clientPref: ClientPreferences
    lateinit var curScope: PrefScope
    var curAppId: String? = null
    var curUserid: String? = null

    /**
     * Built once, on first read, from the locale held at that moment; reading it before onCreate
     * sets locale throws, because locale is lateinit.
     */
    val localizedContext: Context by lazy { withLocale(locale) }

    /**
     * The locale the preference screens are laid out and their dialogs styled for.
     */
    fun theme() = locale

    val prefTheme get() = locale

    fun resourceContext() = localizedContext

    val appId get() = curAppId

    /**
     * The context the rows' dialogs are built with, and the one their texts are read from.
     */
    fun getUiContext(): Context = this

    fun getAppContext() = localizedContext

    fun baseContext(): Context = baseContext

    /**
     * Java callers read this as userIdValue().
     */
    @get:JvmName("userIdValue")
    val userId get() = curUserid

    override fun onBackPressed() {
        // Pops one fragment screen at a time; with an empty back stack the default handling closes
        // the activity.
        if (supportFragmentManager.backStackEntryCount > 0) {
            supportFragmentManager.popBackStack()
        } else
            super.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        if (intent != null) {
            // These are set before super.onCreate, which may recreate fragments that read these
            // fields. The locale, pref and cur_scope extras are required: a missing one throws,
            // and so does a cur_scope that names no PrefScope constant; the two ids may be null.
            locale = intent.getSerializableExtra("locale") as Locale
            clientPref = intent.getParcelableExtra("pref")!!
            curScope = PrefScope.valueOf(intent.getStringExtra("cur_scope")!!)
            curAppId = intent.getStringExtra("cur_appid")
            curUserid = intent.getStringExtra("cur_userid")
        }
        super.onCreate(savedInstanceState)

        setContentView(R.layout.layout_preferences)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        // Only on first creation; after recreation the fragment manager restores the shown
        // fragments itself.
        if (savedInstanceState == null) {
            supportFragmentManager.commit {
                replace(R.id.container_preferences, HomeFragment())
            }
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The action bar's up arrow follows the same path as Back.
        if (item.itemId == android.R.id.home) {
            onBackPressed()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onRestoreInstanceState(inState: Bundle) {
        super.onRestoreInstanceState(inState)
        // Runs after onCreate, so the saved values replace those just read from the intent.
        locale = inState.getSerializable("locale") as Locale
        clientPref = inState.getParcelable("pref")!!
        curScope = PrefScope.valueOf(inState.getString("cur_scope")!!)
        curAppId = inState.getString("cur_appid")
        curUserid = inState.getString("cur_userid")
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putSerializable("locale", locale)
        outState.putParcelable("pref", clientPref)
        outState.putString("cur_scope", curScope.name)
        outState.putString("cur_appid", curAppId)
        outState.putString("cur_userid", curUserid)
    }
}
