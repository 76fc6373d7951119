package org.garvedor.opsa.model

/**
 * Three host kinds; this activity applies its state with WindowMode.Activity.
 */
enum class WindowMode {
    Control, Dialog, Activity
}
