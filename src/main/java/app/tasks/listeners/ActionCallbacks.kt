/*
 * Callback pair signalling whether an action was confirmed or cancelled.
 */
package app.tasks.listeners

interface ActionCallbacks {
    fun onConfirm()
    fun onCancel()
}
