package app.modules.main;

import android.app.Application;
import android.content.Context;

import org.garvedor.dorronia.App;

/**
 * Base of {@link App} holding the static accessors the rest of the code calls on App. Every one of
 * them reads App.instance, so they may only be called once App.onCreate has assigned it.
 */
public abstract class BaseApplication extends Application {
    /**
     * Same value as {@link #getStoragePath()}, ending with a separator; null until onCreate has
     * run.
     */
    public static String storagePath;

    public static App getInstance() {
        return App.instance;
    }

    public static Context getContext() {
        return App.instance;
    }

    public static String string(int res) {
        return App.getResourceString(res);
    }

    public static String resourceString(int res) {
        return App.getResourceString(res);
    }

    public static String getResString(int res) {
        return App.getResourceString(res);
    }

    public static String f(int res) {
        return App.getResourceString(res);
    }

    public static String format(int res, Object arg) {
        return App.formatResource(res, arg);
    }

    public abstract String getStoragePath();

    public abstract String getDataPath();

    /**
     * The data path used until the user picks another one; without the storage permission the
     * stored path must lie inside it.
     */
    public String getDefaultDataPath() {
        return getDataPath();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        storagePath = getStoragePath();
    }
}
