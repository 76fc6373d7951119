/*
 * Two view choices, ListView and TableView, with no attached data.
 */
package org.garvedor.opsa.model

enum class ViewMode {
    ListView, TableView
}
