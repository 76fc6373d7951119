/*
 * Realm row holding one integer setting, unique by its key.
 */
package app.model.transaction

import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

open class IntEntry : RealmObject() {

    @PrimaryKey var key: String = ""
    var value: Int = 0
}
