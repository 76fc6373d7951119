/*
 * Stores a single file on a WebDAV server through Sardine over OkHttp, with every path kept as a
 * full URL under rootUrl. Each request authenticates through the client interceptor, so there is
 * no session to open or close. Locking uses native WebDAV LOCK when the parent collection
 * advertises it. lock2 probes this into lockSupported, and acquireLock stores the returned token
 * in lockToken. upload then sends the token the server currently reports, and unlock releases
 * every reported lock. Without server support, or when a LOCK leaves no lock behind, the base
 * class locking is used and isLocked checks the lock path.
 */
package app.sync.transport;

import android.text.TextUtils;

import com.thegrizzlylabs.sardineandroid.impl.SardineException;
import com.thegrizzlylabs.sardineandroid.model.Activelock;
import com.thegrizzlylabs.sardineandroid.model.Allprop;
import com.thegrizzlylabs.sardineandroid.model.Exclusive;
import com.thegrizzlylabs.sardineandroid.model.Lockinfo;
import com.thegrizzlylabs.sardineandroid.model.Lockscope;
import com.thegrizzlylabs.sardineandroid.model.Locktoken;
import com.thegrizzlylabs.sardineandroid.model.Locktype;
import com.thegrizzlylabs.sardineandroid.model.Prop;
import com.thegrizzlylabs.sardineandroid.model.Propfind;
import com.thegrizzlylabs.sardineandroid.model.Write;

import com.thegrizzlylabs.sardineandroid.impl.handler.VoidResponseHandler;
import com.thegrizzlylabs.sardineandroid.DavResource;
import com.thegrizzlylabs.sardineandroid.Sardine;
import com.thegrizzlylabs.sardineandroid.impl.OkHttpSardine;
import com.thegrizzlylabs.sardineandroid.impl.handler.LockResponseHandler;
import com.thegrizzlylabs.sardineandroid.util.SardineUtil;

import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import app.sync.util.FileUtils;
import lombok.SneakyThrows;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import org.garvedor.dorronia.synclib.exeptions.FileNotExistException;
import org.garvedor.dorronia.synclib.exeptions.ResourceIsLockedException;
import org.garvedor.dorronia.synclib.exeptions.UnknownKSyncException;
import org.garvedor.dorronia.synclib.setting.TransportSetting;

public class WebDavTransport extends BaseTransport {
    public String rootUrl;

    public Sardine client;

    /**
     * Token from the last successful LOCK, cleared by unlock. lockSupported starts false and is
     * set by lock2's probe, or cleared when a LOCK cannot be confirmed.
     */
    public String lockToken;
    public boolean lockSupported;


    public WebDavTransport(TransportSetting transport, String name) {
        // The base path is overwritten right after, because path must start with the full root
        // URL. For base URL "X", root path "r" and name "n" it becomes "X/r/n".
        super("");
        path = rootUrlOf(transport) + transport.getRootPath() + "/" + name;
        rootUrl = rootUrlOf(transport);
        String username = transport.getUsername();
        String password = transport.getPassword();
        // Connect timeout is 5 minutes; read and write timeouts are 2 minutes each.
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        TimeUnit unit = TimeUnit.MINUTES;
        builder.connectTimeout(5L, unit);
        builder.writeTimeout(2L, unit);
        builder.readTimeout(2L, unit);
        OkHttpSardine sardine = new OkHttpSardine(builder.build());
        client = sardine;
        // rebuild the HTTP client with an interceptor that authenticates with the credentials
        OkHttpClient.Builder authBuilder = sardine.client.newBuilder();
        authBuilder.addInterceptor(sardine.new AuthenticationInterceptor(username, password));
        sardine.client = authBuilder.build();
    }


    @Override
    @SneakyThrows
    public List<String> list() throws UnknownKSyncException {
        // Only verifies that the server is reachable; nothing is held open.
        connect2();
        Propfind propfind = new Propfind();
        propfind.setAllprop(new Allprop());
        // Depth 1 returns the parent collection itself plus its direct children.
        List<DavResource> resources = ((OkHttpSardine) client).propfind(getParentPath(path), 1, propfind);
        ArrayList<String> list = new ArrayList<>();
        for (DavResource res : resources) {
            String name = res.getHref().getPath();
            try {
                // A trailing slash marks a collection. It is removed so the last segment is the
                // folder name, as "/d/sub/" gives "sub".
                if (name.endsWith("/")) {
                    name = name.substring(0, name.length() - 1);
                }
                name = name.substring(name.lastIndexOf('/') + 1);
            } catch (StringIndexOutOfBoundsException ex) {
                DavResource.log.warning(String.format("Failed to parse name from path %s", name));
                name = null;
            }
            // Names without a dot, such as folders without one and the listed collection itself,
            // are skipped. The rest lose their last extension, so "b.db" becomes "b".
            if (!name.contains(".")) {
                continue;
            }
            String noExtName = name.substring(0, name.lastIndexOf("."));
            list.add(noExtName);
        }
        return list;
    }

