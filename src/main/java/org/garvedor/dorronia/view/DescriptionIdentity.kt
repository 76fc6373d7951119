/*
 * A function object that returns its input string unchanged.
 */
package org.garvedor.dorronia.view

object DescriptionIdentity : (String) -> String {
    override fun invoke(s: String) = s
}
