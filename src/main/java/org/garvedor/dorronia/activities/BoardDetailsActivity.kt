/*
 * Hosts a BoardFragment for one board, copying the board id and, when present, the task-form mode
 * and list ids from the launching intent into the fragment's arguments. The fragment is added only
 * on a fresh start; after recreation the fragment manager restores it, so adding it again would
 * stack a second copy. createIntent always writes all four extras, so activities started through
 * it take the task-form branch.
 */
package org.garvedor.dorronia.activities

import android.content.Intent
import android.os.Bundle
import app.listeners.BaseActivity
import l.c.a.k.theme.ThemeColors
import org.garvedor.dorronia.App
import org.garvedor.dorronia.R
import org.garvedor.dorronia.fragment.BoardFragment
import org.garvedor.dorronia.view.taskform.TaskDetailsView

class BoardDetailsActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        setTheme(ThemeColors.getAppTheme())
        super.onCreate(savedInstanceState)
        if (savedInstanceState == null) {
            // The board id extra is required, and a missing one throws here.
            val boardId = intent.getStringExtra(EXTRA_BOARD_ID)!!
            val fragment = if (intent.hasExtra(EXTRA_TASK_FORM_MODE)) {
                val mode = intent.getStringExtra(EXTRA_TASK_FORM_MODE)!!
                val currentListId = intent.getStringExtra(EXTRA_CURRENT_LIST_ID)!!
                val selectedListId = intent.getStringExtra(EXTRA_SELECTED_LIST_ID)!!
                BoardFragment().apply {
                    arguments = Bundle().apply {
                        putString("board_id", boardId)
                    }
                    // requireArguments returns the bundle assigned just above, so the task-form
                    // keys end up in the same bundle as the board id.
                    requireArguments().apply {
                        putString("task_form_mode", mode)
                        putString("current_list_id", currentListId)
                        putString("selected_list_id", selectedListId)
                    }
                }
            } else {
                BoardFragment().apply {
                    arguments = Bundle().apply {
                        putString("board_id", boardId)
                    }
                }
            }
            supportFragmentManager.beginTransaction()
                .add(R.id.fragment, fragment)
                .commit()
        }
        isInitialized = true
    }

    companion object {
        private const val EXTRA_BOARD_ID = "extra_board_id"
        private const val EXTRA_TASK_FORM_MODE = "task_form_mode"
        private const val EXTRA_CURRENT_LIST_ID = "current_list_id"
        private const val EXTRA_SELECTED_LIST_ID = "selected_list_id"

        @JvmStatic
        fun createIntent(
            boardId:String,
            mode: TaskDetailsView.MODE,
            currentListId: String,
            selectedListId: String
        ) = Intent(App.instance, BoardDetailsActivity::class.java).apply {
            putExtra(EXTRA_BOARD_ID, boardId)
            putExtra(EXTRA_CURRENT_LIST_ID, currentListId)
            putExtra(EXTRA_SELECTED_LIST_ID, selectedListId)
            // The mode travels as its enum name string, which onCreate passes on unchanged as
            // task_form_mode.
            putExtra(EXTRA_TASK_FORM_MODE, mode.name)
        }
    }
}
