/*
 * Hosts a BoardsFragment and passes task-form extras on as fragment arguments only when the
 * launching intent carries current_list_id. The fragment is added only on a fresh start, because
 * recreation restores it.
 */
package org.garvedor.dorronia.activities

import android.os.Bundle
import app.listeners.BaseActivity
import l.c.a.k.theme.ThemeColors
import org.garvedor.dorronia.R
import org.garvedor.dorronia.fragment.BoardsFragment

class BoardsActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        setTheme(ThemeColors.getAppTheme())
        super.onCreate(savedInstanceState)
        if (savedInstanceState == null) {
            // current_list_id picks the branch, and then task_form_mode and selected_list_id must
            // also be present or the !! calls throw.
            val fragment = if (intent.hasExtra("current_list_id")) {
                val mode = intent.getStringExtra("task_form_mode")!!
                val currentListId = intent.getStringExtra("current_list_id")!!
                val selectedListId = intent.getStringExtra("selected_list_id")!!
                BoardsFragment().apply {
                    arguments = Bundle().apply {
                        putString("task_form_mode", mode)
                        putString("current_list_id", currentListId)
                        putString("selected_list_id", selectedListId)
                    }
                }
            } else {
                BoardsFragment()
            }
            supportFragmentManager.beginTransaction()
                    .add(R.id.fragment, fragment)
                    .commit()
        }
        isInitialized = true
    }
}
