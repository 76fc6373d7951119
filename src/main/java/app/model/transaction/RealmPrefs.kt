/*
 * Stores typed key-value settings as Realm objects, with one entity class per value type and the
 * key as primary key. Readers query by key and fall back to the caller's default when no row
 * matches. Writers wrap a setting transaction object and run it either inside the caller's open
 * transaction or in a new one. The caller supplies the Realm instance for every call.
 */
@file:JvmName("RealmPrefs")

package app.model.transaction

import io.realm.Realm
import io.realm.RealmQuery

fun getBoolean(key: String, default: Boolean, realm: Realm): Boolean {
  val q: RealmQuery<BooleanEntry> = realm.where(BooleanEntry::class.java)
  q.equalTo("key", key)
  val entry: BooleanEntry? = q.findFirst()
  if (entry != null)
    return entry.value
  return default
}

fun getInt(key: String, default: Int, realm: Realm): Int {
  val q: RealmQuery<IntEntry> = realm.where(IntEntry::class.java)
  q.equalTo("key", key)
  val entry: IntEntry? = q.findFirst()
  if (entry != null)
    return entry.value
  return default
}

fun getString(key: String, default: String, realm: Realm): String {
  val entry: StringEntry? = findStringEntry(key, realm)
  if (entry == null)
    return default
  // A stored row whose value is null also yields the default, so getString never returns null.
  return entry.value ?: default
}

/**
 * Returns the managed row or null, which lets callers tell a missing key apart from a stored null
 * value.
 */
fun findStringEntry(key: String, realm: Realm): StringEntry? {
  val q: RealmQuery<StringEntry> = realm.where(StringEntry::class.java)
  q.equalTo("key", key)
  return q.findFirst()
}

// Inside a running transaction the change is applied directly, otherwise a new transaction is opened.
fun putBoolean(key: String, value: Boolean, realm: Realm) {
  val tr = SetBooleanSettingTransaction(key, realm, value)
  if (realm.isInTransaction)
    tr.execute(realm)
  else
    realm.executeTransaction(tr)
}

/**
 * Same transaction handling as putBoolean, applied to integer settings.
 */
fun putInt(key: String, value: Int, realm: Realm) {
  val tr = SetIntSettingTransaction(key, realm, value)
  if (realm.isInTransaction)
    tr.execute(realm)
  else
    realm.executeTransaction(tr)
}

/**
 * Same transaction handling as putBoolean, applied to string settings.
 */
fun putString(key: String, value: String, realm: Realm) {
  val tr = SetStringSettingTransaction(key, realm, value)
  if (realm.isInTransaction)
    tr.execute(realm)
  else
    realm.executeTransaction(tr)
}
