/*
 * Handles a permission result. When access was granted, it submits the held entries with their
 * charset and line break through the layout; a denied request does nothing.
 */
package org.garvedor.opsa.ui.core

import java.nio.charset.Charset
import app.dialog.submit.submitEntries
import org.garvedor.opsa.model.Entry
import org.garvedor.opsa.model.Linebreak

class SafSubmitCallback(private val layout: OpsaLayout, private val entries: List<Entry>, private val charset: Charset, private val linebreak: Linebreak) : (Boolean) -> Unit {
  override fun invoke(grantedRequest: Boolean) {
    if (grantedRequest) {
      layout.submitEntries(entries, charset, linebreak)
    }
  }
}
