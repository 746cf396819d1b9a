/*
 * Callback reporting that the item at a position changed, with a nullable item.
 */
package app.callback2

interface ItemCallback {
    fun onItemChanged(position: Int, item: Any?)
}
