/*
 * A spinner row typed for boards that carries no board of its own; on creation it only inflates
 * the fixed new-board layout into itself.
 */
package app.dorronia.listeners.spinner

import android.content.Context
import android.util.AttributeSet
import app.model3.Board
import org.garvedor.dorronia.R

class NewBoardSpinnerItem @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0) : SpinnerItemBase<Board>(context, attrs, defStyleAttr) {
    init {
        inflate(context, R.layout.spinner_new_board_item, this)
    }
}
