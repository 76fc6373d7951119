/*
 * Each call builds a fresh File for common.xml under _Preferences.internalPrefDir.
 */
package org.garvedor.opsa.pref

import java.io.File

internal object InternalCommonPrefFile : () -> File {
  override fun invoke(): File {
    val fileName = "common.xml"
    return File(_Preferences.internalPrefDir, fileName)
  }
}
