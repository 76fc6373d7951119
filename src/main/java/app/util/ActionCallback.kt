/*
 * A single no-argument callback; SwipeProgressHandler calls onAction when a swipe is cancelled.
 */
package app.util

interface ActionCallback {
    fun onAction()
}
