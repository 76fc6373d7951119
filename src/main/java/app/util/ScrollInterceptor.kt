package app.util

/**
 * A scrolling child that tells its scrolling parent when the parent may take over the gesture.
 */
interface ScrollInterceptor {
    fun shouldInterceptScroll(): Boolean
}
