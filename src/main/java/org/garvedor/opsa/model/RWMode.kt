/*
 * Two modes; the activity picks Save only for document creation requests.
 */
package org.garvedor.opsa.model

enum class RWMode {
    Open, Save
}
