package app.viewstate

import org.garvedor.opsa.builder.Builder

open class ItemViewConfig {
    /**
     * Not written to any parcel, so it must be assigned again after restoring, before any
     * preference getter runs.
     */
    lateinit var rootBuilder: Builder

    // Other names the stores' readers use for the builder.

    val host get() = rootBuilder

    val builder get() = rootBuilder

    fun host() = rootBuilder

    fun owner() = rootBuilder

    fun config() = rootBuilder

    fun store() = rootBuilder
}
