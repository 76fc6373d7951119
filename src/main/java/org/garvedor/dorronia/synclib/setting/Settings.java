/*
 * Serializable top-level sync configuration that combines a SyncMethod, a TransportSetting and a
 * public fetchAllBoards flag; the two objects stay null until their setters run.
 */
package org.garvedor.dorronia.synclib.setting;

import java.io.Serializable;

import org.garvedor.dorronia.synclib.setting.base.SyncMethod;

public class Settings implements Serializable {

    /**
     * Public and mutable, so callers may write it directly; it starts false.
     */
    public boolean fetchAllBoards = false;

    private SyncMethod syncMethod;
    private TransportSetting transportSetting;


    public SyncMethod getSyncMethod() {
        return syncMethod;
    }

    public TransportSetting getTransportSetting() {
        return transportSetting;
    }


    public void setSyncMethod(SyncMethod syncMethod) {
        this.syncMethod = syncMethod;
    }

    public void setTransportSetting(TransportSetting transportSetting) {
        this.transportSetting = transportSetting;
    }
}