    @Override
    public void unlock() throws IOException {
        // Without native locks the base class releases its own lock.
        if (!lockSupported) {
            super.unlock();
            return;
        }
        String path = this.path;
        // releases every lock the server still reports for the resource
        String currentLockToken = findLockToken(path);
        boolean unlockCalled = false;
        // Loops until the server reports no lock. A token different from ours is adopted and
        // released too, so a lock left by another client or an earlier run is also removed.
        while (currentLockToken != null) {
            unlockCalled = true;
            if (TextUtils.equals(currentLockToken, lockToken)) {
                ((OkHttpSardine) client).unlock(path, lockToken);

                System.out.println("unlock: " + lockToken);
                lockToken = null;
            } else {
                System.out.println("TextUtils.equals(currentLockToken, lockToken) == false. " +
                        currentLockToken + " != " + lockToken);
                lockToken = currentLockToken;
                ((OkHttpSardine) client).unlock(path, lockToken);
                System.out.println("reserve unlock: " + lockToken);
            }

            currentLockToken = findLockToken(path);
        }

        // Reaching here without any unlock means the resource had no lock when unlock was called;
        // this is only logged.
        if (!unlockCalled) {
            System.out.println("Resource should be locked!!!");
        }
    }

    @Override
    public void lock2() throws IOException, ResourceIsLockedException {
        // The probe runs only while lockSupported is false, so once support is found it is not
        // checked again.
        if (!lockSupported) {
            // lock support is read from the supportedlock property of the parent collection
            String path = this.path;
            boolean isLockSupported = false;
            try {
                Set qNames = Collections.singleton(SardineUtil.createQNameWithDefaultNamespace("supportedlock"));
                String parent = path.substring(0, path.lastIndexOf('/'));
                // The parent is created if missing because the property is read from the parent
                // collection.
                if (!exists2(parent)) {
                    ensureDirectory(parent);
                }

                OkHttpSardine sardine = (OkHttpSardine) client;
                Propfind propfind = new Propfind();
                Prop prop = new Prop();
                sardine.addCustomProperties(prop, qNames);
                propfind.setProp(prop);
                // Depth 0 asks only for the collection's own supportedlock; a non-empty lock entry
                // list counts as support.
                List<DavResource> resources = sardine.propfind(parent, 0, propfind);
                if (resources.size() != 0) {
                    DavResource resource = resources.get(0);
                    isLockSupported = !resource.props.supportedLock.getLockentryList().isEmpty();
                }
            } catch (IOException ex) {
                ex.printStackTrace();
            }
            lockSupported = isLockSupported;
        }
        super.lock2();
    }

    @Override
    public long getLastModified() {
        // Returns the device clock, not a server time.
        return System.currentTimeMillis();
    }

    @Override
    @SneakyThrows
    public boolean upload(String srcPath) {
        String path = this.path;
        File file = new File(srcPath);
        // The parent is ensured first, since WebDAV PUT does not create missing collections.
        ensureDirectory(getParentPath(path));
        String currentLockToken = lockToken;
        String realLockToken = findLockToken(path);
        // The server's reported token wins over the stored one. If the server reports none, no
        // lock header is sent even when lockToken is set.
        if (!TextUtils.equals(realLockToken, lockToken)) {
            System.out.println("real lock token: " + realLockToken);
            currentLockToken = realLockToken;
        }
        System.out.println("uploadFile. lock token: " + currentLockToken);

        OkHttpSardine sardine = (OkHttpSardine) client;
        MediaType mediaType = MediaType.parse("application/octet-stream");
        RequestBody requestBody = RequestBody.create(mediaType, file);
        Headers.Builder builder = new Headers.Builder();
        if (!TextUtils.isEmpty(currentLockToken)) {
            // The token goes into the request headers, so a locked resource accepts the PUT from
            // its holder.
            sardine.addLockTokenToHeaders(builder, path, currentLockToken);
        }
        // Failures throw through SneakyThrows, so the method only ever returns true.
        sardine.put(path, requestBody, builder.build());
        return true;
    }

