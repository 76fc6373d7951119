package app.pref

import org.garvedor.opsa.model.ListenableStringList

/**
 * Implementation of [ListenableStringList.OnChangeListener] that saves the changed list to [MruPrefs].
 */
internal class StringListListener : ListenableStringList.OnChangeListener {
    override fun onChanged(newList: List<String>) {
        // Each change saves the full new list, always under charsetsKey.
        MruPrefs.saveList(MruPrefs.charsetsKey, newList)
    }
}
