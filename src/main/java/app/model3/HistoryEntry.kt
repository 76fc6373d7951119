/*
 * A Realm object for one remote field change, keyed by id, holding the field name, the author and
 * a time stored in the syncTime column.
 */
package app.model3

import io.realm.RealmObject
import io.realm.annotations.PrimaryKey
import io.realm.annotations.RealmField

open class HistoryEntry : RealmObject {
    override fun equals(other: Any?): Boolean {
        if (other !is HistoryEntry) return false

        // Equal when all four stored values match.
        return (other.id == id) && (other.time == time) && (other.fieldName == fieldName) && (other.author == author)
    }

    @PrimaryKey lateinit var id: String

    lateinit var fieldName: String

    @RealmField(name = "syncTime") var time: Long = 0

    lateinit var author: String

    constructor() {
        // An entry built without a time reads -1, not the declared 0.
        time = -1
    }

    override fun toString(): String {
        return "$id, $fieldName, $time, $author"
    }

}
