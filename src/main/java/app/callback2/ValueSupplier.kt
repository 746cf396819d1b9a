/*
 * Generic supplier whose get returns a value of type T on each call.
 */
package app.callback2

interface ValueSupplier<T> {
    fun get(): T
}
