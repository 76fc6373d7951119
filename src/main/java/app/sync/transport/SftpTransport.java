/*
 * Moves a single remote file, at path, between the device and an SFTP server through JSch, and
 * answers listing, existence and lock-marker queries against that server. The constructor only
 * parses host and port. connect2 opens the session and sftp channel, kept in session and channel,
 * which the other remote methods read; disconnect closes and clears them. Most file methods return
 * false or throw when the channel is not connected, so connect2 must run first. list is the
 * exception: it connects and disconnects by itself.
 */
package app.sync.transport;

import com.jcraft.jsch.Channel;
import com.jcraft.jsch.ChannelSftp;
import com.jcraft.jsch.JSch;
import com.jcraft.jsch.Session;
import com.jcraft.jsch.SftpATTRS;
import com.jcraft.jsch.SftpException;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import app.storage.files.FilePaths;
import app.sync.util.FileUtils;
import lombok.SneakyThrows;
import org.garvedor.dorronia.App;
import org.garvedor.dorronia.synclib.exeptions.FileNotExistException;
import org.garvedor.dorronia.synclib.exeptions.UnknownKSyncException;
import org.garvedor.dorronia.synclib.setting.TransportSetting;

public class SftpTransport extends BaseTransport {
    public String host;
    public int port;
    public String username;
    public String password;
    /**
     * Key bytes handed to JSch as the identity when authMode is KEY; password is used only in PASS
     * mode.
     */
    public byte[] privateKey;
    public TransportSetting.AuthenticationMode authMode;

    /**
     * Both are null until connect2 succeeds, and again after disconnect. The channel is cast to
     * ChannelSftp wherever it is used.
     */
    public Session session;
    public Channel channel;


    public SftpTransport(TransportSetting transport, String name) {
        // The remote file path is the setting's root path joined to the file name with a slash.
        super(transport.getRootPath() + "/" + name);
        String host = transport.getBaseUrl();
        username = transport.getUsername();
        password = transport.getPassword();
        privateKey = transport.getSshPrivateKey();
        authMode = transport.getAuthenticationMode();

        if (host.contains("://")) {
            host = host.replaceFirst(".*://", "");

            if (!transport.getBaseUrl().startsWith("sftp://"))
                throw new RuntimeException("Invalid schema exception. Should be sftp");

        }

        if (host.contains(":")) {
            String portStr = parsePort(transport.getBaseUrl());
            port = Integer.parseInt(portStr);

            host = host.substring(0, host.lastIndexOf(':'));
        } else {
            port = 22;
        }
        try {
            // Rebuilding a URI and taking getHost normalizes the host text; a string the URI
            // parser rejects aborts construction with a RuntimeException.
            URI uri = new URI("sftp://" + host);
            this.host = uri.getHost();

        } catch (URISyntaxException e) {
            e.printStackTrace();
            throw new RuntimeException("Invalid host: " + host, e);
        }

        session = null;
        channel = null;
    }

    @Override
    public List<String> list() throws SftpException {
        // Entries are read from the directory holding path. The channel is closed again before
        // returning, so a caller that had connected must reconnect afterwards.
        connect2();
        Vector<ChannelSftp.LsEntry> list = ((ChannelSftp) channel).ls(getParentPath(path));
        ArrayList<String> out = new ArrayList<>();
        for (ChannelSftp.LsEntry e : list) {
            String name = e.getFilename();
            // skips "." and ".."
            if (name.length() < 3) {
                continue;
            }
            int dot = name.lastIndexOf(".");
            // names without a dot (folders) are no board files
            if (dot < 0) {
                continue;
            }
            // Only the last extension is cut, so "a.b.db" is listed as "a.b".
            out.add(name.substring(0, dot));
        }
        disconnect();
        return out;
    }

    /**
     * Reads the server time as the modification time of a temporary file uploaded for that purpose.
     */
    @Override
    @SneakyThrows
    public long getLastModified() {
        // The connection opened here stays open after the method returns.
        if (channel == null || !channel.isConnected()) {
            connect2();
        }

        ChannelSftp sftp = (ChannelSftp) channel;
        long modified = 0;
        SftpException statError = null;
        // A local file is created in the temp location and uploaded as "temp", relative to the
        // channel's current remote directory. Its modification time then reflects the server
        // clock. If the local file or the upload cannot be made, 0 is returned.
        if (FileUtils.createFile(FilePaths.getTempDir())) {
            if (putFile("temp", FilePaths.getTempDir())) {
                try {
                    // SFTP reports mtime in whole seconds, so 1000 seconds becomes 1000000
                    // milliseconds.
                    modified = sftp.stat("temp").getMTime() * 1000L;
                } catch (SftpException e) {
                    e.printStackTrace();
                    statError = e;
                }
                // Removing the remote and local copies runs before a stat failure is rethrown.
                if (channel != null && channel.isConnected()) {
                    ChannelSftp sftp2 = (ChannelSftp) channel;
                    try {
                        sftp2.rm("temp");
                    } catch (SftpException e) {
                        e.printStackTrace();
                    }
                }
            }
            FileUtils.deleteFile(FilePaths.getTempDir());
        }
        if (statError != null) {
            throw statError;
        }

        return modified;
    }

    @Override
    public boolean upload(String srcPath) {
        // Delegates to putFile, so it returns false without a connected channel or when the
        // transfer fails.
        return putFile(path, srcPath);
    }

