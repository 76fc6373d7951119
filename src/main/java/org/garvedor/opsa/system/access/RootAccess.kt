package org.garvedor.opsa.system.access

import org.garvedor.opsa.common.utils.CommandUtils

/**
 * Whether the device lets this app run commands as root.
 */
object RootAccess {
    /**
     * True when `su` starts and runs `id` to a normal end; false without su or when it is refused.
     */
    fun isAvailable(): Boolean {
        val process = CommandUtils.runSuCommand("id") ?: return false
        return try {
            process.waitFor() == 0
        } catch (e: InterruptedException) {
            false
        } finally {
            process.destroy()
        }
    }
}
