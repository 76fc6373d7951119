/*
 * Function object that turns a task card's due time into a Joda DateTime.
 */
package org.garvedor.dorronia.adapter.timeline

import app.model3.TaskCard

import org.joda.time.DateTime

object DueTimeKey : (TaskCard) -> DateTime? {
    override fun invoke(input: TaskCard): DateTime? = DateTime(input.dueTime)
}
