/*
 * Returns the entry's name unchanged, as a plain function.
 */
package org.garvedor.opsa.ui.core

import org.garvedor.opsa.model.Entry

object InaccessibleEntryName : (Entry) -> String {
  override fun invoke(entry: Entry) = entry.name
}
