/*
 * Function object mapping a task card to whatever its requireTitle returns.
 */
package org.garvedor.dorronia.adapter.timeline

import app.model3.TaskCard

object RequireTitleKey : (TaskCard) -> String? {
    override fun invoke(input: TaskCard): String? = input.requireTitle()
}
