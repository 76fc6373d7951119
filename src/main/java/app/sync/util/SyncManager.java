/*
 * Synchronises one board folder against a server transport and reports progress and errors as
 * events on a shared bus. syncBoard connects, then, by the sync method's ordinal, downloads the
 * remote board, uploads the local one, or merges both and uploads the merge. After a successful
 * connect it always resets the cached key, empties the local downloads directory and disconnects.
 * The cancelled flag, session and corruption resolver are shared fields set by callers before a
 * run; steps recheck cancelled and return null, and reportError stays silent once cancelled is
 * set.
 */
package app.sync.util;

import java.io.File;
import java.io.IOException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;
import java.util.ArrayList;
import java.util.Stack;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.crypto.NoSuchPaddingException;

import app.listeners.AppExtensionsKt;
import app.file.codec.BoardFileCodec;
import app.client.core.sync.codec.EventBus;
import app.diff.merge.Merger;
import app.model.factory.ModelFactory;
import app.storage.files.FilePaths;
import l.c.a.q.listener.ChangeListener;
import l.c.a.q.listener.PathPermissions;
import l.c.a.q.model.Folder;
import app.security.encryption.EncryptionSettings;
import transport.Transport2;
import app.sync.transport.BaseTransport;

import org.garvedor.dorronia.synclib.exeptions.FileNotExistException;
import org.garvedor.dorronia.synclib.exeptions.InvalidHashException;
import org.garvedor.dorronia.synclib.exeptions.KSyncException;
import org.garvedor.dorronia.synclib.exeptions.ResourceIsLockedException;
import org.garvedor.dorronia.synclib.exeptions.UnknownKSyncException;
import org.garvedor.dorronia.synclib.listener.ICorruptionResolver;
import org.garvedor.dorronia.synclib.setting.Settings;
import org.garvedor.dorronia.synclib.setting.TransportSetting;

public class SyncManager {
    /**
     * Created lazily by getInstance; a new instance is made only while this field is null.
     */
    public static SyncManager instance;
    public static final ExecutorService executor = Executors.newSingleThreadExecutor();
    public ChangeListener session;
    public ModelFactory database;
    public EventBus bus = new EventBus();
    /**
     * These flags are volatile so a change made on one thread is seen by the syncing thread.
     */
    public volatile boolean running = false;
    public volatile boolean cancelled = false;
    public ICorruptionResolver corruptionResolver;
    public PathPermissions progress;

    public static void syncBoard(SyncManager manager, Folder board, Settings settings) {
        Transport2 transport = AppExtensionsKt.createTransport(settings.getTransportSetting(), FilePaths.getBoardFilePath(board));

        try {
            // On connect failure the method returns before the try below, so no cleanup or
            // disconnect runs for this board.
            transport.connect2();
        } catch (Exception e) {
            manager.reportError(board, "Cannot connect or login to the server. Check server url or login info and try again.");
            return;
        }

        try {
            manager.bus.handler.post(new EventBus.BoardStartedEvent(manager.bus, board));

            Folder result = null;

            // Ordinal 0 downloads, 1 uploads and 2 merges. Any other value reports an error and
            // throws, and the catch below then reports that exception as well.
            switch (settings.getSyncMethod().ordinal()) {
                case 0:
                    try {
                        result = manager.loadRemoteBoard(board, transport);
                    } catch (InvalidHashException e) {
                        // A hash failure hands the decision to resolveCorruptedBoard; if its
                        // reload fails again, the exception reaches the outer catch.
                        result = manager.resolveCorruptedBoard(board, transport);
                    }
                    break;
                case 1:
                    result = manager.uploadBoard(board, transport);
                    break;
                case 2:
                    result = manager.mergeBoards(board, transport);
                    break;
                default:
                    manager.reportError(board, "Wrong sync method");
                    throw new IllegalArgumentException();
            }

            // A null result means the step failed, was cancelled or was declined, and any error
            // has already been reported.
            if (result != null) {
                manager.bus.handler.post(new EventBus.BoardResultEvent(manager.bus, result));
            }

            if (manager.cancelled) {
                manager.bus.handler.post(new EventBus.SyncCancelledEvent(manager.bus));
            }
        } catch (Exception e) {
            e.printStackTrace();
            manager.reportException(board, e);
        } finally {
            // This runs even when a step throws, so the cached key and downloaded files are
            // cleared after each board that connected.
            AppExtensionsKt.resetCachedKey();
            manager.clearTempDirectory();

            if (!transport.disconnect()) {
                manager.reportError(board, "Failed to logout or disconnect.");
            }
        }
    }

    public static SyncManager getInstance() {
        if (instance == null) {
            instance = new SyncManager();
        }

        return instance;
    }

    public void checkServerWritable(TransportSetting setting) throws UnknownKSyncException {
        Transport2 transport = AppExtensionsKt.createTransport(setting, "");
        transport.connect2();

        // Requires the transport built for this setting to be a BaseTransport, otherwise the cast
        // throws.
        BaseTransport bt = (BaseTransport) transport;

        // A fresh UUID name keeps the probe directory from colliding with existing server content
        // under bt.path.
        String tempDirName = bt.path + UUID.randomUUID().toString() + "/";

        if (!bt.ensureDirectory(tempDirName)) {
            transport.disconnect();
            throw new UnknownKSyncException("Unable to create temp directory on server");
        }

        // Creating the directory is the actual writability check; the outcome of the removal is
        // not inspected.
        bt.removeDirectory(tempDirName);

        transport.disconnect();
    }

