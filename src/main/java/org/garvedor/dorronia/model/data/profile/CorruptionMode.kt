package org.garvedor.dorronia.model.data.profile

/**
 * Describes the different possible ways to handle corrupt data.
 */
enum class CorruptionMode {
    /**
     * Ask user how to handle corrupt data.
     */
    ASK,

    /**
     * Override corrupt data.
     */
    OVERRIDE,

    /**
     * Cancel sync.
     */
    CANCEL,

    /**
     * Ignore corrupt data.
     */
    IGNORE
}
