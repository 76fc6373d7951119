/*
 * Checked sync error for a missing file, carrying only a caller-supplied message.
 */
package org.garvedor.dorronia.synclib.exeptions;

public class FileNotExistException extends KSyncException {
    public FileNotExistException(String message) {
        super(message);
    }
}
