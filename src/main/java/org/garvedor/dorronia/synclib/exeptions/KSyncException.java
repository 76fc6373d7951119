/*
 * Abstract checked base for the sync errors, with or without a message.
 */
package org.garvedor.dorronia.synclib.exeptions;

public abstract class KSyncException extends Exception{
    public KSyncException() {}

    public KSyncException(String message) {
        super(message);
    }
}