    @Override
    @SneakyThrows
    public void download(String destPath) {
        String source = path;
        // Needs a channel opened by connect2; this method never connects on its own.
        if (channel != null && channel.isConnected()) {
            ChannelSftp sftp = (ChannelSftp) channel;
            OutputStream os = null;
            try {
                try {
                    // The lstat probe turns a missing remote file into FileNotExistException. Any
                    // other SFTP error is rethrown here and then wrapped by the outer catch into
                    // an IOException.
                    sftp.lstat(source);
                } catch (SftpException ex) {
                    if (ex.id == ChannelSftp.SSH_FX_NO_SUCH_FILE) {
                        throw new FileNotExistException(source);
                    }
                    throw ex;
                }
                // Missing local parent folders are created, and an existing destination file is
                // overwritten by the stream.
                File destFile = new File(destPath);
                if (destFile.getParentFile() != null) {
                    File parent = destFile.getParentFile();
                    parent.mkdirs();
                }
                destFile.createNewFile();

                os = new FileOutputStream(destFile);

                sftp.get(source, os);
            } catch (SftpException ex) {
                ex.printStackTrace();
                throw new IOException(ex.getMessage());
            } finally {
                // The stream is closed in every case, and a failure to close is only printed.
                if (os != null) {
                    try {
                        os.close();
                    } catch (IOException exi) {
                        exi.printStackTrace();
                    }
                }

            }
        } else {
            throw new IOException("channel == null || !channel.isConnected()");
        }
    }


    @Override
    public boolean disconnect() {
        // The channel is closed before its session, and both fields are cleared so the next
        // connect2 builds a fresh connection. Always returns true.
        if (channel != null) {
            channel.disconnect();
            channel = null;
        }

        if (session != null) {
            session.disconnect();
            session = null;
        }

        return true;
    }

    @Override
    @SneakyThrows
    public void connect2() {

        // An open channel is reused, so repeated calls do not reconnect.
        if (channel != null && channel.isConnected()) {
            return;
        }

        JSch jsch = new JSch();
        // The server's key is recorded at the first connection ("no" adds it to known_hosts), and a
        // later connection must match it ("yes").
        File knownHosts = new File(App.instance.getFilesDir(), "known_hosts");
        // Creates an empty known_hosts file in the app's files folder if none exists, so JSch can
        // read and extend it.
        knownHosts.createNewFile();
        jsch.setKnownHosts(knownHosts.getPath());
        if (authMode == TransportSetting.AuthenticationMode.KEY) {
            // In KEY mode the private key bytes are registered without a passphrase; any mode
            // other than PASS prefers public-key login.
            jsch.addIdentity("prvkey", privateKey, null, null);
        }
        session = jsch.getSession(username, host, port);
        if (authMode == TransportSetting.AuthenticationMode.PASS) {
            session.setPassword(password);
            session.setConfig("PreferredAuthentications", "password");
        } else {
            session.setConfig("PreferredAuthentications", "publickey");
        }

        // Applies a 10-second timeout to the session.
        int timeoutMilliseconds = 10 * 1000;
        session.setTimeout(timeoutMilliseconds);
        // Host keys for a non-default port are stored in known_hosts as "[host]:port". So port
        // 2222 looks up "[host]:2222", while port 22 uses the bare host.
        String knownHost = port == 22 ? host : "[" + host + "]:" + port;
        session.setConfig("StrictHostKeyChecking", jsch.getHostKeyRepository().getHostKey(knownHost, null).length > 0 ? "yes" : "no");
        session.connect();

        // A session or channel that did not come up clears the fields and fails with
        // UnknownKSyncException.
        if (!session.isConnected()) {
            session = null;
            throw new UnknownKSyncException("Can't connect to sftp server");
        }

        channel = session.openChannel("sftp");
        channel.connect();

        if (!channel.isConnected()) {
            session = null;
            channel = null;
            throw new UnknownKSyncException("Can't open sftp channel");
        }
    }

    @Override
    public boolean makeDirectory(String folderPath) {
        ChannelSftp sftp = (ChannelSftp) channel;
        try {
            // Creates one level only; a failed mkdir, such as for an existing folder or a missing
            // parent, yields false.
            sftp.mkdir(folderPath);
            return true;
        } catch (SftpException e) {
            e.printStackTrace();
            return false;
        }
    }


    @Override
    public boolean removeDirectory(String path) {
        if (channel == null || !channel.isConnected()) {
            return false;
        }
        ChannelSftp sftp = (ChannelSftp) channel;
        try {
            // SFTP rmdir removes only an empty directory; any failure yields false, as does a
            // missing connection.
            sftp.rmdir(path);
            return true;
        } catch (SftpException e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    public boolean exists2(String path) {
        return pathExists(path);
    }

    @Override
    public boolean isLocked() {
        // Locking is marked by a file at getLockPath, so the transport counts as locked while that
        // file exists.
        return pathExists(getLockPath());
    }

    @Override
    public boolean rename(String from, String to) {
        if (channel == null || !channel.isConnected()) {
            return false;
        }
        ChannelSftp sftp = (ChannelSftp) channel;
        try {
            // Any SFTP error yields false.
            sftp.rename(from, to);
            return true;
        } catch (SftpException e) {
            e.printStackTrace();
            return false;
        }
    }

    public final boolean pathExists(String path) {
        ChannelSftp sftp = (ChannelSftp) channel;
        SftpATTRS attrs = null;
        try {
            // stat follows symlinks. Any exception, including one from a missing channel, is
            // reported as a missing path.
            attrs = sftp.stat(path);
        } catch (Exception e) {
            System.out.println(path + " not found");
        }
        return attrs != null;
    }


    public boolean putFile(String destPath, String srcPath) {
        if (channel == null || !channel.isConnected()) {
            return false;
        }
        ChannelSftp sftp = (ChannelSftp) channel;
        // The remote parent folder is ensured before the put, so the upload does not fail on a
        // missing directory.
        ensureDirectory(getParentPath(destPath));
        try {
            sftp.put(srcPath, destPath);
        } catch (SftpException e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }
}
