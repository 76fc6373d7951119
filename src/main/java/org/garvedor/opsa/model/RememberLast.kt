/*
 * Three lowercase constants, plus an empty companion object that extension functions can attach
 * to.
 */
package org.garvedor.opsa.model

enum class RememberLast {
    no, running, permanently;

    companion object
}
