/*
 * Realm row holding one nullable string setting, unique by key.
 */
package app.model.transaction

import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

open class StringEntry : RealmObject() {

    @PrimaryKey var key: String = ""

    var value: String? = ""
}
