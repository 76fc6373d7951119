/*
 * Three folder placements, Before, After and Along, with no logic attached.
 */
package org.garvedor.opsa.model

enum class SortFolderMode {
    Before, After, Along;
}
