package org.garvedor.dorronia.model.data.profile

/**
 * Identifies the different modes for handling conflicts in backups.
 */
enum class ConflictMode {
    /**
     * In case of doubt ask the user.
     */
    ASK,

    /**
     * In case of doubt, cancel the sync.
     */
    CANCEL,

    /**
     * In case of doubt, take the remote.
     */
    TAKE_REMOTE,

    /**
     * In case of doubt, take the local.
     */
    TAKE_LOCAL,

    /**
     * In case of doubt, take the local.
     */
    PREFER_LOCAL,

    /**
     * In case of doubt, take the remote.
     */
    PREFER_REMOTE
}
