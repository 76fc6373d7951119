/*
 * Three plain reorder modes that carry no values.
 */
package org.garvedor.dorronia.manager

enum class ReorderMode {
    MOVE, COPY, INSERT
}
