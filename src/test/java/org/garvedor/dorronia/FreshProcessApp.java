package org.garvedor.dorronia;

import androidx.core.content.FileProvider;
import app.backup.AppPreferences;
import app.board.search.SearchState;
import app.board.sync.RealmProvider;
import app.board.sync.ViewModeState;
import app.notify.DueAlertManager;
import app.repository.BoardRepository;
import app.repository.ListObjectRepository;
import app.storage.files.FilePaths;
import app.sync.SyncManager;
import app.ui.contextmenu.BoardContextMenu;
import app.ui.contextmenu.ListContextMenu;
import org.garvedor.dorronia.manager.backup.BackupManager;
import org.garvedor.dorronia.manager.popup.context.TaskContextMenu;
import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;

/**
 * The App as a newly started process meets it, the application of every test (src/test/resources/robolectric.properties).
 * Robolectric runs the tests in one JVM, so the static state that an earlier test's App and screens left (the open Realm
 * of its data folder, its preferences, the listeners of its screens, the shared popups, the view mode and search) would still be there;
 * on a device every process starts without it.
 */
public class FreshProcessApp extends App {
    @Override
    public void onCreate() {
        if (RealmProvider.realm != null) RealmProvider.realm.close();
        RealmProvider.realm = null;
        AppPreferences.prefs = null;
        BackupManager.listeners.clear();
        DueAlertManager.INSTANCE.setRealmResults(null);
        TaskContextMenu.instance = null;
        BoardContextMenu.instance = null;
        ListContextMenu.instance = null;
        SearchState.query = "";
        SearchState.colorFilter = 0;
        ViewModeState.viewMode = 0;
        ViewModeState.filterMode = 0;
        ViewModeState.INSTANCE.getModeListeners().clear();
        ViewModeState.INSTANCE.getViewListeners().clear();
        BoardRepository.boardAddedListeners.clear();
        ListObjectRepository.INSTANCE.getOnListChangedCallbacks().clear();
        try { // androidx's FileProvider keeps the roots it resolved under an earlier test's folders
            Field cache = FileProvider.class.getDeclaredField("sCache");
            cache.setAccessible(true);
            ((Map<?, ?>) cache.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        super.onCreate();
        FilePaths.instance = new FilePaths(this);
        SyncManager.syncEngine.running = false;
        // SyncManager's own listener stays first and this App's is the last; those of earlier screens and jobs go
        List<?> syncListeners = SyncManager.INSTANCE.getDispatcher().getListeners();
        Object own = syncListeners.get(0), app = syncListeners.get(syncListeners.size() - 1);
        syncListeners.removeIf(l -> l != own && l != app);
    }
}
