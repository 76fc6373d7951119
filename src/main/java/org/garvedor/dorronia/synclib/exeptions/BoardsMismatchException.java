/*
 * Exception raised when the user's board id and the server's board id differ; the message quotes
 * both.
 */
package org.garvedor.dorronia.synclib.exeptions;

public class BoardsMismatchException extends KSyncException {
    public BoardsMismatchException(String userBoardId, String serverBoardId) {
        super("Boards have different id. User board id is \"" + userBoardId + "\". server board id is \"" + serverBoardId + "\"");
    }
}
