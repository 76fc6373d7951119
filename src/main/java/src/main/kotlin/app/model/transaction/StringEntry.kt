package app.model.transaction

import io.realm.RealmObject

open class StringEntry : RealmObject() {

    var key: String = ""

    /**
     * Nullable. A stored null reads back as the caller's default in getString.
     */
    var value: String? = ""
}