    public final void clearTempDirectory() {
        File dir = new File(FilePaths.getDownloadsDir());
        AppExtensionsKt.assertTrue(dir.isDirectory());

        ArrayList<File> files = new ArrayList<>();
        Stack<File> q = new Stack<>();
        q.push(dir);

        // Depth-first walk with an explicit stack. Directories are expanded and only regular files
        // are collected, so the directory tree itself stays in place.
        while(!q.isEmpty()) {
            File file = q.pop();

            if (file.isDirectory()) {
                File[] list = file.listFiles();

                if (list != null) {
                    for(File f : list) {
                        q.push(f);
                    }
                }
            } else if (file.isFile()) {
                files.add(file);
            }
        }

        // Files are deleted only after the walk, so the tree does not change while it is being
        // listed; each delete must succeed or the assertion fails.
        for(File file : files) {
            AppExtensionsKt.assertTrue(file.delete());
        }
    }

    public final Folder loadRemoteBoard(Folder board, Transport2 transport) throws InvalidHashException, FileNotExistException {
        String boardName = board.getPath();
        String boardFilePath = FilePaths.getDownloadFilePath(board);
        transport.download(boardFilePath);

        // The board's parent supplies the password and the initialized flag the codec needs to
        // read the downloaded file.
        EncryptionSettings enc = board.getParent();

        BoardFileCodec codec = new BoardFileCodec(database);
        Folder board2 = codec.readBoard(boardFilePath, enc.password,
                boardName, enc.initialized);

        return board2;
    }

    public final Folder resolveCorruptedBoard(Folder board, Transport2 transport) throws InvalidHashException, FileNotExistException {
        if (corruptionResolver == null) {
            return null;
        }

        bus.handler.post(new EventBus.BoardWarningEvent(bus, board, "InvalidHashException"));

        // A one-element array lets the callback hand back the chosen action to this waiting loop.
        ICorruptionResolver.Action[] result = new ICorruptionResolver.Action[1];

        corruptionResolver.resolve(new CorruptionCallback(result));

        long now;
        long start = System.currentTimeMillis();

        now = System.currentTimeMillis();

        // Wait up to five minutes for the resolver's decision
        while (result[0] == null && 1000 * 60 * 5 > now - start) {
            try {
                Thread.sleep(200);
                now = System.currentTimeMillis();
            } catch (InterruptedException e) {
                e.printStackTrace();
                AppExtensionsKt.failUnexpected();
            }
        }

        ICorruptionResolver.Action action = result[0];

        if (action == ICorruptionResolver.Action.IGNORE) {
            // The flag is set before reloading; if the reload still throws InvalidHashException,
            // the exception propagates to the caller.
            board.getParent().initialized = true;

            return loadRemoteBoard(board, transport);
        } else if (action == ICorruptionResolver.Action.OVERRIDE) {
            return uploadBoard(board, transport);
        } else {
            return null;
        }
    }

    public final void reportException(Folder board, Exception e) {
        String msg = e.getMessage();
        String cls = e.getClass().getSimpleName();

        // The message is the simple class name, followed by ": " and the exception message when
        // one exists, e.g. "IOException: disk full".
        reportError(board, msg != null
                ? cls + ": " + e.getMessage()
                : cls);
    }

    public final void reportError(Folder board, String message) {
        if (!cancelled) {
            bus.handler.post(new EventBus.BoardErrorEvent(bus, board, message));
        }
    }

    public final Folder mergeBoards(Folder board, Transport2 transport)
            throws IOException, ResourceIsLockedException, InvalidHashException, FileNotExistException {
        try {
            // Local board (l)
            Folder l = board;
            Folder r = null;

            try {
                // The lock is taken inside the try so the finally unlock runs on every exit,
                // including the upload paths and early returns.
                transport.lock2();
                r = loadRemoteBoard(board, transport);
            } catch (FileNotExistException e) {
                bus.handler.post(new EventBus.BoardWarningEvent(bus, board, "Cannot download board file from server."));

                // A missing remote file is handled by uploading the local board as it is.
                return uploadBoard(board, transport);
            } catch (InvalidHashException e) {
                r = resolveCorruptedBoard(board, transport);

                if (r == null) {
                    return null;
                }
            }

            if (cancelled) {
                return null;
            }

            // l is the local board and r the remote one; a null merge result is reported as
            // unresolved conflicts.
            Merger merger = new Merger(database, session, transport, l, r);
            Folder result = merger.merge();

            if (cancelled) {
                return null;
            }

            if (result == null) {
                reportError(board, "Unresolved conflicts");
                return null;
            } else {
                return uploadBoard(result, transport);
            }
        } finally {
            transport.unlock();
        }
    }

    public final Folder uploadBoard(Folder board, Transport2 transport) {
        if (cancelled) {
            return null;
        }

        // Stamps unassigned entries with the server's last-modified value before the board is
        // written.
        AppExtensionsKt.assignUnassignedEntries(board, transport.getLastModified());
        FilePaths.getBoardFilePath(board);
        // The board is written to its download path, and that same file is then uploaded.
        String boardFilePath = FilePaths.getDownloadFilePath(board);

        BoardFileCodec codec = new BoardFileCodec(database);

        try {
            codec.writeBoard(boardFilePath, board);
        } catch (KSyncException | NoSuchAlgorithmException | IOException |
                InvalidKeySpecException | NoSuchPaddingException | InvalidAlgorithmParameterException |
                InvalidKeyException e) {
            e.printStackTrace();
            reportException(board, e);

            return null;
        }

        // This second cancel check keeps a cancelled run from uploading the file it just wrote.
        if (cancelled) {
            return null;
        }

        if (transport.upload(boardFilePath)) {
            return board;
        } else {
            reportError(board, "Failed to upload file to server.");

            return null;
        }
    }
}
