/*
 * Timeline cell holder for cards, adding nothing to its base.
 */
package app.timeline.holders

import android.view.View

class CardHolder(itemView: View) : TimelineCellHolderBase(itemView)
