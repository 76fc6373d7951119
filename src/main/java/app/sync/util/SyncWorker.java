/*
 * Runs one sync pass over a set of board folders on the calling thread. It installs its session
 * and corruption resolver on the shared SyncManager, optionally adds boards that exist only on the
 * server, then calls SyncManager.syncBoard for each board in turn until cancelled. On exit it
 * always signals the bus as finished, clears the running flag and removes the session and resolver
 * from the manager.
 */
package app.sync.util;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.listeners.AppExtensionsKt;
import app.client.core.sync.codec.ModelTypes;
import app.storage.files.FilePaths;
import l.c.a.q.listener.ChangeListener;
import l.c.a.q.model.Folder;
import app.security.encryption.EncryptionSettings;
import transport.Transport2;

import org.garvedor.dorronia.synclib.listener.ICorruptionResolver;
import org.garvedor.dorronia.synclib.setting.Settings;
import org.garvedor.dorronia.synclib.setting.base.SyncMethod;

public class SyncWorker implements Runnable {
    public final Folder[] boards;
    public final ChangeListener session;
    public final Settings settings;
    public final ICorruptionResolver corruptionResolver;
    public final SyncManager manager;

    public SyncWorker(SyncManager manager, ChangeListener listener, ICorruptionResolver resolver, Settings syncSettings, Folder[] el) {
        this.manager = manager;
        session = listener;
        corruptionResolver = resolver;
        settings = syncSettings;
        boards = el;
    }


    @Override
    public void run() {
        manager.session = session;
        manager.corruptionResolver = corruptionResolver;

        SyncMethod method = settings.getSyncMethod();

        try {
            // A mutable copy, so boards found only on the server can be appended; the field array
            // keeps just the caller's boards.
            ArrayList<Folder> boards = new ArrayList<Folder>(Arrays.asList(this.boards));

            try {
                // The server listing is skipped for the backup method. Failures in this block are
                // only printed, and the listed boards are then simply not added.
                if (settings.fetchAllBoards && method != SyncMethod.backup) {
                    Transport2 transport = AppExtensionsKt.createTransport(settings.getTransportSetting(), FilePaths.getBoardFilePath(this.boards[0]));
                    List<String> list = transport.list();

                    // Each local board is removed under both its plain path and its hashed file
                    // name, so a listing entry in either form is not added again; remove drops
                    // only the first match.
                    for(int i = 0; i < this.boards.length; i++) {
                        Folder board = boards.get(i);
                        String path = FilePaths.hashFileName(board.getPath(), board.getParent().password);
                        list.remove(board.getPath());
                        list.remove(path);
                    }

                    System.out.println("Boards:\n");
                    for(String s : list) {
                        System.out.println(s);
                        EncryptionSettings enc = this.boards[0].getParent();

                        // Extra boards are added only when the first board's encryption settings
                        // have encryption off; each gets that parent and the listed name as its
                        // id.
                        if (!enc.encrypt) {
                            Folder board = manager.database.createProfile(ModelTypes.PROFILE);
                            board.setParent(enc);
                            board.assignId(s);
                            boards.add(board);
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            for(Folder board : boards) {
                try {
                    // Checked before each board, so a cancel stops the loop before the next board
                    // starts.
                    if (manager.cancelled) {
                        return;
                    }

                    SyncManager.syncBoard(manager, board, settings);
                } catch (Exception e) {
                    e.printStackTrace();
                    manager.reportError(board, e.getMessage());
                }
            }

        } catch(Exception e) {
            e.printStackTrace();
            manager.reportError(boards[0], e.getMessage());
        } finally {
            manager.bus.finish();
            manager.running = false;

            manager.session = null;
            manager.corruptionResolver = null;
        }
    }
}
