/*
 * Defines what a sync backend offers for one remote resource: connecting and disconnecting, a lock
 * around changes, uploading and downloading a local file, reading a modification time, and listing
 * names.
 */
package transport;

import com.jcraft.jsch.SftpException;

import java.io.IOException;
import java.util.List;

import org.garvedor.dorronia.synclib.exeptions.ResourceIsLockedException;
import org.garvedor.dorronia.synclib.exeptions.UnknownKSyncException;

public interface Transport2 {
    public List<String> list() throws SftpException, IOException, UnknownKSyncException;

    void unlock() throws IOException;

    void lock2() throws IOException, ResourceIsLockedException;

    long getLastModified();

    boolean upload(String localFilepath);

    void download(String localFilepath);

    boolean disconnect();

    void connect2() throws UnknownKSyncException;
}
