/*
 * Backup IOException carrying a BackupManager.FailReason next to its message.
 */
package org.garvedor.dorronia.exeptions

import org.garvedor.dorronia.manager.backup.BackupManager
import java.io.IOException

class BackupException(val failReason: BackupManager.FailReason, message: String?) : IOException(message)
