/*
 * Exposes a holder's local change keys and remote history entries as replaceable collections.
 */
package app.model2

import app.model3.HistoryEntry

interface HistoryHolder {
    var localHistory: Collection<String>
    var remoteHistory: Collection<HistoryEntry>

}
