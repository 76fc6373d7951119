/*
 * Sync error for an unrecognised file version; a version of 3 gives the message
 * "UnknownFileVersionException: 3".
 */
package org.garvedor.dorronia.synclib.exeptions;

public class UnknownFileVersionException extends KSyncException {
    public UnknownFileVersionException(int version) {
        super("UnknownFileVersionException: " + version);
    }
}
