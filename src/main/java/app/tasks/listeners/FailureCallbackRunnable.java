/*
 * Reports a failure to a two-argument callback by passing false and the captured exception when
 * run; TransportSettingsSaveRunnable posts it to the main thread.
 */
package app.tasks.listeners;

import kotlin.jvm.functions.Function2;

public final class FailureCallbackRunnable implements Runnable {
    public final Function2 callback;
    public final Exception ex;

    @Override // java.lang.Runnable
    public final void run() {
        callback.invoke(Boolean.FALSE, ex);
    }

    public FailureCallbackRunnable(Function2 callback, Exception ex) {
        this.callback = callback;
        this.ex = ex;
    }
}
