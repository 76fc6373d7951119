/*
 * Lists four back-button behaviors; the constant names are lower case, so valueOf needs lower-case
 * text.
 */
package org.garvedor.opsa.model

enum class BackButtonBehavior {
    ignore, cancel, onelevelup, back;

    companion object {
    }
}
