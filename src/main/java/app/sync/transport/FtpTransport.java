/*
 * Syncs one remote file over FTP with Apache Commons Net, where path names the remote file.
 * connect2 opens the control connection and logs in. Most other methods send raw commands on the
 * shared myFtpClient, so connect2 must have run first; list is the exception, since it connects
 * and disconnects on its own. Uploads are written to a ".temp" name and renamed into place. The
 * inherited lock-directory scheme runs on MKD, RNFR/RNTO, RMD and a CWD-based existence test.
 * getLastModified reads the server's clock by uploading a scratch file and asking for its
 * modification time.
 */
package app.sync.transport;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.Socket;
import java.net.URI;
import java.net.URISyntaxException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedList;
import java.util.List;
import java.util.Properties;

import app.storage.files.FilePaths;
import app.sync.util.FileUtils;
import org.apache.commons.net.ftp.FTPReply;
import lombok.SneakyThrows;

import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTPCmd;
import org.apache.commons.net.ftp.FTPFile;
import org.apache.commons.net.ftp.parser.MLSxEntryParser;
import org.apache.commons.net.ftp.parser.ParserInitializationException;
import org.apache.commons.net.io.CopyStreamException;
import org.garvedor.dorronia.synclib.exeptions.FileNotExistException;
import org.garvedor.dorronia.synclib.exeptions.UnknownKSyncException;
import org.garvedor.dorronia.synclib.setting.TransportSetting;

public class FtpTransport extends BaseTransport {

    public FTPClient myFtpClient;
    public String server;
    public int port;
    public String Password;
    public String Username;

    /**
     * path joins root and folder with one "/". A port of -1 means connect2 uses myFtpClient.getDefaultPort(). The
     * local server shadows the field, which stays null if the URI does not parse.
     */
    public FtpTransport(TransportSetting transportSetting, String folderPath) {
        super(transportSetting.getRootPath() + "/" + folderPath);
        String server = transportSetting.getBaseUrl();
        this.Username = transportSetting.getUsername();
        this.Password = transportSetting.getPassword();

        if (server.contains(":")) {
            // For a base URL such as "host:2121", parsePort yields "2121" and everything from the
            // last colon on is cut off, leaving "host".
            this.port = Integer.parseInt(parsePort(transportSetting.getBaseUrl()));
            server = server.substring(0, server.lastIndexOf(':'));
        } else {
            this.port = -1;
        }
        try {
            this.server = new URI("ftp://" + server).getHost();
        } catch (URISyntaxException e) {
            e.printStackTrace();
            throw new RuntimeException("Invalid host: " + server, e);
        }
        myFtpClient = new FTPClient();

    }

    @Override
    public List<String> list() throws IOException {
        connect2();
        // Lists the folder holding path; if changing into it fails, the result is an empty list
        // rather than an error. The connection is closed before the names are processed.
        FTPFile[] files = myFtpClient.changeWorkingDirectory(getParentPath(path)) ? myFtpClient.listFiles() : new FTPFile[0];
        disconnect();
        ArrayList<String> ret = new ArrayList<>();
        for (FTPFile c : files) {
            String name = c.getName();
            // Drops the last dot and what follows: "board.json" gives "board", "a.b.c" gives
            // "a.b". Names without a dot (folders) are no board files and are skipped.
            if (name.lastIndexOf(".") < 0) {
                continue;
            }
            name = name.substring(0, name.lastIndexOf("."));
            ret.add(name);
        }
        return ret;
    }

