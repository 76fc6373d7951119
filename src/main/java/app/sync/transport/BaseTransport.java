/*
 * Implements the shared locking and path helpers of Transport2 on top of five abstract storage
 * primitives that subclasses supply: exists2, makeDirectory, removeDirectory, isLocked and rename.
 * A lock is a directory named path plus ".lock". acquireLock builds a ".temp" directory first and
 * then renames it into place, and unlock removes it. lock2 is the entry point: it waits while
 * isLocked reports true and then calls acquireLock. Both methods may recurse into lock2, and the
 * shared lockRetried flag lets a failed acquisition retry only once before the failure is thrown.
 */
package app.sync.transport;

import com.jcraft.jsch.SftpException;

import java.io.IOException;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import transport.Transport2;
import org.garvedor.dorronia.synclib.exeptions.ResourceIsLockedException;
import org.garvedor.dorronia.synclib.exeptions.UnknownKSyncException;

public abstract class BaseTransport implements Transport2 {

    public String path;
    /**
     * Set to true by the first retry in lock2 or acquireLock; once it is set, a later failure
     * throws instead of recursing again.
     */
    public boolean lockRetried = false;
    /**
     * Group 2 is the scheme, 3 the host, 5 the port digits and 6 the path starting with "/"; for
     * "host:2121/dir", group 3 is "host" and group 5 is "2121".
     */
    public final Pattern urlPattern = Pattern.compile("^\\s*((\\w+)://)?([\\w\\-.]+)(:(\\d+))?(/.*)?\\s*$");

    public BaseTransport(String path) {
        this.path = path;
    }

    @Override
    public List<String> list() throws SftpException, IOException, UnknownKSyncException {
        // Default is an empty immutable list; FtpTransport overrides it.
        return Collections.emptyList();
    }

    @Override
    public void unlock() throws IOException {
        // The lock directory is removed whether or not this instance created it, and a failed
        // removal is only printed, never thrown.
        String useLockPath = getLockPath();
        System.out.println("BaseServer unlock: " + path);
        if (!removeDirectory(useLockPath)) {
            System.out.println("cant delete folder: "+useLockPath);
        }
    }

    @Override
    public void lock2() throws IOException, ResourceIsLockedException {

        System.out.println("BaseServer lock: " + path);

        // Polls every 500 ms for up to 120000 ms (2 minutes) and starts over once the lock is
        // free. On timeout ResourceIsLockedException is thrown; the caller's finally clears the
        // lock, so a stale lock does not block the next sync.
        if (isLocked()){
            boolean waitForUnlock = true;
            boolean timedOut = false;
            long startTime = System.currentTimeMillis();
            System.out.println("Wait for unlock");
            while (waitForUnlock) {
                if (System.currentTimeMillis()-startTime < 1000 * 60 * 2) {
                    try {
                        if (isLocked()) {
                            Thread.sleep(500);
                        } else {
                            waitForUnlock = false;
                        }
                    } catch (InterruptedException | IOException e) {
                        // An interrupt or an I/O error from isLocked is printed and polling
                        // continues until the deadline.
                        e.printStackTrace();
                    }
                } else {
                    waitForUnlock = false;
                    timedOut = true;
                }
            }
            if (!timedOut) {
                // Once the lock looks free, lock2 runs again from the top, so a lock taken by
                // another client in the meantime sends it back into the wait loop.
                lock2();
            } else {
                // gave up waiting, the lock is still held elsewhere
                throw new ResourceIsLockedException(path);
            }
            return;
        }
        try {
            acquireLock();
        } catch (IOException e) {
            e.printStackTrace();
            // An IOException from acquireLock gets one retry through lock2, and the next one
            // propagates to the caller.
            if (!lockRetried) {
                lockRetried = true;
                lock2();
            } else {
                throw e;
            }
        }
    }

    public boolean ensureDirectory(String fullPath) {
        if (fullPath == null) return false;
        // Builds the path one component at a time with a trailing slash and creates each missing
        // level: "/a/b" splits into "", "a" and "b" and tests "/", "/a/" and "/a/b/". success
        // holds only the result of the last makeDirectory call, so it is false when every level
        // already exists. An IOException on one level sets false, but later levels are still
        // tried.
        String[] split = splitPath(fullPath);
        String actualPath = "";
        boolean success = false;
        for (int i = 0; i < split.length; i++) {
            actualPath += (split[i] + "/");
            try {
                if (!exists2(actualPath)) {
                    success = makeDirectory(actualPath);
                }
            } catch (IOException e) {
                e.printStackTrace();
                success = false;
            }
        }
        return success;
    }

    public String getLockPath(){
        return path+".lock";
    }

    public String getParentPath(String remoteFilePath) {
        // "/a/b.json" gives "/a"; "b.json" and "/b" give null, since there is no slash or it is
        // the first character.
        int lastIndexOfSlash = remoteFilePath.lastIndexOf('/');
        if (lastIndexOfSlash > 0) {
            return remoteFilePath.substring(0, lastIndexOfSlash);
        } else {
            return null;
        }
    }

    public String parsePort(String url) {
        // Returns the port digits, or null when the URL matches but has no port, or an empty
        // string when it does not match at all.
        Matcher matcher = urlPattern.matcher(url);
        if (matcher.find()) {
            return matcher.group(5);
        }
        return "";
    }

    public void acquireLock() throws IOException, ResourceIsLockedException {
        String useLockDir = getLockPath();
        String temp = useLockDir + ".temp";
        if (ensureDirectory(temp)){
            // The rename is the step that takes the lock, because the directory only appears under
            // the lock name once it is complete. A failed rename means the lock name is already
            // taken, so the leftover temp directory is removed.
            if (rename(temp, useLockDir)){
                return;
            } else {
                removeDirectory(temp);
            }
        }
        // Failure here either throws, if a retry already happened, or retries once through lock2,
        // which may wait for the current holder first.
        if (lockRetried){
            throw new ResourceIsLockedException(path);
        } else {
            lockRetried = true;
            lock2();
        }
    }

    public String[] splitPath(String fullPath) {
        // A leading slash yields an empty first element, and consecutive slashes yield empty
        // elements between them.
        return fullPath.split("/");
    }

    public abstract boolean exists2(String path) throws IOException;

    public abstract boolean makeDirectory(String path) throws IOException;

    public abstract boolean removeDirectory(String path);

    public abstract boolean isLocked() throws IOException;

    public abstract boolean rename(String oldName, String newName) throws IOException;


}
