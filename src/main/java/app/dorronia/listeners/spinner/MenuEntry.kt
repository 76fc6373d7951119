/*
 * Holds one menu row's title, icon and Lottie resource ids plus its action code.
 */
package app.dorronia.listeners.spinner

data class MenuEntry(
        val titleResId: Int,
        val iconResId: Int,
        @JvmField
        val action: Int,
        val lottieResId: Int)
