/*
 * Catch-all checked sync error carrying only a caller-supplied message.
 */
package org.garvedor.dorronia.synclib.exeptions;

public class UnknownKSyncException extends KSyncException {
    public UnknownKSyncException(String message) {
        super(message);
    }
}
