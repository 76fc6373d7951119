/*
 * Runs external commands either directly through ProcessBuilder or through a root shell opened
 * with su, and returns their output as text or bytes. runSuCommand is the base of the su helpers:
 * it writes one quoted command line and then exit to the shell's stdin, and hands back the
 * still-running process. Callers read that process's output and then destroy it. execute chooses
 * between the direct and su paths and turns failure into the string "false".
 */
package org.garvedor.opsa.common.utils

import java.io.BufferedReader
import java.io.DataInputStream
import java.io.DataOutputStream
import java.io.IOException
import java.io.InputStreamReader

object CommandUtils {

    fun runCommand(
        args: Array<String>,
        trimNewline: Boolean,
    ): String? {
        // Declared outside the try so that finally can close the reader and destroy the process
        // even when start or reading throws.
        var reader: BufferedReader? = null
        var process: Process? = null
        try {
            process = ProcessBuilder(*args).start()
            reader = BufferedReader(InputStreamReader(process.inputStream))
            // readText blocks until the process closes its stdout. Only trailing '\n' characters
            // are removed, so "a\n\n" becomes "a" but "a\r\n" becomes "a\r".
            val getContent = reader.readText().let {
                if (trimNewline) it.trimEnd('\n') else it
            }
            return getContent
        } catch (ex: Throwable) {
            ex.printStackTrace()
        } finally {
            reader?.apply {
                try {
                    close()
                } catch (ex: IOException) {
                    ex.printStackTrace()
                }
            }
            process?.destroy()
        }
        return null
    }

    fun runSuCommand(vararg args: String): Process? {
        var process: Process? = null
        try {
            // The command is fed to the su shell through stdin rather than passed as exec
            // arguments.
            process = Runtime.getRuntime().exec("su")
            DataOutputStream(process.outputStream).apply {
                // Each argument is quoted on its own and the results are joined with spaces, so
                // ["ls", "my file"] becomes ls 'my file'.
                writeBytes("${args.joinToString(" ", transform = ::transformArg)}\n")
                // exit ends the shell after the command, so its output reaches end of stream and a
                // reader's readText can return.
                writeBytes("exit\n")
                flush()
                close()
            }
            // The process is returned unfinished; the caller must read its output and destroy it.
            return process
        } catch (e: InterruptedException) {
            e.printStackTrace()
        } catch (e: IOException) {
            e.printStackTrace()
            process?.destroy()
        }
        return null
    }

    /**
     * Wraps an argument containing characters other than letters, digits and _@%+=:,./- in single quotes for the shell.
     */
    private fun transformArg(arg: String) =
        if (arg.isNotEmpty() && arg.all(::isPlainShellChar)) arg
        else '\'' + arg.replace("'", "'\"'\"'") + '\''

    /**
     * An embedded quote is handled by closing the quoted text, adding a double-quoted quote and
     * reopening, so it's becomes 'it'"'"'s'. An empty argument becomes '' and stays a separate
     * word.
     */
    private fun isPlainShellChar(c: Char) =
        c in 'a'..'z' || c in 'A'..'Z' || c in '0'..'9' || c in "_@%+=:,./-"

    fun readSuBytes(byteArray: ByteArray, vararg args: String): Int {
        // -1 when su cannot start, the same value read gives for output that is already at end of
        // stream.
        val process = runSuCommand(*args) ?: return -1
        return DataInputStream(process.inputStream).run {
            // A single read call fills at most byteArray.size bytes and returns how many it got.
            val read = read(byteArray)
            try {
                close()
            } catch (e: IOException) {
                e.printStackTrace()
            }
            process.destroy()
            read
        }
    }

    /**
     * Returns "true" followed by the command output on the next lines, or "false" when su could not be started.
     */
    fun runSuForOutput(args: Array<String>, filterBlank: Boolean): String {
        runSuCommand(*args)?.let {
            val reader = BufferedReader(InputStreamReader(it.inputStream))
            val content = reader.readText()

            return@runSuForOutput StringBuilder().apply {
                append("true").append('\n')
                // With filterBlank, output "a\n\n b\n" splits into "a", "", " b", "" and keeps "a"
                // and " b", giving "true\na\n b".
                if (filterBlank) append(content.lines().filter { x -> x.isNotBlank() }.joinToString("\n"))
                else
                    append(content)
                try {
                    reader.close()
                } catch (e1: IOException) {
                    e1.printStackTrace()
                }
                it.destroy()
            }.ifEmpty { StringBuilder("false") }.toString()
        } ?: return "false"
    }

    /**
     * Runs the command as root when [asRoot] and su works, else directly. Returns its output, or
     * "true" when it ran and printed nothing, or "false" when it could not be run.
     */
    fun execute(args: Array<String>, asRoot: Boolean): String {
        if (asRoot) {
            val output = runSuForOutput(args, true)
            // substringAfter drops the leading "true" line. A root command that printed nothing
            // yields "true".
            if (output != "false") return output.substringAfter('\n').ifEmpty { "true" }
        }
        // Output is trimmed of trailing newlines. A direct command with no output returns "" here,
        // not "true".
        return runCommand(args, true) ?: "false"
    }
}