    @Override
    @SneakyThrows
    public void download(String destPath) {
        String path = this.path;
        try {
            // The tokens read before and after the GET are only logged; they do not affect the
            // download.
            String tokenBeforeGet = findLockToken(path);
            try (InputStream inputStream = ((OkHttpSardine) client).get(path)) {
                String tokenAfterGet = findLockToken(path);
                System.out.println("tokenBeforeGet: " + tokenBeforeGet);
                System.out.println("tokenAfterGet: " + tokenAfterGet);

                // destPath must contain a slash. The text before the last one is the local folder,
                // which is created with its parents when missing.
                String destFolder = destPath.substring(0, destPath.lastIndexOf("/"));
                File file = new File(destFolder);
                if (!file.exists()) {
                    boolean created = file.mkdirs();
                    if (!created) {
                        throw new IOException("Can't create folder: " + destFolder);
                    }
                }

                // The try-with-resources block closes the response stream after the copy.
                FileUtils.copyStreamToFile(inputStream, new File(destPath));
            }

        } catch (SardineException ex) {
            // A 404 becomes FileNotExistException; other server errors are rethrown unchanged.
            if (ex.getStatusCode() == HttpURLConnection.HTTP_NOT_FOUND) {
                throw new FileNotExistException(ex.getMessage());
            }
            throw ex;
        }
    }

    @Override
    public boolean disconnect() {
        // Nothing is held between requests, so there is nothing to close.
        return true;
    }

    @Override
    public void connect2() throws UnknownKSyncException {

        // Only an IOException triggers the fallback below; an answer of false, like true, passes
        // the check.
        try {
            ((OkHttpSardine) client).exists(rootUrl);
        } catch (IOException ex) {
            ex.printStackTrace();
            // checks access by creating and removing a temporary collection
            String tmpFolderUrl = rootUrl + UUID.randomUUID().toString() + "/";
            try {
                if (!makeDirectory(tmpFolderUrl)) {
                    throw new UnknownKSyncException("Unable to create temp directory on server");
                }
            } finally {
                // The temporary collection is deleted in every case, including when creation
                // failed or threw.
                deleteResource(tmpFolderUrl);
            }
        }

    }


    @Override
    @SneakyThrows
    public boolean makeDirectory(String folderPath) {
        Request.Builder requestBuilder = new Request.Builder();
        requestBuilder.url(folderPath);
        // MKCOL with no body creates one collection. The result is read back with an existence
        // check, so the call reports false when the collection is not there afterwards.
        requestBuilder.method("MKCOL", null);
        ((OkHttpSardine) client).execute(requestBuilder.build(), new VoidResponseHandler());
        return ((OkHttpSardine) client).exists(folderPath);
    }

    @Override
    public boolean removeDirectory(String path) {
        // A WebDAV DELETE on a collection removes it together with its contents.
        return deleteResource(path);
    }

    @Override
    @SneakyThrows
    public boolean exists2(String path) {
        return ((OkHttpSardine) client).exists(path);
    }

    @Override
    public boolean isLocked() {
        boolean isLocked;
        // Native locks are detected through lockdiscovery on the file; otherwise the existence of
        // the lock path decides.
        if (lockSupported) {
            String lockToken = findLockToken(path);
            isLocked = lockToken != null;
        } else {
            isLocked = exists2(getLockPath());
        }
        return isLocked;
    }


