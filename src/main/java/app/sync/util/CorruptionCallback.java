package app.sync.util;

import org.garvedor.dorronia.synclib.listener.ICorruptionResolver;

/**
 * Hands the corruption resolver the slot that SyncManager.resolveCorruptedBoard polls: the chosen
 * action goes into actions[0].
 */
public class CorruptionCallback implements ICorruptionResolver.Resolution {
    public final ICorruptionResolver.Action[] actions;

    public CorruptionCallback(ICorruptionResolver.Action[] actions) {
        this.actions = actions;
    }
}
