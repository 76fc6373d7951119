package app.viewstate

import org.garvedor.opsa.builder.Builder

/**
 * Hands a store its builder; stores read their values live from the builder's preferences.
 */
fun ItemViewConfig.applyTo(builder: Builder) {
    rootBuilder = builder
}
