package org.garvedor.dorronia.activities

import android.os.Bundle
import android.view.MenuItem
import androidx.fragment.app.Fragment
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import app.listeners.BaseActivity
import app.model3.Board
import app.repository.BoardRepository
import l.c.a.k.theme.ThemeColors
import org.garvedor.dorronia.R
import org.garvedor.dorronia.settings.entries.board.PerBoardPreferencesFragment

/**
 * Settings of one board: the twin of [ListDetailsActivity] for boards.
 */
class PerBoardSettingsActivity : BaseActivity(), PreferenceFragmentCompat.OnPreferenceStartFragmentCallback {

    lateinit var boardId: String
    lateinit var board: Board

    /**
     * Adding board_id to the preference's extras tells the child fragment which board it edits.
     * Using replace with the back stack lets Back return to the caller.
     */
    override fun onPreferenceStartFragment(caller: PreferenceFragmentCompat, pref: Preference): Boolean {
        val args = pref.extras
        args.putString("board_id", boardId)
        val fragment: Fragment = supportFragmentManager.getFragmentFactory().instantiate(classLoader, pref.fragment!!)
        fragment.setTargetFragment(caller, 0)
        fragment.setArguments(args)

        supportFragmentManager.beginTransaction()
                .replace(R.id.fragment, fragment)
                .addToBackStack(null)
                .commit()
        return true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        setTheme(ThemeColors.getSettingsTheme())
        super.onCreate(savedInstanceState)
        // The intent must carry the id of an existing board. Otherwise these !! throw.
        boardId = intent.getStringExtra("board_id")!!
        board = BoardRepository.getBoardById(boardId)!!

        if (savedInstanceState == null) {
            val fragment: Fragment = PerBoardPreferencesFragment()
            val boardArgs = Bundle()
            boardArgs.putString("board_id", board.id)
            fragment.setArguments(boardArgs)
            supportFragmentManager.beginTransaction()
                    .replace(R.id.fragment, fragment)
                    .commit()
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The Up button behaves like Back, so it first pops any child preference fragment.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed()
            return true
        }
        return super.onOptionsItemSelected(item)
    }
}
