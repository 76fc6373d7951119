/*
 * Realm row holding one boolean setting, unique by its key.
 */
package app.model.transaction

import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

open class BooleanEntry : RealmObject() {

    @PrimaryKey var key: String = ""
    var value: Boolean = false
}
