package org.garvedor.opsa.common.utils

import java.io.File

/**
 * Runs "<command> -b <path>" through su and keeps the first output line up to its first space.
 */
fun checksum(file: File): (String) -> String? = { command ->
    arrayOf(command, "-b", file.absolutePath).let {
        val lines = CommandUtils.runSuForOutput(it, true).lines()
        // Null only when su could not be started. A command that prints nothing gives an empty
        // string.
        if (lines.first().toBoolean()) lines[1].substringBefore(' ')
        else null
    }
}

/**
 * The checksum [command] (md5sum, sha1sum...) prints for this file, or null without su.
 */
fun File.checksum(command: String) = checksum(this)(command)
