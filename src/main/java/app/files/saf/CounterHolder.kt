/*
 * Holds two shared mutable counters; backgroundResId simply returns primaryCount.
 */
package app.files.saf

object CounterHolder {
    var primaryCount = 0
    var secondaryCount = 0

    val backgroundResId get() = primaryCount

    @JvmName("secondaryCountValue")
    fun getSecondaryCount() = secondaryCount
}
