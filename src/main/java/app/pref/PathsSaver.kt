/*
 * Persists the paths MRU list under pathsKey on every change.
 */
package app.pref

import org.garvedor.opsa.model.ListenableStringList

class PathsSaver : ListenableStringList.OnChangeListener {
    override fun onChanged(list: List<String>) { MruPrefs.saveList(MruPrefs.pathsKey,list) }
}
