/*
 * Extends a HashMap of strings so that put, putAll, putIfAbsent, remove and clear report the whole
 * map to one optional listener after the call. Each of these notifies every time, even when
 * nothing changed, such as removing an absent key or calling putIfAbsent on a key that is present.
 */
package org.garvedor.opsa.model

class ListenableStringMap : java.util.HashMap<String, String>() {

    override fun put(key: String, value: String): String? {
        return super.put(key, value).also {
            onChangeListener?.onChanged(this)
        }
    }

    override fun clear() {
        super.clear()
        onChangeListener?.onChanged(this)
    }

    override fun containsKey(key: String): Boolean {
        return super.containsKey(key)
    }

    override fun containsValue(value: String): Boolean {
        return super.containsValue(value)
    }

    override fun putAll(from: Map<out String, String>) {
        super.putAll(from)
        onChangeListener?.onChanged(this)
    }

    override fun putIfAbsent(key: String, value: String): String? {
        return super.putIfAbsent(key, value).also {
            onChangeListener?.onChanged(this)
        }
    }

    override fun remove(key: String): String? {
        return super.remove(key).also {
            onChangeListener?.onChanged(this)
        }
    }

    override fun remove(key: String, value: String): Boolean {
        return super.remove(key, value).also {
            onChangeListener?.onChanged(this)
        }
    }

    var onChangeListener: OnChangeListener? = null

    /**
     * Overwrites any earlier listener, just as assigning onChangeListener directly does.
     */
    fun addOnChangeListener(listener: OnChangeListener) {
        onChangeListener = listener
    }

    interface OnChangeListener {
        fun onChanged(map: Map<String, String>)
    }
}
