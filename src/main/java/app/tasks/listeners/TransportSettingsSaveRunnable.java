/*
 * Checks, on the thread that runs it, whether the server described by the transport settings is
 * writable. It then reports the result to the callback on the main thread: true and null on
 * success, or false and the exception on failure.
 */
package app.tasks.listeners;

import android.os.Handler;
import android.os.Looper;

import kotlin.jvm.functions.Function2;

import app.sync.util.SyncManager;
import org.garvedor.dorronia.synclib.setting.TransportSetting;

public final class TransportSettingsSaveRunnable implements Runnable {
    public final TransportSetting transportSettings;
    public final Function2 callback;

    @Override // java.lang.Runnable
    public final void run() {
        try {
            SyncManager.getInstance().checkServerWritable(transportSettings);
            new Handler(Looper.getMainLooper()).post(new SuccessCallbackRunnable(callback));
        } catch (Exception e) {
            // Any Exception from the check, runtime ones included, becomes a failure report. The
            // callback is always posted to the main looper, never invoked directly here.
            new Handler(Looper.getMainLooper()).post(new FailureCallbackRunnable(callback, e));
        }
    }

    public TransportSettingsSaveRunnable(TransportSetting transportSettings, Function2 callback) {
        this.transportSettings = transportSettings;
        this.callback = callback;
    }
}
