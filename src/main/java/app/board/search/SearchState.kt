/*
 * Process-wide search state: the normalized query and color filter, plus the listeners told of
 * each change. The text watcher handles every edit, while publishQuery re-sends only a non-empty
 * query. Views are attached from outside and may be null.
 */
package app.board.search

import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import app.board.search.SearchListener.SearchParams

object SearchState {
    var searchInput: EditText? = null
    var clearButton: ImageView? = null
    @JvmField
    var query = ""
    @JvmField
    var colorFilter = 0

    val listeners = mutableListOf<SearchListener>()

    val textWatcher = object: TextWatcher {
        override fun beforeTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {}

        override fun onTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {}

        override fun afterTextChanged(editable: Editable) {
            val value = editable.toString()
            // Checks the raw text, so input of only spaces still shows the clear button while the
            // stored query becomes empty.
            if (TextUtils.isEmpty(value)) {
                clearButton?.visibility = View.GONE
            } else {
                clearButton?.visibility = View.VISIBLE
            }
            // Example: "  buy   milk " becomes "buy milk"; trim drops the ends, and each run of
            // two or more whitespace characters becomes one space.
            query = value.trim().replace("\\s{2,}".toRegex(), " ")
            notifyListeners()
        }
    }

    @JvmStatic
    fun publishQuery() {
        if (!TextUtils.isEmpty(query)){
            query = query
            listeners.forEach {
                listener -> listener.onSearchChanged(SearchParams(query, colorFilter))
            }
        }
    }

    fun notifyListeners() {
        for (listener in listeners) {
            listener.onSearchChanged(SearchParams(query, colorFilter))
        }
    }
}