    @Override
    @SneakyThrows
    public long getLastModified() {
        if (!myFtpClient.isConnected()) {
            connect2();
        }
        // Measures the server's current time, not the time of any synced file. A local scratch
        // file is uploaded as "temp" in the working directory and MDTM is asked for its time; then
        // both scratch files are deleted. Any failure along the way leaves the result at 0.
        long ret = 0;
        if (FileUtils.createFile(FilePaths.getTempDir())){
            // "temp" has no slash, so getParentPath gives null and uploadFile creates no
            // directories for it.
            if (uploadFile("temp", FilePaths.getTempDir())) {
                String timeRaw = null;
                try {
                    String remoteTemp = "temp";
                    if (FTPReply.isPositiveCompletion(myFtpClient.sendCommand(FTPCmd.MDTM.name(), remoteTemp))) {
                        List<String> replyLines = java.util.Arrays.asList(myFtpClient.getReplyStrings());
                        // The first reply line starts with the three-digit code and a space, so
                        // substring(4) leaves only the timestamp, which parseGMTdateTime reads as
                        // GMT.
                        timeRaw = replyLines.toArray(new String[replyLines.size()])[0].substring(4);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
                if (timeRaw != null) {
                    Calendar calendar = MLSxEntryParser.parseGMTdateTime(timeRaw);
                    if (calendar != null) {
                        ret = calendar.getTimeInMillis();
                    }
                }
                deleteFile("temp");
            }
            FileUtils.deleteFile(FilePaths.getTempDir());
        }

        return ret;
    }

    @Override
    public boolean upload(String localFilepath) {
        // Goes through the temp-and-rename route of uploadFile.
        return uploadFile(path, localFilepath);
    }

    @Override
    @SneakyThrows
    public void download(String localFilepath) {
        // switch to binary file type (2)
        myFtpClient.setFileType(2);
        FTPClient client = this.myFtpClient;
        // Passive mode has the client open the data connection to the server. download does not
        // call connect2, so the client must already be connected.
        client.enterLocalPassiveMode();
        File localFile = new File(localFilepath);
        if (localFile.getParentFile() != null){
            localFile.getParentFile().mkdirs();
        }
        // The local file is created and truncated before the transfer, so a failed download leaves
        // it empty or partial.
        localFile.createNewFile();
        boolean success;
        try (OutputStream output = new FileOutputStream(localFile)) {
            success = myFtpClient.retrieveFile(path, output);
        }
        if (!success) {
            int replyCode = myFtpClient.getReplyCode();
            String reply = myFtpClient.getReplyString();
            // Reply 550 maps to FileNotExistException; any other failure throws an IOException
            // without a message.
            if (replyCode == 550) {
                throw new FileNotExistException(reply);
            }

            throw new IOException();
        }
    }

    @Override
    public boolean disconnect() {
        try {
            if (myFtpClient.isConnected()) {
                FTPClient client = this.myFtpClient;
                // QUIT is sent before the socket is closed; I/O errors are printed, and true is
                // returned in every case.
                client.sendCommand(FTPCmd.QUIT, null);
                client.disconnect();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return true;
    }

    @Override
    @SneakyThrows
    public void connect2() {
        if (myFtpClient.isConnected()) {
            return;
        }
        // A port of -1 means none was given, so myFtpClient.getDefaultPort() is used.
        if (port == -1) {
            myFtpClient.connect(InetAddress.getByName(server), myFtpClient.getDefaultPort());
        } else {
            myFtpClient.connect(InetAddress.getByName(server), port);
        }
        // The server greeting must be a 2xx reply before login is tried; either failure throws
        // UnknownKSyncException carrying the last reply text.
        boolean error = !FTPReply.isPositiveCompletion(myFtpClient.getReplyCode());
        if (!error) {
            error = !login(Username, Password);
        }
        if (error) {
            throw new UnknownKSyncException("Can't connect to FTP server. Reply: " + myFtpClient.getReplyString());
        }
    }

    /**
     * A 2xx reply to USER means no password is needed, a 3xx reply leads to PASS, and any other
     * reply fails.
     */
    private boolean login(String username, String password) throws IOException {
        myFtpClient.sendCommand(FTPCmd.USER.name(), username);

        if (FTPReply.isPositiveCompletion(myFtpClient.getReplyCode())) {
            // logged in without a password
            return true;
        } else if (!FTPReply.isPositiveIntermediate(myFtpClient.getReplyCode())) {
            return false;
        } else { // the server asks for a password
            return FTPReply.isPositiveCompletion(myFtpClient.sendCommand(FTPCmd.PASS.name(), password));
        }
    }

    @Override
    public boolean makeDirectory(String path) throws IOException {
        // Creates a single level; the inherited ensureDirectory calls this once per missing level.
        return FTPReply.isPositiveCompletion(myFtpClient.sendCommand(FTPCmd.MKD.name(), path));
    }

    @Override
    public boolean removeDirectory(String path) {
        try {
            return FTPReply.isPositiveCompletion(myFtpClient.sendCommand(FTPCmd.RMD.name(), path));
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    public boolean exists2(String path) throws IOException {
        String f;
        // Remember the working directory, then test the path by changing into it and back.
        if (myFtpClient.sendCommand(FTPCmd.PWD, null) != 257) {
            f = null;
        } else {
            // The directory is the quoted text of the last reply line, with a doubled quote
            // standing for one quote. For the reply 257 "/a ""b""", the loop yields /a "b", ending
            // at the unmatched closing quote. A reply without a leading quote is used as it
            // stands.
            f = myFtpClient.getReplyStrings()[myFtpClient.getReplyStrings().length - 1].substring(4);
            if (f.startsWith("\"")) {
                StringBuilder sb = new StringBuilder();
                boolean inquotes = false;
                for (int i = 1; i < f.length(); i++) {
                    char ch = f.charAt(i);
                    if (ch == '"') {
                        if (inquotes) {
                            inquotes = false;
                            sb.append(ch);
                        } else {
                            inquotes = true;
                        }
                    } else {
                        if (inquotes) {
                            f = sb.toString();
                            break;
                        }
                        sb.append(ch);
                    }
                }
                if (inquotes) {
                    f = sb.toString();
                }
            }
        }

        // Only a directory can be entered, so a plain file at path reports false; this suits the
        // lock, which is a directory. On success the previous directory is restored, and failing
        // to restore it throws IOException.
        boolean fileExists = myFtpClient.changeWorkingDirectory(path);
        if (fileExists && !myFtpClient.changeWorkingDirectory(f)) {
            throw new IOException("cant changeWorkingDirectory");
        }
        return fileExists;
    }

    @Override
    public boolean isLocked() throws IOException {
        return exists2(getLockPath());
    }

    @Override
    public boolean rename(String oldName, String newName) throws IOException {
        return renameFile(oldName, newName);
    }

    public boolean deleteFile(String path) {
        try {
            return FTPReply.isPositiveCompletion(myFtpClient.sendCommand(FTPCmd.DELE.name(), path));
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    public final boolean renameFile(String oldFilePath, String newFilePath) throws IOException {
        // RNFR must answer 3xx before RNTO is sent, and RNTO must answer 2xx.
        if (!FTPReply.isPositiveIntermediate(myFtpClient.sendCommand(FTPCmd.RNFR.name(), oldFilePath))) {
            return false;
        }
        return FTPReply.isPositiveCompletion(myFtpClient.sendCommand(FTPCmd.RNTO.name(), newFilePath));
    }

    public boolean uploadFile(String remotePath, String localPath) {
        System.out.println("uploadFile: " + remotePath);
        boolean uploadSuccess = false;
        // get file from local path
        FileInputStream fis = null;
        String temp = remotePath + ".temp";
        try {
            // switch to binary file type (2)
            myFtpClient.setFileType(2);
            FTPClient client = this.myFtpClient;
            client.enterLocalPassiveMode();
            // Parent levels are created first, but the result is not checked, so a failed creation
            // shows up as a failed store.
            ensureDirectory(getParentPath(remotePath));
            fis = new FileInputStream(new File(localPath));

            // The data goes to remotePath plus ".temp" and is renamed to remotePath only after the
            // whole transfer succeeds.
            uploadSuccess = this.myFtpClient.storeFile(temp, fis);

            if (uploadSuccess) {
                uploadSuccess = renameFile(temp, remotePath);
            }

            if (!uploadSuccess) {
                System.out.println(myFtpClient.getReplyString());
            }

        } catch (CopyStreamException cse) {
            uploadSuccess = false;
            // The cause of a CopyStreamException is the underlying I/O error, and both are
            // printed.
            IOException ioe = (IOException) cse.getCause();
            ioe.printStackTrace();
            cse.printStackTrace();
        } catch (IOException ioe) {
            uploadSuccess = false;
            ioe.printStackTrace();
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                    // DELE on the temp name runs whenever the stream was opened. After a
                    // successful rename that name no longer exists and the call just fails, so
                    // only a leftover from a failed transfer or rename is removed.
                    deleteFile(temp);
                } catch (IOException closeException) {
                    closeException.printStackTrace();
                }
            }
        }
        return uploadSuccess;
    }
}
