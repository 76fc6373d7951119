/*
 * Two modes; every request the activity builds from a system intent uses Dumb.
 */
package org.garvedor.opsa.model

enum class UserMode {
    Normal, Dumb
}
