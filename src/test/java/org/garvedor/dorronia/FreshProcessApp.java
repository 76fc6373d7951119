package org.garvedor.dorronia;

import app.backup.AppPreferences;
import app.board.sync.RealmProvider;
import app.notify.DueAlertManager;
import org.garvedor.dorronia.manager.backup.BackupManager;

/**
 * The App as a newly started process meets it. Robolectric runs the tests in one JVM, so the static state
 * that an earlier test's App left (the open Realm of its data folder, its preferences, its backup listener)
 * would still be there; on a device every process starts without it. Use with @Config(application = ...).
 */
public class FreshProcessApp extends App {
    @Override
    public void onCreate() {
        RealmProvider.realm = null;
        AppPreferences.prefs = null;
        BackupManager.listeners.clear();
        DueAlertManager.INSTANCE.setRealmResults(null);
        super.onCreate();
    }
}
