/*
 * Moves sync notifications onto the main thread through a Handler bound to the main looper. finish
 * posts its own lambda, and each nested Runnable keeps the bus and its event data and, once run,
 * forwards to one TreeListener method. Every forward reads eventDispatcher when it runs, not when
 * the event was created. A dispatcher set after posting still receives the event, and one cleared
 * first drops it.
 */
package app.client.core.sync.codec;

import android.os.Handler;
import android.os.Looper;

import l.c.a.q.listener.TreeListener;
import l.c.a.q.model.Folder;

/**
 * Carries the sync engine's events from the worker thread to the main thread, where the event
 * dispatcher writes the synced boards to Realm. Without a dispatcher the events are dropped.
 */
public class EventBus {
    /**
     * Built with the main looper explicitly, so posting from the worker thread works without a
     * looper on that thread.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * A plain mutable field with no synchronisation; the runnables read it through bus each time
     * they run.
     */
    public TreeListener eventDispatcher;

    /**
     * Posts the end of a sync pass.
     */
    public void finish() {
        handler.post(() -> {
            if (eventDispatcher != null) {
                eventDispatcher.onFinish();
            }
        });
    }

    /**
     * The nested runnables do no posting themselves. run() executes on whichever thread calls it,
     * so they reach the main thread only when handed to bus.handler.
     */
    public static class StartRunnable implements Runnable {
        public final EventBus bus;

        public StartRunnable(EventBus bus) {
            this.bus = bus;
        }

        @Override
        public void run() {
            if (bus.eventDispatcher != null) {
                bus.eventDispatcher.onBegin();
            }
        }
    }

    public static class BoardStartedEvent implements Runnable {
        public final EventBus bus;
        public final Folder board;

        public BoardStartedEvent(EventBus bus, Folder board) {
            this.bus = bus;
            this.board = board;
        }

        @Override
        public void run() {
            if (bus.eventDispatcher != null) {
                bus.eventDispatcher.onChildRemoved(board);
            }
        }
    }

    public static class BoardResultEvent implements Runnable {
        public final EventBus bus;
        public final Folder board;

        public BoardResultEvent(EventBus bus, Folder board) {
            this.bus = bus;
            this.board = board;
        }

        @Override
        public void run() {
            if (bus.eventDispatcher != null) {
                bus.eventDispatcher.onChildAdded(board);
            }
        }
    }

    /**
     * Errors and warnings pass their message as the second argument: errors go to onRenamed and
     * warnings to onAttributeChanged.
     */
    public static class BoardErrorEvent implements Runnable {
        public final EventBus bus;
        public final Folder board;
        public final String message;

        public BoardErrorEvent(EventBus bus, Folder board, String message) {
            this.bus = bus;
            this.board = board;
            this.message = message;
        }

        @Override
        public void run() {
            if (bus.eventDispatcher != null) {
                bus.eventDispatcher.onRenamed(board, message);
            }
        }
    }

    public static class BoardWarningEvent implements Runnable {
        public final EventBus bus;
        public final Folder board;
        public final String message;

        public BoardWarningEvent(EventBus bus, Folder board, String message) {
            this.bus = bus;
            this.board = board;
            this.message = message;
        }

        @Override
        public void run() {
            if (bus.eventDispatcher != null) {
                bus.eventDispatcher.onAttributeChanged(board, message);
            }
        }
    }

    public static class SyncCancelledEvent implements Runnable {
        public final EventBus bus;

        public SyncCancelledEvent(EventBus bus) {
            this.bus = bus;
        }

        @Override
        public void run() {
            if (bus.eventDispatcher != null) {
                bus.eventDispatcher.onCancel();
            }
        }
    }
}
