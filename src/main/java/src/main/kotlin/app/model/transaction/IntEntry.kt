package app.model.transaction

import io.realm.RealmObject

/**
 * Stored integer setting. When no row matches key, readers return the caller's default.
 */
open class IntEntry : RealmObject() {

    var key: String = ""
    var value: Int = 0
}
