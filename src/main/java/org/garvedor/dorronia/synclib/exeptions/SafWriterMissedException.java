/*
 * Unchecked error whose fixed message tells callers to call SyncModule.setSafWriter() first.
 */
package org.garvedor.dorronia.synclib.exeptions;

public class SafWriterMissedException extends RuntimeException{

    public SafWriterMissedException() {
        super("SafWriterMissedException. Use \"SyncModule.setSafWriter()\"");
    }
}
