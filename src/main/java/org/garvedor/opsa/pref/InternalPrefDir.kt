package org.garvedor.opsa.pref

import java.io.File
import org.garvedor.opsa.OpsaLib

internal object InternalPrefDir : () -> File {
  /**
   * Directory where configuration XML files are stored.
   */
  override fun invoke(): File {
    // The `!!` below throws if `filesDir` has no parent directory.
    val context = OpsaLib.context

    // `filesDir` property of `Context` seems to return "/data/user/$uid/$packageId/files"
    // directory. To save config files in "/data/user/$uid/$packageId/shared_prefs", get parent
    // directory of `filesDir`.
    val sharedPrefDir = context.filesDir.parentFile!!.absolutePath + "/shared_prefs"

    // Only the path is built; the directory is never created here.
    return File(sharedPrefDir)
  }
}
