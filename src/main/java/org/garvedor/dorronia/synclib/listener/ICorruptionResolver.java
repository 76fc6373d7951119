/*
 * Callback contract that receives a Resolution, alongside three actions OVERRIDE, CANCEL and
 * IGNORE; Resolution declares no members.
 */
package org.garvedor.dorronia.synclib.listener;

public interface ICorruptionResolver {

    void resolve(Resolution resolution);

    enum Action{
        OVERRIDE, CANCEL, IGNORE
    }

    interface Resolution {}
}
