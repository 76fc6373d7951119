package app.model.transaction

import io.realm.RealmObject

/**
 * Stored boolean setting. When no row matches key, readers return the caller's default.
 */
open class BooleanEntry : RealmObject() {

    var key: String = ""
    var value: Boolean = false
}
