package org.garvedor.opsa.ui.core.components.mainlist.context

import android.view.View
import app.attrs.copyToClipboard
import app.openwith.OpenWithState
import org.garvedor.opsa.ui.core.components.mainlist.MainlistView

/** A tap on the computed MD5 copies it. */
class CopyMd5Listener(private val mainlistView: MainlistView) : View.OnClickListener {
    override fun onClick(v: View) {
        mainlistView.opsa.copyToClipboard(OpenWithState.md5)
    }
}

/** A tap on the computed SHA-1 copies it. */
class CopySha1Listener(private val mainlistView: MainlistView) : View.OnClickListener {
    override fun onClick(v: View) {
        mainlistView.opsa.copyToClipboard(OpenWithState.sha1)
    }
}
