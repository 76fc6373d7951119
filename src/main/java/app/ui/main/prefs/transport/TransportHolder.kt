package app.ui.main.prefs.transport

/**
 * Marker interface.
 */
interface TransportHolder
