package org.garvedor.dorronia.model.data.profile

/**
 * Identifies the different sync modes for synchronization.
 */
enum class SyncMode {
    /**
     * Use the selected data source as backup.
     */
    BACKUP,

    /**
     * Copy changes between the selected data sources.
     */
    COPY,

    /**
     * Sync all data sources.
     */
    SYNC
}
