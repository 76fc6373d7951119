/*
 * Syncs a single local file at path in one of two modes chosen by useSaf. With useSaf set,
 * directory work, renames and uploads go through the PathPermissions object held by SyncManager,
 * and locking uses the inherited lock-directory scheme. Without it, plain java.io calls do the
 * work, and the lock is a java.nio FileLock on the file itself. That lock is kept open in lockFile
 * and fileLock from acquireLock until unlock. connect2 and disconnect do nothing because no
 * connection is involved.
 */
package app.sync.transport;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.channels.FileLock;
import java.nio.channels.OverlappingFileLockException;

import l.c.a.q.listener.PathPermissions;
import app.sync.util.FileUtils;
import app.sync.util.SyncManager;
import lombok.SneakyThrows;
import org.garvedor.dorronia.synclib.exeptions.FileNotExistException;
import org.garvedor.dorronia.synclib.exeptions.ResourceIsLockedException;
import org.garvedor.dorronia.synclib.exeptions.SafWriterMissedException;

public class FileTransport extends BaseTransport {

    public boolean useSaf;
    /**
     * Open handle whose channel holds fileLock; closing it in unlock ends the lock.
     */
    public RandomAccessFile lockFile;
    public FileLock fileLock;

    public FileTransport(String path, boolean useSaf) {
        super(path);
        this.useSaf = useSaf;
    }

    @Override
    public boolean disconnect() {
        return true;
    }

    @Override
    public void connect2() {

    }

    @Override
    public void unlock() throws IOException {
        // In plain mode acquireLock must have run first, since this releases and closes the fields
        // it set; the lock is released before its file is closed.
        if (isUseSaf()) {
            super.unlock();
        } else {
            fileLock.release();
            lockFile.close();
        }
    }

    @Override
    public long getLastModified() {
        // Returns the current local time, not a stored file time.
        return System.currentTimeMillis();
    }

    @Override
    @SneakyThrows
    public boolean upload(String localFilepath) {
        if (isUseSaf()) {
            // In SAF mode the result of canCopy is returned as is. In plain mode the file is
            // created and copied, and any exception escapes unchecked through SneakyThrows instead
            // of producing false.
            return getSafWriter().canCopy(localFilepath, path);
        } else {
            File local = new File(localFilepath);
            String fileName = path;
            FileUtils.createFile(fileName);
            FileUtils.copyFile(local, new File(fileName));
        }
        return true;
    }

    @Override
    @SneakyThrows
    public void download(String localFilepath) {
        File some = new File(path);
        // A missing path and a directory at path are both reported as FileNotExistException.
        if (!some.exists() || !some.isFile()) {
            throw new FileNotExistException("File doesn't exist: " + some.getAbsolutePath());
        }
        FileUtils.createFile(localFilepath);
        FileUtils.copyFile(some, new File(localFilepath));
    }

    @Override
    public boolean ensureDirectory(String fullPath) {
        if (isUseSaf()) {
            // In SAF mode this check fully replaces the inherited level-by-level creation.
            return getSafWriter().canWrite(fullPath);
        }
        return super.ensureDirectory(fullPath);
    }

    @Override
    public boolean makeDirectory(String path) {
        File newFolder = new File(path);
        // mkdir creates one level only and returns false if the folder already exists; the
        // inherited ensureDirectory handles nested paths.
        return newFolder.mkdir();
    }

    @Override
    public boolean removeDirectory(String path) {
        if (isUseSaf()) {
            return getSafWriter().canRead(path);
        } else {
            return FileUtils.deleteFile(path);
        }
    }

    @Override
    public boolean exists2(String path) {
        File exists = new File(path);

        return exists.exists();
    }

    @Override
    public boolean isLocked() throws IOException {
        if (isUseSaf()) {
            String useLockDir = getLockPath();
            // The SAF lock is the inherited lock directory, checked here directly with
            // java.io.File.
            File lockFile = new File(useLockDir);
            return lockFile.exists();
        } else {
            String fileName = path;
            File file = new File(fileName);
            // A missing file cannot be locked, so it counts as free.
            if (!file.exists()) return false;
            // tryLock() returns null while another process holds the lock; OverlappingFileLockException
            // signals a lock held in this JVM.
            try (RandomAccessFile rad = new RandomAccessFile(file, "rw")) {
                FileLock probe = rad.getChannel().tryLock();
                if (probe == null) return true;
                // The probe lock is released at once; it only tests whether a lock could be taken.
                probe.release();
            } catch (OverlappingFileLockException e) {
                return true;
            } catch (Exception e) {
                e.printStackTrace();
                throw e;
            }

        }
        return false;
    }

    @Override
    public void acquireLock() throws IOException, ResourceIsLockedException {
        if (isUseSaf()) {
            super.acquireLock();
        } else {
            String fileName = path;
            File file = new File(fileName);
            if (!file.exists()) {
                FileUtils.createFile(fileName);
            }
            lockFile = new RandomAccessFile(file, "rw");
            // lock() blocks until no other process holds a lock on the file, so this waits rather
            // than failing while the file is busy.
            fileLock = lockFile.getChannel().lock();
        }
    }

    @Override
    public boolean rename(String oldName, String newName) {
        if (isUseSaf()) {
            return getSafWriter().canMove(oldName, newName);
        } else {
            return new File(oldName).renameTo(new File(newName));
        }
    }

    public final PathPermissions getSafWriter() {
        // The writer is looked up on every call, so each SAF operation throws
        // SafWriterMissedException while SyncManager has no progress object.
        PathPermissions safWriter = SyncManager.getInstance().progress;
        if (safWriter == null) {
            throw new SafWriterMissedException();
        }
        return safWriter;
    }

    public final boolean isUseSaf() {
        return useSaf;
    }
}
