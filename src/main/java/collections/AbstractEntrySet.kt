/*
 * Sends entry-set contains and remove calls through overridable hooks. contains always delegates
 * to matchesEntry, while remove goes through removeEntry, which by default uses BaseCollection's
 * remove.
 */
package collections

import base.BaseCollection

abstract class AbstractEntrySet<E : Map.Entry<K, V>, K, V> : BaseCollection<E>() {

    fun containsEntry(element: E): Boolean {
        return matchesEntry(element)
    }

    final override operator fun contains(o: E): Boolean {
        return containsEntry(o)
    }

    open fun removeEntry(entry: E): Boolean {
        return super.remove(entry)
    }

    final override fun remove(o: E): Boolean {
        return removeEntry(o)
    }

    abstract fun matchesEntry(entry: Map.Entry<K, V>): Boolean
}
