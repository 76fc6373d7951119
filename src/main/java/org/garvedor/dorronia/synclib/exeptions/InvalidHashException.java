/*
 * Sync error for a bad hash with no message, built through KSyncException's no-argument
 * constructor.
 */
package org.garvedor.dorronia.synclib.exeptions;

public class InvalidHashException extends KSyncException {
}
