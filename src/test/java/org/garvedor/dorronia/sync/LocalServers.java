package org.garvedor.dorronia.sync;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import org.apache.ftpserver.FtpServer;
import org.apache.ftpserver.FtpServerFactory;
import org.apache.ftpserver.ftplet.DefaultFtplet;
import org.apache.ftpserver.ftplet.FtpException;
import org.apache.ftpserver.ftplet.FtpFile;
import org.apache.ftpserver.ftplet.FtpRequest;
import org.apache.ftpserver.ftplet.FtpSession;
import org.apache.ftpserver.ftplet.FtpletResult;
import org.apache.ftpserver.listener.ListenerFactory;
import org.apache.ftpserver.usermanager.impl.BaseUser;
import org.apache.ftpserver.usermanager.impl.WritePermission;
import java.nio.file.Path;
import org.apache.sshd.common.file.virtualfs.VirtualFileSystemFactory;
import org.apache.sshd.sftp.server.SftpFileSystemAccessor;
import org.apache.sshd.sftp.server.SftpSubsystemProxy;
import org.apache.sshd.server.SshServer;
import org.apache.sshd.server.keyprovider.SimpleGeneratorHostKeyProvider;
import org.apache.sshd.sftp.server.SftpSubsystemFactory;

/**
 * Servers on 127.0.0.1 and free ports for the sync tests, each serving the folder root: WebDAV with LOCK
 * (a small one on the JDK's HTTP server), FTP (Apache FtpServer) and SFTP (Apache MINA SSHD), user "u", password "p".
 */
public class LocalServers {
    /**
     * The account that the FTP and SFTP servers accept; tests type the same values into the
     * profile screen.
     */
    public static final String USER = "u", PASSWORD = "p";
    /**
     * Every server serves this folder, so tests build the expected remote path from it, e.g.
     * root/<profile id>/boards/<board id>.dorronia.
     */
    public final File root;
    private HttpServer dav;
    private FtpServer ftp;
    private SshServer sftp;
    /**
     * Maps a WebDAV request path, such as "/a/b.dorronia", to its lock token; a path holds at most
     * one token, which gives exclusive locks.
     */
    private final Map<String, String> locks = new HashMap<>();

    public LocalServers(File root) {
        this.root = root;
        // The root is created at once, so that a server started before any upload can still serve
        // it and list it.
        root.mkdirs();
    }

    public String startWebDav() throws IOException {
        // Port 0 makes the OS pick a free port, and backlog 0 keeps the system default; the real
        // port is read back after start.
        dav = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // A single context at "/" sends every method and path to dav().
        dav.createContext("/", this::dav);
        dav.start();
        return "http://127.0.0.1:" + dav.getAddress().getPort() + "/";
    }

    /**
     * The user is saved before createServer, and the listener binds to port 0; the port it gets is
     * read from the started listener.
     */
    public String startFtp() throws Exception {
        FtpServerFactory factory = new FtpServerFactory();
        ListenerFactory listener = new ListenerFactory();
        listener.setServerAddress("127.0.0.1");
        listener.setPort(0);
        factory.addListener("default", listener.createListener());
        BaseUser user = new BaseUser();
        user.setName(USER);
        user.setPassword(PASSWORD);
        user.setHomeDirectory(root.getAbsolutePath());
        // Without WritePermission the user could only read, so uploads, deletes and renames would
        // be refused.
        user.setAuthorities(Collections.singletonList(new WritePermission()));
        factory.getUserManager().save(user);
        // RNTO replaces an existing file, as common servers (vsftpd, ProFTPD) do; the app uploads to a temp name and renames
        factory.setFtplets(new HashMap<>(Collections.singletonMap("overwrite", new DefaultFtplet() {
            @Override
            public FtpletResult onRenameStart(FtpSession session, FtpRequest request) throws FtpException {
                // The RNTO argument is resolved through the session's own file system view, so it
                // lands in the same place under root that the rename will use.
                FtpFile to = session.getFileSystemView().getFile(request.getArgument());
                if (to.doesExist()) to.delete();
                // DEFAULT lets the server go on with its usual rename once the target has been
                // removed.
                return FtpletResult.DEFAULT;
            }
        })));
        ftp = factory.createServer();
        ftp.start();
        // The cast to DefaultFtpServer is what reaches the listener named "default" and the port
        // it was given.
        return "ftp://127.0.0.1:" + ((org.apache.ftpserver.impl.DefaultFtpServer) ftp).getListener("default").getPort();
    }

