/*
 * Timeline cell holder for headers, adding nothing to its base.
 */
package app.timeline.holders

import android.view.View

class HeaderHolder(itemView: View) : TimelineCellHolderBase(itemView)
