/*
 * Rebuilds the widget manager's Realm listeners by unregistering and then registering them, and
 * one shared instance is posted after shortcut creation.
 */
package app.widget;

public final class ShortcutRefreshRunnable implements Runnable {

    public static final ShortcutRefreshRunnable instance = new ShortcutRefreshRunnable();

    @Override
    public final void run() {
        ListWidgetManager.INSTANCE.unregisterListeners();
        ListWidgetManager.INSTANCE.registerListeners();
    }
}