    public String startSftp() throws IOException {
        sftp = SshServer.setUpDefaultServer();
        sftp.setHost("127.0.0.1");
        sftp.setPort(0);
        // The host key file lives next to root rather than inside it, so clients never see it. A
        // key is generated on the first start and reused from the file after that.
        sftp.setKeyPairProvider(new SimpleGeneratorHostKeyProvider(new File(root.getParentFile(), "hostkey.ser").toPath()));
        sftp.setPasswordAuthenticator((user, password, session) -> USER.equals(user) && PASSWORD.equals(password));
        // paths with a trailing slash ("a/b/"), which OpenSSH takes, are resolved without it
        sftp.setSubsystemFactories(Collections.singletonList(new SftpSubsystemFactory.Builder().withFileSystemAccessor(new SftpFileSystemAccessor() {
            @Override
            public Path resolveLocalFilePath(SftpSubsystemProxy subsystem, Path rootDir, String remotePath) throws IOException {
                // "(.)/+$" needs one character before the slashes, so "a/b//" becomes "a/b" while
                // a lone "/" stays the root.
                return SftpFileSystemAccessor.super.resolveLocalFilePath(subsystem, rootDir, remotePath.replaceAll("(.)/+$", "$1"));
            }
        }).build()));
        // Each SFTP session is rooted at the served folder, so "/" on the client means root.
        sftp.setFileSystemFactory(new VirtualFileSystemFactory(root.toPath()));
        sftp.start();
        return "sftp://127.0.0.1:" + sftp.getPort();
    }

    /**
     * Null checks let tests stop after starting any subset of servers; dav.stop(0) and
     * sftp.stop(true) do not wait for open exchanges.
     */
    public void stop() throws IOException {
        if (dav != null) dav.stop(0);
        if (ftp != null) ftp.stop();
        if (sftp != null) sftp.stop(true);
    }

