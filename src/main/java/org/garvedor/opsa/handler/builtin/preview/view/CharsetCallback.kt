/*
 * Sets the preview's charset to the chosen one, or to its detected charset when null, then
 * re-renders.
 */
package org.garvedor.opsa.handler.builtin.preview.view

import java.nio.charset.Charset

class CharsetCallback(
    private val view: TextPreviewView,
    private val represent: () -> Unit,
) : (Charset?) -> Unit {
    override fun invoke(it: Charset?) {
        view.curCharset = (it ?: view.autoCharset)
        represent()
    }
}
