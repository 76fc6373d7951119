package org.garvedor.opsa.ui.core.components.charset

import java.nio.charset.Charset

/**
 * Stores the picked charset in the state and shows it again.
 */
internal class CharsetPickedListener(
    private val view: CharsetView,
    private val represent: () -> Unit
) : (Charset) -> Unit {
    override fun invoke(charset: Charset) {
        // The state must be updated before represent(), which reads state.charset to redraw.
        view.state.charset = charset
        represent()
    }
}
