/*
 * Folder-creation failure thrown as an IOException, not a KSyncException, with a caller-supplied
 * message.
 */
package org.garvedor.dorronia.synclib.exeptions;

import java.io.IOException;

public class FolderCreationException extends IOException {
    public FolderCreationException(String message) {
        super(message);
    }
}
