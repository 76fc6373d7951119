/*
 * Base wrapper that exposes a history-holding entity's change log to the sync layer as a map from
 * change time to field changes. getAttributes builds that map lazily from the entity's local and
 * remote history and caches it. commitChanges writes the cached map back, splitting local names
 * from flattened remote entries. assignId overrides the path and pushes the new id into the
 * entity.
 */
package app.sync.model

import app.model2.HistoryHolder
import app.model3.Board
import app.model3.HistoryEntry
import app.model3.Identifiable
import app.model3.TaskCard
import app.model3.Board2 as TaskList
import l.c.a.q.model.Attributes
import com.google.gson.reflect.TypeToken
import io.realm.RealmList
import java.lang.reflect.Type

abstract class SyncEntry<T>(
  val baseEntry: T
) : Attributes, Identifiable
  where T : HistoryHolder, T : Identifiable {
  private var history: HashMap<Long, ArrayList<ChangeInfo>>? = null

  // Local changes that are not synced yet are kept under the key -1.
  override fun getAttributes(): HashMap<Long, ArrayList<ChangeInfo>> {
    // The map is cached after the first call; setAttributes replaces the cache, so later reads and
    // commitChanges use the replaced map.
    if (this.history == null) {
      this.history = HashMap()
      val local = ArrayList<ChangeInfo>()
      for (name in this.baseEntry.localHistory) {
        val field = ChangeInfo()
        field.setName(name)
        val author = ChangeInfo.changesAuthor
        field.getProperties()["author"] = author
        local.add(field)
      }
      if (!local.isEmpty())
        // history is already non-null at this point, so the nested call just returns the new map.
        this.getAttributes()[-1L] = local
      val flattenRemoteHistory = this.baseEntry.remoteHistory
      val newMap = HashMap<Long, ArrayList<ChangeInfo>>()
      for (each in flattenRemoteHistory) {
        val time = each.time
        val name: String = each.fieldName
        val author: String = each.author
        val field = ChangeInfo()
        field.setName(name)
        field.getProperties()["author"] = author
        // Remote entries that share a time are grouped under that time's key; for example, two
        // entries at time 42 give one list of two.
        var list = newMap[time]
        if (list == null) {
          list = ArrayList()
          newMap[time] = list
        }
        list.add(field)
      }
      this.history!!.putAll(newMap)
    }
    return this.history!!
  }

  override val identifier: String get() {
    return this.getPath()
  }

  override fun getPath(): String {
    // An id set through assignId takes precedence over the entity's own uuid.
    return this.id ?: this.baseEntry.identifier
  }


  private var id: String? = null
  override fun setAttributes(history: HashMap<*, *>) {
    this.history = history as HashMap<Long, ArrayList<ChangeInfo>>
  }

  override fun assignId(id: String) {
    this.id = id
    val e = this.baseEntry
    when (e) {
      is TaskList -> e.setUuid(id)
      is Board -> e.setUuid(id)
      is TaskCard -> e.changeUuid(id)
    }
  }

  fun commitChanges() {
    val history = this.getAttributes()
    val local = ArrayList<String>()
    if (history.containsKey(-1L)) {
      val field = history[-1L]
      for (each in field!!)
        local.add(each.getName())
    }
    this.baseEntry.localHistory = local
    // The map is copied so that removing the local key does not drop it from the cached map.
    val gh = HashMap(getAttributes())
    gh.remove(-1L)
    val allRemoteChanges = flattenHistory(gh, this.getPath());
    this.baseEntry.remoteHistory = allRemoteChanges
  }

  companion object {

    @JvmStatic
    fun flattenHistory(syncHistory: HashMap<Long, ArrayList<ChangeInfo>>, entryId: String): RealmList<HistoryEntry> {
      val remote: RealmList<HistoryEntry> = RealmList()
      for (time in syncHistory.keys) {
        val changes: ArrayList<ChangeInfo> = syncHistory[time]!!
        for (change in changes) {

          val name: String = change.getName()
          val entry = HistoryEntry()
          // Ids join entry id, time and field name: "b1", 42 and "title" give "b1_42_title".
          val newId = entryId + "_" + time + "_" + name
          entry.id = newId
          entry.time = time
          entry.fieldName = name
          // A missing author is stored as empty text.
          val get: String = (change.getProperties()["author"] ?: "")
          entry.author = get
          remote.add(entry)
        }
      }
      return remote
    }

    @JvmField
    val HISTORY_TYPE: Type = object : TypeToken<HashMap<Long?, ArrayList<ChangeInfo?>?>?>() {}.type
  }
}
