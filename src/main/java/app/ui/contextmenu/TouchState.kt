/*
 * Static press time and long-tap flag that each popup reads on release.
 */
package app.ui.contextmenu

class TouchState {
	companion object {
		@JvmField
		var pressTime: Long = 0

		@JvmField
		var longTapPending: Boolean = false
	}
}
