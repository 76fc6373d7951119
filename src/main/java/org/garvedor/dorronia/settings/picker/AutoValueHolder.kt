package org.garvedor.dorronia.settings.picker

/**
 * A preference that offers an automatic value next to its own.
 */
interface AutoValueHolder {
    val autoValue: Int
}
