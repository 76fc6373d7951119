package app.board.sync

import io.realm.Realm

/**
 * Caches the default Realm instance and holds a shared date formatter.
 */
object RealmProvider {

    @JvmField
    var realm: Realm? = null

    /** Formatter for the "MM/dd/yyyy HH:mm" pattern. */
    val dateFormatter: org.joda.time.format.DateTimeFormatter = org.joda.time.format.DateTimeFormat.forPattern("MM/dd/yyyy HH:mm")

    var debugEnabled = false

    /** Returns the default Realm instance, creating it if necessary. */
    @JvmStatic
    fun getRealm(): Realm {
        // The default instance is opened once and reused, and a Realm instance is confined to the
        // thread that opened it.
        var r = realm
        if (r == null) {
            r = Realm.getDefaultInstance()
            realm = r
        }
        return r!!
    }
}
