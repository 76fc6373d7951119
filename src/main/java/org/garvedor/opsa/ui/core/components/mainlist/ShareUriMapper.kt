/*
 * Maps a shared Uri to its plain string form via toString.
 */
package org.garvedor.opsa.ui.core.components.mainlist

import android.net.Uri

object ShareUriMapper : (Uri) -> String {
    override fun invoke(uri: Uri) = uri.toString()
}
