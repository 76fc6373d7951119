/*
 * Most-recently-used lists and a default-apps map, persisted in the MRU preference files. Each
 * loader builds a listenable collection from the stored entries and attaches a listener that
 * rewrites those entries on every change, so callers only need to change the returned collection.
 * Lists are stored as a count plus indexed items and are capped at mruSize when read.
 */
package app.pref

import org.garvedor.opsa.model.ListenableStringList
import org.garvedor.opsa.model.ListenableStringMap
import org.garvedor.opsa.pref._Preferences

object MruPrefs : FilePrefs(_Preferences.mruFile,_Preferences.secondaryMruFile) {
    const val mruSizeKey = "pref_key_mru_size"
    const val favLocsKey = "pref_key_mru_favlocs"
    const val pathsKey = "pref_key_mru_paths"
    const val namesKey = "pref_key_mru_names"
    const val charsetsKey = "pref_key_mru_charsets"
    const val defaultAppsKey = "pref_key_defaultapps"

    // Lists are stored as <key>_count plus one <key>_<index> entry per item.
    fun saveList(prefKey: String, list: List<String>) {
        // The count saves on its own only for an empty list; otherwise the last item's put does
        // the single save. E.g. [a,b] writes count 2, then _0 unsaved, then _1 with a save.
        // Higher-index entries left from a longer list stay stored but are ignored, because reads
        // stop at the count.
        put(prefKey+"_count",list.size,list.isEmpty())
        for ((i,item) in list.withIndex()) put(prefKey+"_"+i,item,i == list.lastIndex)
    }

    private class NamesSaver : ListenableStringList.OnChangeListener {
        override fun onChanged(list: List<String>) { saveList(namesKey,list) }
    }

    private class FavLocsSaver : ListenableStringList.OnChangeListener {
        override fun onChanged(list: List<String>) { saveList(favLocsKey,list) }
    }

    private class DefaultAppsMapSaver : ListenableStringMap.OnChangeListener {
        override fun onChanged(map: Map<String,String>) {
            // Same count-plus-index scheme, with separate _key_i and _value_i entries; only the
            // last value's put saves.
            put(defaultAppsKey+"_count",map.size,map.isEmpty())
            for ((i,entry) in map.entries.withIndex()) {
                put(defaultAppsKey+"_key_"+i,entry.key,false)
                put(defaultAppsKey+"_value_"+i,entry.value,i == map.size - 1)
            }
        }
    }

    fun defaultAppsMap(): ListenableStringMap {
        val mruMap = ListenableStringMap()
        readMap(defaultAppsKey)?.let(mruMap::putAll)
        mruMap.addOnChangeListener(DefaultAppsMapSaver())
        return mruMap
    }

    fun favLocs(): ListenableStringList {
        val favLocs = ListenableStringList()
        read(favLocsKey)?.let(favLocs::addAll)
        favLocs.addOnChangeListener(FavLocsSaver())
        return favLocs
    }

    fun names(): ListenableStringList {
        val names = ListenableStringList()
        val namesMru = read(namesKey)
        namesMru?.let(names::addAll)
        names.addOnChangeListener(NamesSaver())
        return names
    }

    /**
     * Falls back to 20 when the key is missing or not an integer.
     */
    val mruSize get() = getInt(mruSizeKey) ?: 20

    fun mruSize() = mruSize

    const val KEY_MRU_PATHS = pathsKey

    const val CHARSET_HISTORY_KEY = charsetsKey

    const val archivePasswordsKey = "pref_key_mru_archive_passwords"

    /**
     * The passwords recently typed for archives.
     */
    val archivePasswords: ListenableStringList
        get() = ListenableStringList().also { list ->
            read(archivePasswordsKey)?.let(list::addAll)
            // Each access builds a new list from storage with its own saver, so changes made
            // through one instance are not seen by another.
            list.addOnChangeListener(object : ListenableStringList.OnChangeListener {
                override fun onChanged(list: List<String>) = saveList(archivePasswordsKey, list)
            })
        }

    /**
     * Each call builds a new map with a new listener; the property below does the same.
     */
    fun defaultApps() = defaultAppsMap()

    val defaultAppsMap get() = defaultAppsMap()

    /**
     * Returns a plain list with no saver attached, or null if the key was never stored.
     */
    fun getStringList(prefKey: String) = read(prefKey)

    private fun readMap(prefKey: String): Map<String,String>? {
        val cnt = getInt(prefKey+"_count")
        if (cnt == null) return null
        val map = HashMap<String,String>()
        for (i in 0 until cnt) {
            // Stops at the first missing key or value and returns the pairs read so far.
            val key = getString(prefKey+"_key_"+i) ?: break
            val value = getString(prefKey+"_value_"+i) ?: break
            map[key] = value
        }
        return map
    }

    private fun read(prefKey: String): List<String>? {
        val cnt = getInt(prefKey+"_count")
        if (cnt == null) return null
        // E.g. a count of 30 with mruSize 20 reads only _0 to _19.
        val realCnt = minOf(cnt,mruSize)
        val list = ArrayList<String>(realCnt)
        for (i in 0 until realCnt) {
            val item = getString(prefKey+"_"+i)
            if (item == null) break else list.add(item)
        }
        return list
    }
}
