/*
 * Implements a mutable set on top of a MapBuilder, with the map's keys as the set's elements, so
 * size, lookup, removal and iteration all go to the backing map. build() calls the map's build and
 * returns this same object typed as a Set.
 */
package collections

import basecollections.BaseCollection

class SetBuilder<E>(
    private val backing: MapBuilder<E, *>
) : BaseCollection<E>(), MutableSet<E> {

    /**
     * Creates new empty set builder.
     */
    constructor() : this(MapBuilder<E, Nothing>())

    /**
     * Creates new empty set builder with given [initialCapacity].
     */
    constructor(initialCapacity: Int) : this(MapBuilder<E, Nothing>(initialCapacity))

    override val size: Int
        get() = backing.size

    override fun add(element: E): Boolean {
        // add reports true only when addKey returns a non-negative value; remove applies the same
        // rule to removeKey.
        return backing.addKey(element) >= 0
    }

    public override fun addAll(elements: Collection<E>): Boolean {
        // The bulk operations check the backing map's mutability before the inherited logic runs,
        // so the check also happens when elements is empty.
        backing.checkIsMutable()
        return super.addAll(elements)
    }

    /**
     * Builds the backing map and returns this builder as a [Set].
     */
    fun build(): Set<E> {
        backing.build()
        return this
    }

    override fun clear() {
        backing.clear()
    }

    override fun contains(element: E): Boolean {
        return backing.containsKey(element)
    }

    override fun isEmpty(): Boolean {
        return backing.isEmpty()
    }

    override fun iterator(): MutableIterator<E> {
        return backing.keysIterator()
    }

    override fun remove(element: E): Boolean {
        return backing.removeKey(element) >= 0
    }

    public override fun removeAll(elements: Collection<E>): Boolean {
        backing.checkIsMutable()
        return super.removeAll(elements)
    }

    public override fun retainAll(elements: Collection<E>): Boolean {
        backing.checkIsMutable()
        return super.retainAll(elements)
    }
}