    /**
     * Handles one WebDAV exchange. The path is resolved as a file under root, the method picks a
     * status and an optional body, and a single tail sends both, so every branch must set code.
     */
    private void dav(HttpExchange x) throws IOException {
        String path = x.getRequestURI().getPath();
        File f = new File(root, path);
        // The lock is looked up by the exact request path, so "/a" and "/a/" count as different
        // resources.
        String lock = locks.get(path);
        int code;
        byte[] body = null;
        switch (x.getRequestMethod()) {
            case "GET":
                if (f.isFile()) body = Files.readAllBytes(f.toPath());
                code = f.isFile() ? 200 : 404;
                break;
            case "PUT":
                String ifHeader = x.getRequestHeaders().getFirst("If");
                // A locked path takes a PUT only when the If header contains the token, e.g.
                // "(<opaquelocktoken:…>)"; with no lock, any PUT is accepted.
                if (lock != null && (ifHeader == null || !ifHeader.contains(lock))) { code = 423; break; }
                // Missing parent folders are created, so a first upload into an empty root
                // succeeds without MKCOL. A PUT answers 201 even when it replaces a file.
                f.getParentFile().mkdirs();
                Files.copy(x.getRequestBody(), f.toPath(), StandardCopyOption.REPLACE_EXISTING);
                code = 201;
                break;
            case "MKCOL":
                // Gives 405 when the path already exists, 201 when mkdir succeeds, and 409 when it
                // fails, e.g. when the parent folder is missing, since mkdir creates no parents.
                code = f.exists() ? 405 : f.mkdir() ? 201 : 409;
                break;
            case "DELETE":
                // deleteAll removes the children first; its result is whether the file itself
                // went, so a failed delete also answers 404.
                code = f.exists() && deleteAll(f) ? 204 : 404;
                break;
            case "MOVE":
                // Destination holds an absolute URL, and only its path is used, under the same
                // root.
                File to = new File(root, URI.create(x.getRequestHeaders().getFirst("Destination")).getPath());
                // Gives 404 when the source is missing, and 412 only when the target exists and
                // Overwrite is "F". Otherwise renameTo decides between 201 and 409.
                code = !f.exists() ? 404 : to.exists() && "F".equals(x.getRequestHeaders().getFirst("Overwrite")) ? 412
                        : f.renameTo(to) ? 201 : 409;
                break;
            case "LOCK":
                // A second LOCK on a locked path gets 423 until an UNLOCK with the right token.
                if (lock != null) { code = 423; break; }
                lock = "opaquelocktoken:" + UUID.randomUUID();
                locks.put(path, lock);
                body = ("<?xml version=\"1.0\"?><D:prop xmlns:D=\"DAV:\">" + lockXml(lock) + "</D:prop>").getBytes(StandardCharsets.UTF_8);
                code = 200;
                break;
            case "UNLOCK":
                // The Lock-Token header arrives as "<token>"; once the brackets are stripped,
                // remove(key, value) clears the lock only when the token matches, otherwise 409.
                code = locks.remove(path, x.getRequestHeaders().getFirst("Lock-Token").replaceAll("[<>]", "")) ? 204 : 409;
                break;
            case "PROPFIND":
                // The multistatus always lists the resource itself first, then its children one
                // level deep.
                if (!f.exists()) { code = 404; break; }
                StringBuilder xml = new StringBuilder("<?xml version=\"1.0\"?><D:multistatus xmlns:D=\"DAV:\">");
                response(xml, path, f);
                File[] children = f.listFiles();
                // Any Depth other than "0", including a missing header, lists the children.
                // listFiles is null for a plain file, so a file lists only itself.
                if (!"0".equals(x.getRequestHeaders().getFirst("Depth")) && children != null)
                    for (File c : children) response(xml, (path.endsWith("/") ? path : path + "/") + c.getName(), c);
                body = xml.append("</D:multistatus>").toString().getBytes(StandardCharsets.UTF_8);
                code = 207;
                break;
            default:
                code = 405;
        }
        // The request body is read to its end before the response, so that bytes a refused or
        // body-less branch never read do not stay on the connection.
        x.getRequestBody().readAllBytes();
        // A length of -1 tells the JDK server that no body follows, which is what a 204 and the
        // other body-less replies need.
        x.sendResponseHeaders(code, body == null ? -1 : body.length);
        if (body != null) try (OutputStream out = x.getResponseBody()) { out.write(body); }
        x.close();
    }

    /**
     * Appends one response element for href. A lock is shown under the same href string that LOCK
     * stored it under, so a child's href, built as parent path + "/" + name, must match the path
     * the client locked.
     */
    private void response(StringBuilder xml, String href, File f) {
        String lock = locks.get(href);
        xml.append("<D:response><D:href>").append(href).append("</D:href><D:propstat><D:prop>")
                .append("<D:supportedlock><D:lockentry><D:lockscope><D:exclusive/></D:lockscope><D:locktype><D:write/></D:locktype></D:lockentry></D:supportedlock>")
                .append(lock == null ? "<D:lockdiscovery/>" : lockXml(lock))
                .append(f.isDirectory() ? "<D:resourcetype><D:collection/></D:resourcetype>" : "<D:resourcetype/>")
                .append("</D:prop><D:status>HTTP/1.1 200 OK</D:status></D:propstat></D:response>");
    }

    /**
     * Shared by the LOCK reply and PROPFIND so that both report a lock the same way: an exclusive
     * write lock whose token is an href.
     */
    private static String lockXml(String token) {
        return "<D:lockdiscovery><D:activelock><D:locktype><D:write/></D:locktype><D:lockscope><D:exclusive/></D:lockscope>"
                + "<D:locktoken><D:href>" + token + "</D:href></D:locktoken></D:activelock></D:lockdiscovery>";
    }

    /**
     * Depth-first: children are deleted before their folder, because File.delete fails on a folder
     * that is not empty.
     */
    private static boolean deleteAll(File f) {
        File[] children = f.listFiles();
        if (children != null) for (File c : children) deleteAll(c);
        return f.delete();
    }
}
