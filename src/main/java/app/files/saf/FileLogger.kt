package app.files.saf

import android.util.Log
import android.widget.Toast
import java.io.File
import java.io.FileWriter
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.launch
import org.garvedor.opsa.OpsaLib

object FileLogger {

  /**
   * Writes the entry to logcat and the log file first, then shows the toast from
   * OpsaLib.mainScope.
   */
  /**
   * The form the Java listeners call, with the mask of the arguments meant to keep their defaults last.
   */
  @JvmStatic
  fun alert(msg: String, level: Int, duration: Int, mask: Int) = alert(msg, if (mask and 2 != 0) Log.ERROR else level, if (mask and 4 != 0) Toast.LENGTH_SHORT else duration)

  fun alert(msg: String, level: Int = Log.ERROR, duration: Int = Toast.LENGTH_SHORT) {
    writeLog(msg, level)
    OpsaLib.mainScope.launch {
      Toast.makeText(OpsaLib.context, msg, duration).show()
    }
  }

  private val timeFormat = SimpleDateFormat("HH:mm:ss.SSS", Locale.ENGLISH)
  private val dateFormat = SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH)
  private const val logTag = "OpsaLog"

  private var logDirPath: String? = null

  /**
   * The path is cached only once it resolves. While getExternalFilesDir returns null, nothing is
   * cached and the next call tries again.
   */
  private fun getLogDirectory(): String? {
    if (logDirPath == null) {
      val externalLogDir = OpsaLib.context.getExternalFilesDir(null) ?: return null
      logDirPath = externalLogDir.absolutePath + "/OPSA/log"
    }
    return logDirPath
  }

  @Suppress("unused")
  fun logError(msg: String) = error(msg)

  fun error(msg: String) {
    writeLog(msg, Log.ERROR)
  }

  fun warn(msg: String) {
    writeLog(msg, Log.WARN)
  }

  @Suppress("unused")
  fun debug(msg: String) {
    writeLog(msg, Log.DEBUG)
  }

  /**
   * A level other than ERROR, WARN or DEBUG gets no prefix and no logcat line, but is still
   * appended to the file. A line looks like "Warn  - 14:03:07.250 - msg".
   */
  private fun writeLog(
    msg: String,
    level: Int
  ) {
    val logString = StringBuilder()

    // Set the log level
    when (level) {
      Log.ERROR -> {
        logString.append("Error - ")
        // Showing the log message based on the log level
        Log.e(logTag, msg)
      }
      Log.WARN -> {
        // The extra space makes this prefix as wide as "Error - " and "Debug - ".
        logString.append("Warn  - ")
        // Showing the log message based on the log level
        Log.w(logTag, msg)
      }
      Log.DEBUG -> {
        logString.append("Debug - ")
        // Showing the log message based on the log level
        Log.d(logTag, msg)
      }
    }
    // Each entry takes its own Date, so the timestamp and the daily file name come from the same
    // instant.
    val currentDate = Date(System.currentTimeMillis())
    logString.append(synchronized(timeFormat) { timeFormat.format(currentDate) })
    logString.append(" - ")
    logString.append(msg).append('\n')
    // Convert the log message into a string
    val logMessage = logString.toString()

    val logDirPath = getLogDirectory()
    if (logDirPath == null) {
      Log.e(logTag, "Failed to write into external log file. reason: No primary shared/external storage" +
          " available.")
    } else {
      // Creating a directory
      val logDir = File(logDirPath)
      // Checking exists() first matters because mkdirs() returns false for a directory that is
      // already there.
      if (!logDir.exists() && !logDir.mkdirs()) {
        Log.e(
          logTag,
          "Failed to write into external log file. reason: Cannot create directories for the path(" + logDir.absolutePath + ")."
        )
      } else {
        // Creating the log file
        val logFilePath = synchronized(dateFormat) { dateFormat.format(currentDate) } + ".txt"
        val logFile = File(logDir, logFilePath)
        // Write log message to the log file
        try {
          // The file is opened in append mode, and there is one file per day. IOException is only
          // printed, so logging never throws on I/O failure.
          FileWriter(logFile, true).use { writer ->
            writer.write(logMessage)
          }
        } catch (e: IOException) {
          e.printStackTrace()
        }
      }
    }
  }
}
