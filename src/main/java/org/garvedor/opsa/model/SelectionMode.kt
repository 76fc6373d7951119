/*
 * Single or multiple selection; the activity picks Multiple when the intent allows it.
 */
package org.garvedor.opsa.model

enum class SelectionMode {
    Single, Multiple
}
