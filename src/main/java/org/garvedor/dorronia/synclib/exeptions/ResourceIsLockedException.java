/*
 * Checked sync error for a locked resource, carrying only a caller-supplied message.
 */
package org.garvedor.dorronia.synclib.exeptions;

public class ResourceIsLockedException extends KSyncException {
    public ResourceIsLockedException(String message) {
        super(message);
    }
}
