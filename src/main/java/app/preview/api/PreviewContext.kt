package app.preview.api

/**
 * Marker interface with no members; implementations carry their own state.
 */
interface PreviewContext
