/*
 * Supplies the ascending sort arrow drawable, loaded from the header's resources on each call.
 */
package org.garvedor.opsa.ui.core.common

import app.ui.picker.widget.SortHeaderView as OpsaColumnHeader
import org.garvedor.dorronia.R

class SortHeaderAscDrawCallback(
	private val header: OpsaColumnHeader
) : () -> Any?
{
	override fun invoke(): Any?
	{
		return header.resources.getDrawable(R.drawable.ic_mini_sort_asc)
	}
}