    @Override
    public void acquireLock() throws IOException, ResourceIsLockedException {
        String filePath = this.path;
        System.out.println("isLockSupported: " + lockSupported);
        // Without native support the base class takes the lock.
        if (!lockSupported) {
            super.acquireLock();
            return;
        }

        OkHttpSardine sardine = (OkHttpSardine) client;
        // A missing file gets its parent collections and an empty body uploaded before locking.
        // Each step is verified, and a failure raises IOException.
        if (!sardine.exists(filePath)) {
            String parent = getParentPath(filePath);
            ensureDirectory(parent);
            if (!sardine.exists(parent)) {
                throw new IOException("Can't create collection: " + parent);
            }

            if (!sardine.exists(path)) {
                // an empty file is created so that it can be locked
                RequestBody emptyBody = RequestBody.create(null, new byte[0]);
                sardine.put(filePath, emptyBody, new Headers.Builder().build());
                if (!sardine.exists(filePath)) {
                    throw new IOException("Can't create file: " + filePath);
                }
            }
        }

        // The lock request asks for an exclusive write lock.
        Lockinfo lockinfo = new Lockinfo();
        Lockscope lockscope = new Lockscope();
        lockscope.setExclusive(new Exclusive());
        lockinfo.setLockscope(lockscope);
        Locktype locktype = new Locktype();
        locktype.setWrite(new Write());
        lockinfo.setLocktype(locktype);

        RequestBody body = RequestBody.create(MediaType.parse("text/xml"),
                SardineUtil.toXml(lockinfo));
        Request.Builder requestBuilder = new Request.Builder();
        requestBuilder.url(filePath);
        requestBuilder.method("LOCK", body);
        // "Second-600" asks the server to hold the lock for 600 seconds, which is 10 minutes.
        requestBuilder.header("Timeout", "Second-600");
        lockToken = sardine.execute(requestBuilder.build(), new LockResponseHandler());

        System.out.println("lockToken: " + lockToken);
        // The lock is confirmed by reading lockdiscovery back. If the server reports none, native
        // locking is turned off for this transport and the base class lock is taken, so isLocked
        // and unlock follow that route from then on.
        String realLockToken = findLockToken(filePath);
        if (realLockToken != null) {
            System.out.println("realLockToken: " + realLockToken);
        } else {
            System.out.println("Failed to lock resource!!! Resource unlocked");
            lockSupported = false;
            System.out.println("isLockSupported: " + lockSupported);
            super.acquireLock();
        }
    }

    @Override
    public boolean rename(String from, String to) {
        try {
            ((OkHttpSardine) client).move(from, to, false);
        } catch (Throwable ex) {
            ex.printStackTrace();
            return false;
        }
        return true;
    }


    /**
     * Sends a plain DELETE; only an IOException counts as failure.
     */
    public final boolean deleteResource(String path) {
        try {
            Request.Builder requestBuilder = new Request.Builder();
            requestBuilder.url(path);
            requestBuilder.delete();
            ((OkHttpSardine) client).execute(requestBuilder.build(), new VoidResponseHandler());
        } catch (IOException ex) {
            ex.printStackTrace();
            return false;
        }
        return true;
    }

    public final String rootUrlOf(TransportSetting transport) {
        String baseUrl = transport.getBaseUrl();
        // Ensures one trailing slash, so "X" and "X/" both give "X/".
        if (!baseUrl.endsWith("/")) {
            baseUrl += "/";
        }
        return baseUrl;
    }

    /**
     * Returns the token href of the first active lock on the resource, or null when none is
     * reported or the request fails.
     */
    public final String findLockToken(String path) {
        try {
            Set qNames = Collections.singleton(SardineUtil.createQNameWithDefaultNamespace("lockdiscovery"));
            OkHttpSardine sardine = (OkHttpSardine) client;
            Propfind propfind = new Propfind();
            Prop prop = new Prop();
            sardine.addCustomProperties(prop, qNames);
            propfind.setProp(prop);
            // Depth 0 restricts the result to the resource itself.
            List<DavResource> resources = sardine.propfind(path, 0, propfind);
            if (resources.size() != 0) {
                DavResource resource = resources.get(0);
                List<Activelock> activelock = resource.props.lockDiscovery.getActivelock();
                if (!activelock.isEmpty()) {
                    Locktoken locktoken = activelock.get(0).getLocktoken();
                    if (locktoken != null) {
                        return locktoken.getHref();
                    }
                }
            }
        } catch (IOException ex) {
            System.out.println("getLockToken failed");
        }
        return null;
    }


    @Override
    public String[] splitPath(String path) {
        // path must start with rootUrl. The first segment is rejoined to the root URL so the first
        // element stays an absolute URL: with root "R/" and path "R/a/b/c" the result is "R/a",
        // "b", "c".
        String relativePath = path.substring(rootUrl.length());
        String[] out = relativePath.split("/");
        ArrayList<String> outList = new ArrayList<>(Arrays.asList(out));
        outList.remove(0);
        outList.add(0, rootUrl + out[0]);
        return outList.toArray(new String[0]);
    }

}
