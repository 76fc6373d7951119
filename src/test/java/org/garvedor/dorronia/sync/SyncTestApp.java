package org.garvedor.dorronia.sync;

import android.app.Activity;
import androidx.fragment.app.Fragment;
import app.board.sync.RealmProvider;
import app.sync.SyncManager;
import org.garvedor.dorronia.App;

/**
 * The App as a newly started process meets it: Robolectric runs all tests in one JVM, so the Realm that RealmProvider
 * cached and the sync listeners that earlier tests' screens registered would still be there. Use with @Config(application = ...).
 */
public class SyncTestApp extends App {
    @Override
    public void onCreate() {
        RealmProvider.realm = null;
        super.onCreate();
        SyncManager.INSTANCE.getDispatcher().getListeners().removeIf(l -> l instanceof Activity || l instanceof Fragment);
    }
}
