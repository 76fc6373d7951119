/*
 * Binds the search row's views to the process-wide SearchState. The input and clear button are
 * stored there, and the input gets SearchState's shared text watcher, so each edit updates the
 * query, toggles the clear button and notifies search listeners. The clear and color-filter
 * buttons get click listeners built around this SearchBar. colorSelectedListener stores a chosen
 * color index in SearchState, swaps the filter icon and notifies the same listeners.
 */
package app.board.search

import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import l.c.a.k.theme.ThemeColors
import org.garvedor.dorronia.R
import org.garvedor.dorronia.ui.main.MainActivity
import org.garvedor.dorronia.view.taskform.TaskColorSelector.OnColorChangedListener

class SearchBar(mainActivity: MainActivity) {

    val searchLayout: ViewGroup
    val searchContainer: ViewGroup get() = searchLayout
    @JvmField
    val searchInput: EditText
    @JvmField
    val clearButton: ImageView
    @JvmField
    val colorFilterButton: ImageView
    @JvmField
    val colorSelectedListener: OnColorChangedListener

    init {
        searchLayout = mainActivity.findViewById(R.id.search_layout)
        searchInput = mainActivity.findViewById(R.id.search)
        clearButton = mainActivity.findViewById(R.id.clear_search_button)
        val searchArrow = mainActivity.findViewById<ImageView>(R.id.search_arrow)
        colorFilterButton = mainActivity.findViewById(R.id.colorFilterButton)

        colorSelectedListener = object : OnColorChangedListener {
            override fun onColorChanged(colorIndex: Int) {
                SearchState.colorFilter = colorIndex
                colorFilterButton.setImageResource(ThemeColors.getColorIcon(colorIndex))
                // Runs after the assignment above because notifyListeners reads colorFilter when
                // building each SearchParams.
                SearchState.notifyListeners()
            }
        }

        SearchState.searchInput = searchInput
        SearchState.clearButton = clearButton
        with(searchInput) {
            addTextChangedListener(SearchState.textWatcher)
        }
        clearButton.setOnClickListener(ClearTextClickListener(this))
        colorFilterButton.setOnClickListener(ColorFilterClickListener(this))
    }

    fun hide() {
        searchLayout.visibility = View.GONE
    }
}
