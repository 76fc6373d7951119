/*
 * Holds one changed field name plus string properties such as author. Equality compares only the
 * name. changesAuthor is shared global state and must be set before SyncEntry builds local
 * history.
 */
package app.sync.model

import l.c.a.q.model.Metadata

class ChangeInfo : Metadata {

  private lateinit var fieldName: String
  private var info = HashMap<String, String>()
  override fun getName() = this.fieldName
  override fun setName(field: String) {
    this.fieldName = field
  }

  override fun getProperties(): HashMap<String, String> {
    return this.info
  }

  override fun setProperties(info: HashMap<String, String>) {
    this.info = info
  }

  override fun equals(other: Any?): Boolean {
    if (other is ChangeInfo)
      return this.fieldName == other.fieldName
    return false
  }

  companion object {
    lateinit var changesAuthor: String
  }
}
