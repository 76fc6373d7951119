/*
 * Six transport kinds that a TransportSetting can select.
 */
package org.garvedor.dorronia.synclib.setting.base;

public enum Transport {
    LocalFile, WebDAV, FTP, SFTP, SCP, GDrive
}
