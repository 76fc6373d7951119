/*
 * Signals an empty file; as a FileNotExistException subtype, handlers for missing files also catch
 * it.
 */
package org.garvedor.dorronia.synclib.exeptions;

public class FileIsEmpty extends FileNotExistException {
    public FileIsEmpty(String message) {
        super(message);
    }
}
