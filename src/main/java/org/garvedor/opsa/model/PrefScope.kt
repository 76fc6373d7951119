package org.garvedor.opsa.model

/**
 * Scope of a preference setting.
 */
enum class PrefScope() {
    /**
     * Constants keep declaration order; reordering them changes their ordinals.
     */
    BuiltIn,

    Default,

    Client,

    Override,

    App,

    User,
}
