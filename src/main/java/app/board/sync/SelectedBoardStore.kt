/*
 * Writes the selected board id and the selected tab per board into preferences. The tab list holds
 * one "<boardId>_<tabId>" entry per board.
 */
package app.board.sync

import android.text.TextUtils
import app.backup.AppPreferences
import app.listeners.isValidBoard
import app.model3.Board

/**
 * Persists the selected board and tab IDs to [AppPreferences].
 */
object SelectedBoardStore {

    fun saveSelectedBoard(b: Board?) {
        val id = if (b != null) b.uuid else ""
        AppPreferences.putString("selected_board_id", id)
    }

    fun saveSelectedTab(tabId: String?, b: Board?) {
        // An invalid or null board yields a null id, which makes the check below skip the write.
        val boardId = if (b.isValidBoard()) b!!.uuid else null

        if (!TextUtils.isEmpty(tabId) && !TextUtils.isEmpty(boardId)) {
            val key = "selected_tab_list_id"
            val value = AppPreferences.getStringList(key)
            val tabsIdList = value?.toMutableList() ?: mutableListOf<String>()

            // Any earlier entry for this board is dropped, so for board "b1" and tab "t2" an entry
            // "b1_t1" is removed and "b1_t2" is appended.
            if (!tabsIdList.isEmpty()) {
                val iterator = tabsIdList.iterator()
                while (iterator.hasNext()) {
                    if (iterator.next().startsWith("${boardId}_")) {
                        iterator.remove()
                    }
                }
            }
            tabsIdList.add("${boardId}_$tabId")
            AppPreferences.putStringList(key, tabsIdList)
        }
    }
}
