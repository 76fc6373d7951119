/*
 * Extends an ArrayList of strings so that mutations report the whole list to one optional
 * listener, after the change has been applied. The add, addAll, remove, removeIf and removeAll
 * overrides notify only when the underlying call reports a change. Positional add, clear, removeAt
 * and removeRange always notify. The listener slot holds one listener, and each registration
 * replaces the previous one.
 */
package org.garvedor.opsa.model

import android.annotation.TargetApi
import java.util.function.Predicate

class ListenableStringList : java.util.ArrayList<String>() {

    override fun add(element: String): Boolean {
        return super.add(element).also {
            if (it) {
                onChangeListener?.onChanged(this)
            }
        }
    }

    override fun add(index: Int, element: String) {
        super.add(index, element)
        onChangeListener?.onChanged(this)
    }

    override fun addAll(index: Int, elements: Collection<String>): Boolean {
        return super.addAll(index, elements).also {
            if (it) {
                onChangeListener?.onChanged(this)
            }
        }
    }

    override fun addAll(elements: Collection<String>): Boolean {
        return super.addAll(elements).also {
            if (it) {
                onChangeListener?.onChanged(this)
            }
        }
    }

    /**
     * Notifies even when the list was already empty.
     */
    override fun clear() {
        super.clear()
        onChangeListener?.onChanged(this)
    }

    /**
     * Lookups pass straight through without notifying, as do indexOf and lastIndexOf.
     */
    override fun contains(element: String): Boolean {
        return super.contains(element)
    }

    override fun indexOf(element: String): Int {
        return super.indexOf(element)
    }

    override fun lastIndexOf(element: String): Int {
        return super.lastIndexOf(element)
    }

    override fun remove(element: String): Boolean {
        return super.remove(element).also {
            if (it) {
                onChangeListener?.onChanged(this)
            }
        }
    }

    @TargetApi(24)
    override fun removeIf(filter: Predicate<in String>): Boolean {
        return super.removeIf(filter).also {
            if (it) {
                onChangeListener?.onChanged(this)
            }
        }
    }

    /**
     * An out-of-range index throws from super before the listener runs.
     */
    override fun removeAt(index: Int): String {
        return super.removeAt(index).also {
            onChangeListener?.onChanged(this)
        }
    }

    override fun removeAll(elements: Collection<String>): Boolean {
        return super.removeAll(elements).also {
            if (it) {
                onChangeListener?.onChanged(this)
            }
        }
    }

    /**
     * Notifies even when fromIndex equals toIndex and nothing is removed.
     */
    override fun removeRange(fromIndex: Int, toIndex: Int) {
        super.removeRange(fromIndex, toIndex)
        onChangeListener?.onChanged(this)
    }

    var onChangeListener: OnChangeListener? = null

    /**
     * Overwrites any listener set before; addListener does the same.
     */
    fun addOnChangeListener(listener: OnChangeListener) {
        onChangeListener = listener
    }

    fun addListener(listener: OnChangeListener) = addOnChangeListener(listener)

    fun insertElement(index: Int, element: String) = add(index, element)

    interface OnChangeListener {
        fun onChanged(list: List<String>)
    }
}
