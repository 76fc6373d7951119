/*
 * Reports success to a two-argument callback by passing true and a null error; it is the success
 * counterpart of FailureCallbackRunnable.
 */
package app.tasks.listeners;

import kotlin.jvm.functions.Function2;

public final class SuccessCallbackRunnable implements Runnable {
    public final Function2 callback;

    @Override // java.lang.Runnable
    public final void run() {
        callback.invoke(Boolean.TRUE, null);
    }

    public SuccessCallbackRunnable(Function2 callback) {
        this.callback = callback;
    }
}
