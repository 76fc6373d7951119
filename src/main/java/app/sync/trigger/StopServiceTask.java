/*
 * A Runnable that stops the given SyncByFileService by calling its stopSelf method when run.
 */
package app.sync.trigger;

import org.garvedor.dorronia.sync.trigger.SyncByFileService;

public final class StopServiceTask implements Runnable {

    public final SyncByFileService service;

    public StopServiceTask(SyncByFileService service) {
        this.service = service;
    }

    @Override
    public final void run() {
        service.stopSelf();
    }
}
