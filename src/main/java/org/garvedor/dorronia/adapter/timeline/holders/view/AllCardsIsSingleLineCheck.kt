/*
 * Returns true when no count in the array exceeds one, so an empty array also yields true.
 */
package org.garvedor.dorronia.adapter.timeline.holders.view

class AllCardsIsSingleLineCheck(private val linesCountArray: IntArray) : () -> Any {
    override fun invoke(): Any {
        return run {
            for(item in linesCountArray) {
                if(item > 1) {
                    // The first count above one ends the scan.
                    return@run false
                }
            }
            return@run true
        }
    }
}
