/*
 * Decides whether a list of URIs can be opened, opens them, and resets; onValidate, onPicked and
 * onCancelled forward to canOpen, open and reset, passing their arguments in the same order.
 */
package app.preview.api

import android.net.Uri

interface UriActionHandler {
    fun canOpen(uris: List<Uri>, action: String?, type: String?, newTask: Boolean?): Boolean
    fun open(uris: List<Uri>, action: String?, type: String?, newTask: Boolean?)
    fun reset()

    fun onValidate(uris: List<Uri>, charset: String?, linebreak: String?, readOnly: Boolean?) = canOpen(uris, charset, linebreak, readOnly)

    fun onPicked(uris: List<Uri>, charset: String?, linebreak: String?, readOnly: Boolean?) = open(uris, charset, linebreak, readOnly)

    fun onCancelled() = reset()
}
