/*
 * Transport settings for a local file, adding a file path that stays null until set and a
 * removable-storage flag that defaults to false to the inherited fields.
 */
package org.garvedor.dorronia.synclib.setting;

public class LocalFileTransportSettings extends TransportSetting {
    private String filePath;
    private boolean isRemovableStorage = false;

    public String getFilePath() {
        return filePath;
    }

    public boolean isRemovableStorage() {
        return isRemovableStorage;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public void setRemovableStorage(boolean removableStorage) {
        isRemovableStorage = removableStorage;
    }
}
