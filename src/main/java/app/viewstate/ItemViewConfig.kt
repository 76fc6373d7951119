package app.viewstate

import org.garvedor.opsa.builder.Builder

open class ItemViewConfig {
    /**
     * Not written to any parcel, so it must be assigned again after restoring, before any
     * preference getter runs.
     */
    lateinit var rootBuilder: Builder
}
