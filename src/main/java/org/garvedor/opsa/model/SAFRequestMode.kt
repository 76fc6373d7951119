/*
 * Three settings (Disabled, Enabled, Auto) with no attached data or logic.
 */
package org.garvedor.opsa.model

enum class SAFRequestMode {
    Disabled, Enabled, Auto;
}
