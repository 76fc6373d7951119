/*
 * Pairs a MIME type with a ResolveInfo; "image/png" has subtype "png".
 */
package app.sorting

import android.content.pm.ResolveInfo

class MimeResolution(@JvmField val mimeType: String, @JvmField val resolveInfo: ResolveInfo) {
    val subtype = mimeType.substringAfterLast('/')
}
