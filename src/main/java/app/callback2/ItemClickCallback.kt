package app.callback2

/** A click on the item at a position. */
fun interface ItemClickCallback {
    fun onItemClick(position: Int)
}
