/*
 * Three sync modes, named copy, backup and sync in lowercase.
 */
package org.garvedor.dorronia.synclib.setting.base;

public enum SyncMethod {
    copy, backup, sync
}
