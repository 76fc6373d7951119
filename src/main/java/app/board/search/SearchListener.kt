/*
 * Callback receiving search text and a color index; defaultParams is an empty query with color
 * index 0.
 */
package app.board.search

interface SearchListener {

    fun onSearchChanged(params: SearchParams)

    data class SearchParams(
        val value: String = "",
        var colorIndex: Int = 0) {

        companion object {

            val nullParams: SearchParams? = null
            val defaultParams = SearchParams("", 0)
        }
    }
}
