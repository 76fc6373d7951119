/*
 * Each direction carries a sign as its value: 1 or -1.
 */
package org.garvedor.opsa.model

enum class SortDirectionMode(val value: Int) {
    Ascending(1), Descending(-1);
}
